/*
 * Applies the environment picked on the settings screen. It stores the selected mode and URL,
 * rebuilds the base URLs and client credentials in configuration, points both network clients at
 * the new URLs, and then hides the environment popup.
 */
package com.bradavo.settingsui.activities

import com.bradavo.baseui.helpers.EnvironmentUtil
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.di.KtorNetworkLib

internal suspend fun SettingsActivity.applyEnvironmentSettings() {
        val appClass = application as IBradavoApplication
        val selModeStr = appClass.persistentData.getStringPersist("MODE")
        // An empty stored MODE means no mode was ever chosen, so the configured default env is
        // mapped to a mode name. For example, "stage" becomes "Stage", and any unmatched value
        // gives "Prod".
        if (selModeStr=="") {// if it is not set by the user, set it to the default.
            val deEnv = appClass.configuration.getStringConfig("key.app.default.env")
            when (deEnv) {
                "devfunc" -> {
                    appClass.persistentData.putStringPersist("MODE", "Devfunc")
                }

                "stage" -> {
                    appClass.persistentData.putStringPersist("MODE", "Stage")
                }
                "dev" -> {
                    appClass.persistentData.putStringPersist("MODE", "Development")
                }
                else -> {
                    appClass.persistentData.putStringPersist("MODE", "Prod")
                }
            }
        }
        // A null selection is stored as an empty string.
        appClass.persistentData.putStringPersist("https://MODE/map/v1/mobile/", selectedUrlStr.orEmpty())

        appClass.persistentData.putStringPersist("https://dev.rgw.bradavo.ai/map/v1/mobile/", selectedUrlStr.orEmpty())
        // This overwrites any default MODE written above.
        appClass.persistentData.putStringPersist("MODE", isMode.orEmpty())

        appClass.configuration.addStringConfig(
            "base_url",
            EnvironmentUtil.getApigeeBaseURL(application).baseURL.replace("map/v1/mobile/", "")
        )

        appClass.configuration.addStringConfig(
            "apigee_base_url",
            EnvironmentUtil.getApigeeBaseURL(application).baseURL.replace("v1/", "")
        )

        appClass.configuration.addStringConfig(
            "apigee_client_id",
            EnvironmentUtil.getApigeeBaseURL(application).clientId
        )

        appClass.configuration.addStringConfig(
            "apigee_client_secret",
            EnvironmentUtil.getApigeeBaseURL(application).clientSecret
        )

        // reset the base url
        KtorNetworkLib.getKtorClient()
            .updateUrl(appClass.configuration.getStringConfig("base_url"))
        // Both clients read the config entries added above, so these calls must come after them.
        KtorNetworkLib.getKtorApigeeClient().updateUrl(appClass.configuration.getStringConfig(
            "apigee_base_url"))

    showEnvironmentPopup.value =  false
}
