/*
 * Draws the content of the completed-mesh-setup popup. A white box with rounded corners, anchored
 * bottom-start, holds a full-width card whose top corners are rounded. The card body passes every
 * argument unchanged to MeshSetupCompletedPopupCardContent. Because the function extends
 * AnimatedVisibilityScope, it can only be called from inside an AnimatedVisibility content block.
 */
package com.bradavo.uitoolkit.compose.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import kotlinx.coroutines.CoroutineScope

/**
 * This function does not use the visibility state, coroutine scope, done callback, focus manager
 * or keyboard controller itself. It forwards them, with primaryColor, in the same order to the
 * card content.
 */
@Composable
internal fun AnimatedVisibilityScope.MeshSetupCompletedPopupContent(
    visibleState: MutableTransitionState<Boolean>,
    coroutineScope: CoroutineScope,
    onDoneClicked: () -> Unit,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    primaryColor:Long
) {
    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.BottomStart)
            .background(
                colorResource(R.color.white),
                shape = RoundedCornerShape(16.dp)
            )
            .semantics { },
        contentAlignment = Alignment.TopStart
    ) {
        // Only the card's top corners get 18.dp rounding, so its bottom corners stay square inside
        // the box's 16.dp shape.
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            content = {
                MeshSetupCompletedPopupCardContent(
                    visibleState,
                    coroutineScope,
                    onDoneClicked,
                    focusManager,
                    keyboardController,
                    primaryColor,
                )
            })
    }
}
