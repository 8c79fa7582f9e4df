package com.bradavo.networkui.activities

// This is a duplicate of InstallCompletedAction
internal class UninstallCompletedAction(private val activity: GlobalServiceActivity) : () -> Unit {
    /**
     * Goes back once the uninstall success dialog is confirmed.
     */
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
