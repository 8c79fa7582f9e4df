/*
 * Checks that Configurations, given a raw JSON resource, exposes the apps' config list and picks
 * out the entry whose appid matches activeApp. The first test uses the JSON that ships with the
 * app. The second uses an Application whose resources answer any raw id with a JSON naming no
 * entry for activeApp, and expects the load to fail.
 */
package com.bradavo.foundation

import android.app.Application
import android.content.res.Resources
import com.bradavo.config.AppConfigs
import com.bradavo.config.Config
import com.bradavo.config.ConfigConstants
import com.bradavo.config.Configurations
import com.bradavo.smarthome.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = FoundationTestApp::class)
class ConfigurationsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun loadsTheActiveAppsConfigFromTheShippedRawJson() {
        val configs = Configurations(app)
        configs.loadConfigs(R.raw.app_config)
        // getAnyConfig returns an untyped value, so both results are cast; the active entry must
        // share the active app's id and also be one of the loaded configs.
        val appConfigs = configs.getAnyConfig(ConfigConstants.ACTIVE_APP) as AppConfigs
        val active = configs.getAnyConfig(ConfigConstants.ACTIVE_FEATURES) as Config
        assertEquals(appConfigs.activeApp, active.appid)
        assertTrue(appConfigs.configs.contains(active))
    }

    /**
     * Passes only when loadConfigs throws NoSuchElementException.
     */
    @Test(expected = NoSuchElementException::class)
    fun noEntryForTheActiveAppFails() {
        val json = """{"activeApp":"missing","configs":[{"appid":"other","features":[]}]}"""
        val res = app.resources
        // The same raw id, answered with a JSON whose entries don't name activeApp.
        val fake = object : Application() {
            // Reuses the real assets, metrics and configuration so Resources can be built, and
            // replaces only openRawResource, which returns the same JSON for every id.
            override fun getResources() = object : Resources(res.assets, res.displayMetrics, res.configuration) {
                override fun openRawResource(id: Int) = json.byteInputStream()
            }
        }
        Configurations(fake).loadConfigs(R.raw.app_config)
    }
}
