/*
 * Draws a white panel with 16dp rounded corners, sized to its content and anchored to the
 * bottom-start corner of its container, holding a full-width white Card. The Card's content is a
 * LedConfirmationBottomDialogCardContent built from all seven constructor values, passed on in
 * order and unchanged. The invoke body has AnimatedVisibilityScope as its receiver, so it runs
 * inside an AnimatedVisibility content block.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the dialog's values so the composable needs no parameters; this class only forwards them
 * and never reads or changes any of them.
 */
private class LedConfirmationBottomDialogAnimatedContent(
    private val testId: String,
    private val visibleState: MutableTransitionState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val primaryColor: Long,
    private val dirty: Int,
    private val onPositiveClick: () -> Unit
) {

    /**
     * The operator extension lets an instance be called within an AnimatedVisibilityScope; the
     * body never uses that scope.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Box(
            Modifier
                .wrapContentSize(
                    align = Alignment.BottomStart
                )
                .background(
                    color = colorResource(id = R.color.white),
                    shape = RoundedCornerShape(16.dp)
                )
                .semantics {
                    // Exposes test tags in this subtree as resource ids, so UI test tools outside
                    // Compose can match them by id.
                    this.testTagsAsResourceId = true
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Only the top corners are rounded, so the card's bottom edge stays square.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(
                    topStart = 18.dp,
                    topEnd = 18.dp
                ),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                ),
                content = LedConfirmationBottomDialogCardContent(
                    testId,
                    visibleState,
                    coroutineScope,
                    onDismiss,
                    primaryColor,
                    dirty,
                    onPositiveClick
                )
            )
        }
    }

}
