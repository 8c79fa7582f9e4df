/*
 * A composable function object whose call draws the given activity's RGServicePage content.
 */
package com.bradavo.networkui.activities

import androidx.compose.runtime.Composable

internal class RGServiceActivityOnCreate12Content(
    private val activity: RGServiceActivity
) {
    @Composable
    operator fun invoke() {
        activity.RGServicePage()
    }
}
