/*
 * Attaches a composable to the parent's top edge and centers it horizontally between start and
 * end.
 */
package com.bradavo.home.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object StartTopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        end.linkTo(parent.end)
    }
}
