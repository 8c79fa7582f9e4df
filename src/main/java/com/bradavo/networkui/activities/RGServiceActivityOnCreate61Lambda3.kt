/*
 * A callback that sends a back press to the activity's OnBackPressedDispatcher.
 */
package com.bradavo.networkui.activities

internal class RGServiceActivityOnCreate61Lambda3(
    private val activity: RGServiceActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
