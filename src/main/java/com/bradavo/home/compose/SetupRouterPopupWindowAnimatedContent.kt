/*
 * Draws the body of the setup popup as a white, rounded box holding a full-width white card whose
 * content is SetupRouterPopupWindowContent. Its invoke takes an AnimatedVisibilityScope, which
 * matches the content shape that AnimatedVisibility expects. Every piece of state and every
 * callback is captured at construction and handed on by name, so the shared refs for the flow
 * number, the next steps and the error dialog are the same objects that OptionSelectedHandler,
 * SubmitIfValidAction and DismissErrorDialogAction read and write.
 */
package com.bradavo.home.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bradavo.home.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Holds its constructor values only so it can forward them to SetupRouterPopupWindowContent. This
 * class neither reads nor changes any of them, so a change to what the popup shows or does belongs
 * in that callee.
 */
@Suppress("UNUSED", "DEPRECATION")
internal class SetupRouterPopupWindowAnimatedContent(
    private val visibleState: MutableTransitionState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val primaryColor: Long,
    private val dirty: Int,
    private val selectedOption: MutableState<String>,
    private val onboardFlow: Ref.IntRef,
    private val nextSteps: Ref.ObjectRef<String>,
    private val setUpnew: Ref.ObjectRef<String>,
    private val setupExisting: Ref.ObjectRef<String>,
    private val showErrorDialog: Ref.ObjectRef<MutableState<Boolean>>,
    private val submitOnClick: (Int, String) -> Unit
) {
    /**
     * Every argument comes from a field rather than from the scope parameter, so each
     * recomposition passes the same ref instances along, and writes made by click handlers stay
     * visible to later recompositions.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The outer box anchors its wrapped size to the bottom start and paints a white background
        // in a 16dp rounded shape. It attaches SetupRouterPopupSemantics without merging
        // descendants, so child nodes keep their own accessibility entries.
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.BottomStart)
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(16.dp)
                )
                .semantics(mergeDescendants = false, properties = SetupRouterPopupSemantics),
            contentAlignment = Alignment.TopStart
        ) {
            // The card rounds only its top corners (18dp) and uses the white resource for all four
            // colors, including the content color and both disabled colors. Children that rely on
            // the card's content color therefore receive white.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
                colors = CardColors(
                    containerColor = colorResource(R.color.white),
                    contentColor = colorResource(R.color.white),
                    disabledContainerColor = colorResource(R.color.white),
                    disabledContentColor = colorResource(R.color.white)
                ),
                content = {
                    SetupRouterPopupWindowContent(
                        visibleState = this@SetupRouterPopupWindowAnimatedContent.visibleState,
                        coroutineScope = this@SetupRouterPopupWindowAnimatedContent.coroutineScope,
                        onDismiss = this@SetupRouterPopupWindowAnimatedContent.onDismiss,
                        primaryColor = this@SetupRouterPopupWindowAnimatedContent.primaryColor,
                        dirty = this@SetupRouterPopupWindowAnimatedContent.dirty,
                        selectedOption = this@SetupRouterPopupWindowAnimatedContent.selectedOption,
                        onboardFlow = this@SetupRouterPopupWindowAnimatedContent.onboardFlow,
                        nextSteps = this@SetupRouterPopupWindowAnimatedContent.nextSteps,
                        setUpnew = this@SetupRouterPopupWindowAnimatedContent.setUpnew,
                        setupExisting = this@SetupRouterPopupWindowAnimatedContent.setupExisting,
                        showErrorDialog = this@SetupRouterPopupWindowAnimatedContent.showErrorDialog,
                        submitOnClick = this@SetupRouterPopupWindowAnimatedContent.submitOnClick
                    )
                }
            )
        }
    }
}
