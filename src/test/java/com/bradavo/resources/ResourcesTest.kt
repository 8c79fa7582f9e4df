/*
 * Checks the packed resources against the generated R classes. Every string, color, drawable,
 * font, style and id field of each listed module and library must resolve back to its own name and
 * type. Strings must also be non-empty, and drawables and fonts loadable. Further tests cover a
 * format string, the primary colour read as text, the alpha of the status rings, the splash layout
 * root and the bundled text assets.
 */
package com.bradavo.resources

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bradavo.uitoolkit.R.drawable as Ring
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The packed resources answer every id that the committed R classes name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val rClasses = listOf(
        "alertsui", "authui", "baseui", "home", "networkui", "peopleui", "placesui", "securityui",
        "settingsui", "thingsui", "uitoolkit"
    ).map { "com.bradavo.$it.R" } + listOf("androidx.test.core.R", "coil.base.R")

    @Test
    fun everyCommittedIdResolvesToItsNameAndType() {
        var checked = 0
        for (r in rClasses) {
            for (type in listOf("string", "color", "drawable", "font", "style", "id")) {
                // Builds nested class names such as com.bradavo.home.R$string; a class without
                // that type is skipped.
                val cls = runCatching { Class.forName("$r\$$type") }.getOrNull() ?: continue
                for (field in cls.fields) {
                    // R fields are static, so getInt takes no instance.
                    val id = field.getInt(null)
                    // Name and type are checked separately, and both messages carry the full field
                    // path.
                    assertEquals("$r.$type.${field.name}", field.name, app.resources.getResourceEntryName(id))
                    assertEquals("$r.$type.${field.name}", type, app.resources.getResourceTypeName(id))
                    when (type) {
                        "string" -> assertTrue(field.name, app.getString(id).isNotEmpty())
                        "drawable" -> assertNotNull(field.name, app.getDrawable(id))
                        "font" -> assertNotNull(field.name, app.resources.getFont(id))
                    }
                    checked++
                }
            }
        }
        // A floor on the count, so skipped classes or empty loops cannot pass.
        assertTrue("only $checked ids checked", checked > 1600)
    }

    @Test
    fun formatStringsTakeTheirArgumentsAndColoursReadAsText() {
        // restrict_v4 must take one argument and put it after Restrictions for.
        assertEquals("Restrictions for Kim", app.getString(com.bradavo.peopleui.R.string.restrict_v4, "Kim"))
        // BaseActivity reads the primary colour with getString and parses it.
        val primary = app.resources.getString(com.bradavo.baseui.R.color.primary)
        // The colour resource must read as text that Color.parseColor accepts, equal to its
        // integer value.
        assertEquals(app.getColor(com.bradavo.baseui.R.color.primary), Color.parseColor(primary))
    }

    @Test
    fun statusRingsLeaveTheAvatarUnderTheirCentreShowing() {
        for (id in listOf(Ring.v5_ring_online, Ring.v5_ring_pause, Ring.v5_ring_offline, Ring.v5_ring_failed)) {
            val ring = BitmapFactory.decodeResource(app.resources, id)
            val name = app.resources.getResourceEntryName(id)
            // The centre pixel must have alpha 0 and the top middle pixel alpha 255, so only the
            // edge is painted.
            assertEquals(name, 0, Color.alpha(ring.getPixel(ring.width / 2, ring.height / 2)))
            assertEquals(name, 255, Color.alpha(ring.getPixel(ring.width / 2, 0)))
        }
    }

    @Test
    fun launcherLayoutRootIsTheRelativeLayoutParentLay() {
        val root = LayoutInflater.from(app).inflate(com.bradavo.smarthome.R.layout.ui_splash, null)
        assertTrue(root is RelativeLayout)
        assertEquals(com.bradavo.smarthome.R.id.parent_lay, root.id)
    }

    @Test
    fun bundledTextsOpen() {
        for (name in listOf("terms.txt", "termsfr.txt", "about.txt", "aboutfr.txt", "aboutde.txt", "aboutes.txt")) {
            // Each asset must open and hold at least one byte.
            assertTrue(name, app.assets.open(name).use { it.readBytes() }.isNotEmpty())
        }
    }
}
