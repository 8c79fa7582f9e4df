/*
 * Constraint block that pins the arrow to its parent's end edge and to both top and bottom, which
 * centers it vertically.
 */
package com.bradavo.networkui.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ViewEquipmentUiArrowConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
