/*
 * Callback that triggers the activity's back handling, used as the dialog's confirm action after a
 * successful install.
 */
package com.bradavo.networkui.activities

internal class InstallCompletedAction(private val activity: GlobalServiceActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
