/*
 * Shows a list of ten rows that can each be dragged left to reveal an action panel behind them,
 * with at most one row left open. SwipeActionList creates one MutableState holding the index of
 * the open row and hands it to every SwipeList row. A row claims that index when a drag starts on
 * it, clears it when it snaps shut, and resets its own offset whenever the index points to another
 * row. Tapping the surrounding Box also clears it.
 */
package com.bradavo.uitoolkit.compose.draggable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.toDpOffset
import kotlin.math.roundToInt

@Composable
fun SwipeActionList() {

    // Each label has a newline after the word, so "Item \n3" shows as two lines.
    val data = (1..10).map { "Item \n$it" }
    // This is kept as a MutableState object rather than a delegated property, so every row can
    // read and write the same holder.
    var swipedItemIndex = remember { mutableStateOf<Int?>(null) }

    // The clickable has no indication, so clearing the open row on tap shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) {
                swipedItemIndex.value = null // Reset opened item when tapping anywhere else
            }
    ) {
        LazyColumn() {
            // The row index is what each SwipeList compares against the shared open-row index.
            itemsIndexed(data) { index, item ->
                SwipeList(
                    index = index,
                   firstContent = {
                       AlertItem(colorResource(id = R.color.primary), Modifier.background(Color.White), "11:09 AM", item, false)
                   },
                    secondContent = {
                        var modifier = it
                        Column(
                            modifier = Modifier
                                .clickable { },
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            // The modifier that SwipeList passes in is chained ahead of the 24.dp
                            // size.
                            Image(
                                painterResource(id = R.drawable.ic_check),
                                contentDescription = null,
                                modifier = modifier.then(
                                    Modifier.size(
                                        24.dp
                                    )
                                ),
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = "Acknowledge",
                                style = TextStyle(
                                    color = Color.White,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                )
                            )
                        }
                    },
                    swipedItemIndex = swipedItemIndex
                )
            }
        }
    }
}

@Composable
fun SwipeList(
    index: Int,
    firstContent: @Composable (() -> Unit),
    secondContent: @Composable ((Modifier) -> Unit),
    swipedItemIndex: MutableState<Int?>
) {
    // Horizontal shift of the card, in pixels. Drag handling keeps it between -maxSwipe and 0, and
    // a negative value moves the card left.
    var offsetX by remember { mutableStateOf(0f) }

    // Restarts whenever the shared index changes. For example, if row 3 sits open at -200 and a
    // drag starts on row 5, the index becomes 5, and row 3's effect sees 5 != 3 and closes itself.
    LaunchedEffect(swipedItemIndex.value) {
        if (swipedItemIndex.value != index) {
            offsetX = 0f // Reset if another item is swiped
        }
    }

    // Pixels, because it is compared with drag amounts and offsets. The action Box's 200.dp width
    // is in a different unit.
    val maxSwipe = 200f // Max swipe distance for action button

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
    ) {

        // Swipe Actions (Right Side)
        Box(
            modifier = Modifier
                .width(200.dp)
                .fillMaxHeight()
                .background(colorResource(id = R.color.danger_500))
                .align(Alignment.CenterEnd),
            contentAlignment = androidx.compose.ui.Alignment.CenterEnd
        ) {
            // The width handed to secondContent is the x of toDpOffset applied to a 200-pixel
            // offset.
            secondContent(
                Modifier.width(
                    IntOffset(maxSwipe.roundToInt(), 0).toDpOffset().x
                )
            )
        }

        // Main Card Content
        Box(
            modifier = Modifier
                .offset { IntOffset(offsetX.roundToInt(), 0) }
                .fillMaxWidth()
                .background(Color.White)
                .pointerInput(Unit) {
                    // The lambdas read offsetX and swipedItemIndex through state, so they see
                    // current values even though the detector is keyed on Unit.
                    detectHorizontalDragGestures(
                        onDragStart = {
                            if (swipedItemIndex.value != index) {
                                // Setting the index makes every other row's LaunchedEffect reset
                                // that row's offset.
                                swipedItemIndex.value = index
                                // Reset swipe offset
                                offsetX = 0f
                            }
                        },
                        onDragEnd = {
                            // Snap open or closed based on swipe amount
                            if (offsetX > -maxSwipe / 2) {
                                // The threshold is -maxSwipe / 2 = -100. Releasing at -80 closes
                                // the row, and releasing at -130 takes the else branch and snaps
                                // to -200.
                                offsetX = 0f
                                swipedItemIndex.value = null // Close when released below threshold
                            } else {
                                // The row stays open and keeps the shared index, so only a tap or
                                // a drag elsewhere closes it.
                                offsetX = -maxSwipe
                            }
                        },
                        onHorizontalDrag = { _, dragAmount ->
                            if (swipedItemIndex.value == index) {
                                // Only the row that owns the index moves. The clamp means -190
                                // plus a drag of -30 stops at -200, and dragging right from 0
                                // stays at 0.
                                offsetX = (offsetX + dragAmount).coerceIn(-maxSwipe, 0f)
                            }
                        }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // The card is drawn after the action Box, so it covers the actions until it is shifted
            // left.
            firstContent()
        }
    }
}


@Preview
@Composable
fun AlertsUiPreview3676() {

    // Renders the whole demo list, shared open-row state included.
    SwipeActionList()
}
