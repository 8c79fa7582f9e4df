/*
 * Lays two slots over each other in a box and lets the user slide them left together between two
 * snap positions, 0 and minus offsetSize in pixels. One remembered AnchoredDraggableState drives
 * the offset and drag handling of both slots, so dragging either one moves both. The second slot
 * starts offsetSize past the box's right end and comes into view as the first slides left. Setting
 * returnInitialState to true jumps both slots back to Start.
 */
package com.bradavo.uitoolkit.compose.draggable

import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.snapTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
@Composable
public fun MAnchoredDraggableBox(
    modifier: Modifier,
    firstContent: @Composable (Modifier) -> Unit,
    secondContent: @Composable (Modifier) -> Unit,
    offsetSize: Dp,
    returnInitialState: Boolean,
) {
    val density = LocalDensity.current
    // A fling faster than 100 dp per second settles on the next anchor whatever the distance, e.g.
    // 262.5 px at density 2.625; recomputed only when density changes.
    val velocityThreshold: () -> Float = remember(density) { { with(density) { 100.dp.toPx() } } }
    // Gets the distance between anchors and returns half of it: with offsetSize 80 dp at density 2
    // (160 px), releasing past 80 px settles on the other anchor.
    val positionalThreshold: (Float) -> Float = { it * 0.5f }
    val spec = rememberSplineBasedDecay<Float>()

    // Remembered with no keys, so later changes to offsetSize or density keep the first anchors.
    val state =
        remember {
            AnchoredDraggableState(
                initialValue = DragAnchors.Start,
                positionalThreshold = positionalThreshold,
                velocityThreshold = velocityThreshold,
                snapAnimationSpec = tween(),
                decayAnimationSpec = spec,
            ).apply {
                updateAnchors(
                    DraggableAnchors {
                        DragAnchors.Start at with(density) { 0.dp.toPx() }
                        DragAnchors.End at -(with(density) { offsetSize.toPx() })
                    },
                )
            }
        }

    // Re-runs when the flag changes; only true snaps, with no animation.
    LaunchedEffect(key1 = returnInitialState) { if (returnInitialState) state.snapTo(DragAnchors.Start) }

    Box(modifier = modifier) {
        firstContent(
            Modifier
                .fillMaxWidth()
                .offset {
                    // requireOffset needs anchors, which are set inside remember before the first
                    // layout.
                    IntOffset(x = state.requireOffset().roundToInt(), y = 0)
                }
                .anchoredDraggable(state = state, orientation = Orientation.Horizontal)
        )
        secondContent(
            Modifier
                .align(alignment = Alignment.CenterEnd)
                .offset {
                    // Adding offsetSize keeps this slot just past the first one: at End the offset
                    // is -160 + 160 = 0 px, so it rests at its aligned place.
                    IntOffset(x = (state.requireOffset() + offsetSize.toPx()).roundToInt(), y = 0)
                }
                .anchoredDraggable(state = state, orientation = Orientation.Horizontal)
        )
    }
}
