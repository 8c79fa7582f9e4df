/*
 * A composable wrapper that, when invoked, renders the activity's MyAccountEditSettingPage in the
 * current composition.
 */
package com.bradavo.settingsui.activities

import androidx.compose.runtime.Composable

class MyAccountEditPageContent(
    private val activity: AccountAndAdminEditActivity
) {
    @Composable
    operator fun invoke() {
        activity.MyAccountEditSettingPage()
    }
}
