/*
 * Pins a composable to the parent's end edge and centers it vertically between top and bottom.
 */
package com.bradavo.home.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object EndTopBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}
