/*
 * Constraint block for the bandwidth value: it starts at the parent's start, sits 3dp below the
 * title's bottom and ends at the arrow's start. Its fillToConstraints width spans exactly that
 * gap, so the text never runs under the arrow.
 */
package com.bradavo.networkui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import androidx.compose.ui.unit.dp

internal data class ViewEquipmentUiValueConstraints(private val title: ConstrainedLayoutReference, private val arrow: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(title.bottom, 3.dp)
        constrainAs.end.linkTo(arrow.start)
        constrainAs.width = Dimension.fillToConstraints
    }
}
