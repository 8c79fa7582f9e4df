/*
 * Callback that forwards each invocation to the activity's speedTestLogoIntent method.
 */
package com.bradavo.networkui.activities

class BandwidthTestUiPage5Reference(val activity:BandWidthActivity) : Function0<Unit> {
    override fun invoke(){
        activity.speedTestLogoIntent()
    }
}
