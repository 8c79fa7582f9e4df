/*
 * Composable content callback that renders the activity's BandwidthTestUiPage each time it is
 * invoked.
 */
package com.bradavo.networkui.activities

import androidx.compose.runtime.Composable

class OnCreateContentLambda(val activity:BandWidthActivity) {
    @Composable
    operator fun invoke(){
        activity.BandwidthTestUiPage()
    }
}
