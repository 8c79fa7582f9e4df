/*
 * Builds the scheduled traffic-priority editor: a cancel/save header, a name field, the
 * drag-to-reorder category list, and a schedule section with days, start and end times and an
 * optional delete action. Every value arrives as a parameter and every edit leaves through a
 * callback, so the caller must update mainState, categoryList, listOfDays or the times for the
 * screen to change. The categories and the schedule share one LazyColumn built by daysContent, so
 * they scroll as one list. A single DraggableLazyListState is handed both to that LazyColumn and
 * to each PriorityCategoryRow.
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.bradavo.uitoolkit.compose.reorder.library.draggable.DraggableLazyListState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.bradavo.networkui.activities.ScheduledPriorityActivity.ScheduleDays
import com.bradavo.networkui.viewmodels.ScheduledPriorityViewModel
import com.bradavo.priorities.model.PriorityItemModel
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.NetworkEditTextName
import com.bradavo.uitoolkit.compose.reorder.library.draggable.rememberDraggableLazyListState
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.text.SimpleDateFormat

// Drag handle icon, tagged for UI tests with the dot image string.
internal val scheduledPriorityDragIcon: @Composable () -> Unit = {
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
                // The 40 dp box with 12 dp padding on each side leaves a 16 dp drawn image: 40 - 2
                // × 12 = 16.
                testTag = iconTestId
            }
    )
}

/**
 * Times arrive as strings alongside apiTimeFormat and displayTimeFormat; these, is24HourFormat and
 * isShowDelete are passed straight through to the schedule item, so this composable does no time
 * handling itself.
 */
@Composable
fun ScheduledPriorityUi(
    primaryColor: Color,
    onCancelClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
    mainState: ScheduledPriorityViewModel.MainState,
    categoryList: List<PriorityItemModel>,
    listOfDays: List<ScheduleDays>,
    swapCategories: (fromIndex: Int, toIndex: Int) -> Unit,
    onTextChanged: (String) -> Unit,
    startTimeSelected: (String) -> Unit = {},
    startTime: String,
    endTime: String,
    endTimeSelected: (String) -> Unit = {},
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourFormat: Boolean,
    isShowDelete: Boolean,
    onDayClicked: (ScheduleDays) -> Unit = {},
) {

    // Both are read from composition locals here so the outer Column's click can use them; the
    // keyboard controller can be null, hence the safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderWithCancelSave(
                primaryColor = primaryColor,
                isSaveVisible = true,
                testId = stringResource(id = R.string.cancel_txt),
                onCancelClick = onCancelClick,
                onSaveClick = onSaveClick
            )
        },

        containerColor = Color.White,
    ) { paddingValues ->

        val interactionSource = remember { MutableInteractionSource() }
        // The remembered interaction source with indication = null makes the column clickable
        // without a ripple, so taps on empty space run the handler below with no visual feedback.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                // Tapping outside the name field drops focus and hides the keyboard
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    },
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // No trailing click handler is passed, unlike the info heading on the default screen.
            HeadingInfo(stringResource(id = R.string.traffic_priority), null, "", "")
            // The instruction text is indented 16 dp with a 6 dp top gap; no Spacer separates it
            // from the heading as on the default screen.
            Box(
                modifier = Modifier
                    .background(colorResource(com.bradavo.uitoolkit.R.color.white))
                    .padding(start = 16.dp, top = 6.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = stringResource(id = R.string.set_prioritization_from_highest),
                    style = TextStyle(
                        color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = openSans,
                    ),
                )
            }
            Box(
                modifier = Modifier.padding(
                    start = 18.dp,
                    top = 20.dp,
                    end = 18.dp
                ), contentAlignment = Alignment.TopStart
            ) {
                // The value comes from mainState.name and each edit goes to onTextChanged, so
                // typed text appears only once the caller updates mainState.
                NetworkEditTextName(
                    label = stringResource(id = R.string.name),
                    value = mainState.name,
                    testId = stringResource(id = R.string.traffic_prior_name_edt),
                    onValueChange = { onTextChanged(it) }
                )
            }
            // The lambda forwards the two indexes to swapCategories unchanged, so the caller must
            // reorder categoryList for the rows to move.
            val dragDropListState = rememberDraggableLazyListState(
                onSwap = ReorderSwapHandler { fromIndex, toIndex -> swapCategories(fromIndex, toIndex) }
            )
            Column(
                modifier = Modifier.padding(top = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // daysContent is called with two named arguments followed by positional ones,
                // which Kotlin binds by position. Several neighbours share a type: startTime and
                // endTime, and the two time callbacks. Reordering daysContent's parameters would
                // therefore swap them silently instead of failing to compile.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        ,
                    state = dragDropListState.state,
                    content = daysContent(
                        categoryList = categoryList,
                        dragDropState = dragDropListState,
                        startTime,
                        endTime,
                        apiTimeFormat,
                        displayTimeFormat,
                        is24HourFormat, startTimeSelected, endTimeSelected,
                        isShowDelete, listOfDays,
                        primaryColor, onDayClicked, onDeleteClick
                    )
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewScheduledPriorityUi() {
    val primaryColor = colorResource(id = com.bradavo.uitoolkit.R.color.danger_500)

    // Six sample categories give enough rows to try reordering in the preview.
    val sampleCategories = listOf(
        PriorityItemModel("Work", "Gaming"),
        PriorityItemModel("Work", "Work"),
        PriorityItemModel("Work", "Video & Music"),
        PriorityItemModel("Work", "Browsing"),
        PriorityItemModel("Work", "File Transfer"),
        PriorityItemModel("Work", "P2P File Sharing"),
    )

    // Default-pattern formatters, built only to fill the required parameters in the preview.
    val apiFormat = SimpleDateFormat()
    val displayFormat = SimpleDateFormat()

    // The swap callback ignores its indexes, so rows cannot be reordered here; the first and
    // fourth day chips start selected, and is24HourFormat and isShowDelete are both true.
    ScheduledPriorityUi(
        mainState = ScheduledPriorityViewModel.MainState(),
        categoryList = sampleCategories,
        swapCategories = { refIndex, currentIndex -> },
        onTextChanged = {},
        startTimeSelected = {},
        startTime = "12.00 AM",
        endTime = "12.40 PM",
        endTimeSelected = {},
        apiTimeFormat = apiFormat,
        displayTimeFormat = displayFormat,
        is24HourFormat = true,
        isShowDelete = true,
        primaryColor = primaryColor,
        listOfDays = listOf(
            ScheduleDays(days = "S", id = "0", isClicked = true),
            ScheduleDays(days = "M", id = "1", isClicked = false),
            ScheduleDays(days = "T", id = "2", isClicked = false),
            ScheduleDays(days = "W", id = "3", isClicked = true),
            ScheduleDays(days = "T", id = "4", isClicked = false),
            ScheduleDays(days = "F", id = "5", isClicked = false),
            ScheduleDays(days = "S", id = "6", isClicked = false)
        )
    )
}

// The list content of ScheduledPriorityUi, written from its call: the category rows (dragged to
// change the order), then the schedule (days, times and delete).
fun daysContent(
    categoryList: List<PriorityItemModel>,
    dragDropState: DraggableLazyListState,
    startTime: String,
    endTime: String,
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourFormat: Boolean,
    startTimeSelected: (String) -> Unit,
    endTimeSelected: (String) -> Unit,
    isShowDelete: Boolean,
    listOfDays: List<ScheduleDays>,
    primaryColor: Color,
    onDayClicked: (ScheduleDays) -> Unit,
    onDeleteClick: () -> Unit
): LazyListScope.() -> Unit = {
    itemsIndexed(categoryList, key = { index, item -> item.category ?: index }) { index, item ->
        PriorityCategoryRow(index, item, dragDropState, scheduledPriorityDragIcon)
    }
    item {
        // The schedule is one extra item after all category rows. It is added without a key, so it
        // is keyed by position, and it gets no drag state; it receives the same times, formats and
        // callbacks ScheduledPriorityUi was given.
        ScheduledPriorityItemContent(
            startTime, endTime, apiTimeFormat, displayTimeFormat, is24HourFormat,
            startTimeSelected, endTimeSelected, isShowDelete, listOfDays, primaryColor,
            onDayClicked, onDeleteClick
        )
    }
}

