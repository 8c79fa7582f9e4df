package com.bradavo.home

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.test.core.app.ActivityScenario
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import java.lang.reflect.Proxy
import org.junit.Assert.assertNotNull
import com.bradavo.testing.ScreenSupport

/** What the home tests share: starting screens by their action, waiting, finding and scanning. */
class HomeTestSupport(compose: ComposeTestRule) : ScreenSupport(compose) {
    private var screen: ActivityScenario<Activity>? = null

    /** Starts the Activity the manifest gives [action], as the app's own Intents do (the previous one closes). */
    override fun launch(action: String, extras: Intent.() -> Unit): Activity {
        val intent = Intent(action).setPackage(app.packageName).apply(extras)
        assertNotNull("no Activity for $action", app.packageManager.resolveActivity(intent, 0))
        screen?.close()
        var activity: Activity? = null
        screen = ActivityScenario.launch<Activity>(intent).apply { onActivity { activity = it } }
        return activity!!
    }

    fun tag(tag: String): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithTag(tag, useUnmergedTree = true)[0]
    }

    fun text(text: String): SemanticsNodeInteraction {
        waitFor { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithText(text, useUnmergedTree = true)[0]
    }

    /**
     * Scrolls [node] into view where it sits in a scrolling column, then clicks it (through its click
     * action, its own or its parent's: a button below the small test screen's edge is then still reached).
     */
    fun click(node: SemanticsNodeInteraction) {
        runCatching { node.performScrollTo() }
        val clickable = generateSequence(node.fetchSemanticsNode()) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
        if (clickable == null) node.performClick() else clickable.config[SemanticsActions.OnClick].action!!.invoke()
        compose.waitForIdle()
    }

    fun clickTag(tag: String) = click(tag(tag))
    fun clickText(text: String) = click(text(text))


    /** Hands [value] to the screen's barcode scanner as a code the camera read. */
    fun scan(activity: Activity, value: String) {
        val source = Proxy.newProxyInstance(BarcodeSource::class.java.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
            when (method.name) {
                "getDisplayValue", "getRawValue" -> value
                "getBoundingBox" -> Rect(0, 0, 100, 100)
                "getFormat" -> Barcode.FORMAT_QR_CODE
                "getValueType" -> Barcode.TYPE_TEXT
                else -> null
            }
        } as BarcodeSource
        val viewModel = ViewModelProvider(activity as ViewModelStoreOwner)[BarcodeScanningViewModel::class.java]
        viewModel.barcodeImageAnalyzer.barcodes.tryEmit(listOf(Barcode(source)) to RectF())
    }
}
