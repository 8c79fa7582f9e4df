/*
 * Builds the default traffic-priority screen: a header with cancel and save, an info heading, an
 * instruction line and a drag-to-reorder list of priority categories. DefaultPriorityUi lays out
 * the screen and creates one DraggableLazyListState. That state becomes the LazyColumn's state and
 * also reaches every PriorityCategoryRow through defaultPriorityItems, so the list and its rows
 * share one drag state. The screen keeps no list of its own: rows are drawn from categoryList, and
 * a drag is handed to swapCategories, wrapped in ReorderSwapHandler, leaving the caller to reorder
 * the list.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.platform.testTag
import com.bradavo.uitoolkit.compose.reorder.library.draggable.DraggableLazyListState
import com.bradavo.uitoolkit.compose.reorder.library.draggable.draggableItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.bradavo.priorities.model.PriorityItemModel
import com.bradavo.uitoolkit.R as UiToolkitR
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.reorder.library.draggable.rememberDraggableLazyListState
import com.bradavo.uitoolkit.compose.uiThemes.openSans

// Drag handle icon, tagged for UI tests with the dot image string.
internal val defaultPriorityDragIcon: @Composable () -> Unit = {
    val iconTestId = stringResource(R.string.dot_img)
    Icon(
        painter = painterResource(id = R.drawable.v5_drag_drop),
        contentDescription = null,
        tint = Color.Unspecified,
        modifier = Modifier
            .width(40.dp)
            .height(40.dp)
            .padding(12.dp)
            .semantics {
                // The tag is resolved from a string resource inside the composable, so tests find
                // the handle by that resource's text; contentDescription is null, so the icon is
                // treated as decorative by accessibility services.
                testTag = iconTestId
            }
    )
}

/**
 * Stateless screen: cancel, save and info default to no-ops, while categoryList and swapCategories
 * are required because this composable keeps no copy of the order and shows only what the caller
 * passes back after a swap.
 */
@Composable
fun DefaultPriorityUi(
    primaryColor: Color,
    onCancelClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    categoryList: List<PriorityItemModel>,
    swapCategories: (Int, Int) -> Unit,
    infoClicked: () -> Unit = {},
) {

    // System-bar insets are padded on the Scaffold itself, and the Scaffold's contentPadding is
    // then applied to the Column so the content starts below the top bar instead of under it.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderWithCancelSave(
                primaryColor = primaryColor,
                isSaveVisible = true,
                testId = stringResource(R.string.cancel_txt),
                onCancelClick = onCancelClick,
                onSaveClick = onSaveClick,
            )
        },
        containerColor = Color.White
    )
    { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeadingInfo(
                stringResource(R.string.default_priority),
                infoButton = "res_img",
                testId = stringResource(R.string.traffic_priority_txt)
            ) {
                // The heading's click only forwards to infoClicked; with the default argument
                // nothing happens.
                infoClicked.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

            Box(
                modifier = Modifier
                    .background(colorResource(UiToolkitR.color.white))
                    .padding(start = 16.dp), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.set_prioritization_from_highest),
                    style = TextStyle(
                        color = colorResource(UiToolkitR.color.black_600), fontSize = 15.sp,
                        fontWeight = FontWeight.Normal, fontFamily = openSans
                    ),
                )
            }

            // The same instance is given to the LazyColumn here and to each row's draggableItem
            // through defaultPriorityItems, so both sides refer to one drag state.
            val listState = rememberDraggableLazyListState(onSwap = ReorderSwapHandler(swapCategories))
            Column {
                Spacer(modifier = Modifier.height(10.dp))
                LazyColumn(
                    state = listState.state,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    content = defaultPriorityItems(categoryList, listState)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultPriorityUi() {
    // A single row and a no-op swap, so dragging in the preview never changes the order.
    DefaultPriorityUi(primaryColor = colorResource(UiToolkitR.color.primary),
        categoryList = listOf(
            PriorityItemModel("Work", "Gaming")
        ), swapCategories = { _, _ -> }
    )
}

// The list content of DefaultPriorityUi, written from its call: one row per category, dragged by
// long press (on its handle or anywhere on it) to change the order.
fun defaultPriorityItems(
    categoryList: List<PriorityItemModel>,
    listState: DraggableLazyListState
): LazyListScope.() -> Unit = {
    itemsIndexed(categoryList, key = { index, item -> item.category ?: index }) { index, item ->
        PriorityCategoryRow(index, item, listState, defaultPriorityDragIcon)
    }
}

/** A category row: its rank, its name and its drag handle; the row's one drag detector moves it in [listState]. */
@Composable
internal fun LazyItemScope.PriorityCategoryRow(
    index: Int,
    item: PriorityItemModel,
    listState: DraggableLazyListState,
    dragIcon: @Composable () -> Unit
) {
    // Computed the same way as the itemsIndexed key in defaultPriorityItems and daysContent, so
    // the drag modifier names the same item the list is keyed by; the two expressions must stay in
    // step. Compose lazy lists require unique keys, so two items with the same non-null category
    // would collide; a null category falls back to the row's index.
    val key = item.category ?: index
    // draggableItem is applied to the full-width row before the padding, so it covers the padded
    // area, and the white background is drawn under the padding too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .draggableItem(listState, key)
            .background(colorResource(UiToolkitR.color.white))
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .testTag(item.category ?: ""),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The rank is one-based and the description comes first: index 0 with a null description
        // and category "Gaming" shows "1. Gaming"; weight(1f) takes the spare width, which pushes
        // the handle to the end.
        Text(
            text = "${index + 1}. ${item.description ?: item.category ?: ""}",
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = colorResource(UiToolkitR.color.black_600), fontSize = 15.sp,
                fontWeight = FontWeight.Normal, fontFamily = openSans
            ),
        )
        dragIcon()
    }
}

