/*
 * Converts a Dp to pixels using the current composition's density, so it can run only inside
 * composables.
 */
package com.bradavo.home.activities.scandevice.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun dp2Px(dp: Dp): Float {
    return with(LocalDensity.current) { dp.toPx() }
}
