package com.bradavo.settingsui.activities

import androidx.compose.runtime.Composable

/**
 * Content set on the activity's Compose root: renders the settings page.
 */
private class SettingsPageContent(private val activity: SettingsActivity) : @Composable () -> Unit {
    /**
     * Delegates to the activity so the page reads its current state on each recomposition.
     */
    @Composable
    override fun invoke() {
        activity.settingsPage()
    }
}
