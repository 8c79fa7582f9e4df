/*
 * A callback that closes the install notice by sending a back press to the activity.
 */
package com.bradavo.networkui.activities

internal class RGServiceInstallNoticeNegativeClick(
    private val activity: RGServiceActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
