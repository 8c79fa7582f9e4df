/*
 * Anchors a composable at the parent's top-end corner, leaving its start and bottom edges
 * unconstrained.
 */
package com.bradavo.home.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object EndTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        end.linkTo(parent.end)
        top.linkTo(parent.top)
    }
}
