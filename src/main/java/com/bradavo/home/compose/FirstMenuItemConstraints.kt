/*
 * Centers a composable in its parent on both axes, keeping a 65 dp margin on each horizontal side.
 */
package com.bradavo.home.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object FirstMenuItemConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start, margin = 65.dp)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        end.linkTo(parent.end, margin = 65.dp)
        // Wrap-content width keeps the item at its natural size, centered between the two margins.
        width = Dimension.wrapContent
    }
}
