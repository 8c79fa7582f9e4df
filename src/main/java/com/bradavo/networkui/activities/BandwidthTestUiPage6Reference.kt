/*
 * Callback that forwards each invocation to the activity's speedTestPrivacyPolicyIntent method.
 */
package com.bradavo.networkui.activities

class BandwidthTestUiPage6Reference(val activity: BandWidthActivity) : Function0<Unit> {
    override fun invoke() {
        activity.speedTestPrivacyPolicyIntent()
    }
}
