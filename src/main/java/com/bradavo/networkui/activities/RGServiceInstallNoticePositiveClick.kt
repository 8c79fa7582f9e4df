/*
 * Handles the install notice's positive button: it opens the SmartThing dialog for one service and
 * leaves the screen for every other service.
 */
package com.bradavo.networkui.activities

internal class RGServiceInstallNoticePositiveClick(
    private val activity: RGServiceActivity
) : Function0<Unit> {
    override fun invoke() {
        // The match ignores case, so both "STHUB" and "sthub" open the SmartThing dialog instead
        // of going back.
        if (activity.selectedService.equals("sthub", ignoreCase = true)) {
            activity.showSmartThingServiceDialog.value = true
        } else {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
