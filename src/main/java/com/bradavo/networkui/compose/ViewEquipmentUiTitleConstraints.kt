/*
 * Constraint block for the title, anchored to the parent's top and start and ending at the arrow's
 * start. With fillToConstraints width, it takes exactly the space between, so long titles stop
 * before the arrow.
 */
package com.bradavo.networkui.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal data class ViewEquipmentUiTitleConstraints(private val arrow: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(arrow.start)
        constrainAs.width = Dimension.fillToConstraints
    }
}
