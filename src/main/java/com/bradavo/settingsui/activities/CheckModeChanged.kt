/*
 * Compares the stored MODE with isMode. If they match, the environment popup is closed; otherwise
 * the logout popup is shown.
 */
package com.bradavo.settingsui.activities

import com.bradavo.calixapp.IBradavoApplication

internal suspend fun SettingsActivity.checkModeChanged() {
    val appClass = application as IBradavoApplication
    val selModeStr = appClass.persistentData.getStringPersist("MODE")
    if (selModeStr==isMode) {
        showEnvironmentPopup.value = false
    } else {
        showLogoutPopup.value = true
    }
}
