/*
 * Draws a bar of alert-list controls with two modes, chosen by a caller-owned boolean state
 * together with the selectAllAvailable flag. In normal mode it shows a filter dropdown, but only
 * when more than one filter is given, plus a "select all" action that sets the shared state to
 * true when allowed. In selection mode it shows mark-all-read, delete-all and cancel actions;
 * cancel sets the state back to false. The chosen filter is reported through a callback, and the
 * label shows the display name matching the selectedFilter passed back in, so the caller must feed
 * the choice back to see it. Three previews render variants of the normal mode.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.AlertsFilterModel
import com.bradavo.uitoolkit.compose.uiThemes.OpenSans

/**
 * Mode and selection live with the caller; only the dropdown's open flag and measured width are
 * kept here.
 */
@Composable
fun AlertsFilterAndOptionsBar(
    primaryColor: Color,
    selectedFilter: String? = "",
    selectAllClicked:MutableState<Boolean>,
    filterList: List<AlertsFilterModel>,
    selectAllAvailable: Boolean = false,
    markAllAsReadAvailable:Boolean = false,
    onMarkAllReadClick: () -> Unit = {},
    onDeleteAll: () -> Unit = {},
    onFilterSelected: (String?) -> Unit = { _ -> },
    testId:String
) {
    // These resource strings are used as semantics test tags below, so UI tests find the actions
    // by their localized text.
    val list = stringResource(R.string.mark_all_read)
    val deleteAllTxt = stringResource(R.string.delete_all_txt)
    val selectAllTxt = stringResource(R.string.select_all_txt)
    val selectAllTxtcancel = stringResource(R.string.cancel_lay)

    // Drives both the dropdown's visibility and the arrow's rotation; being remembered, it is
    // local to this bar and resets if the bar leaves composition.
    val expanded = remember { mutableStateOf(false) }
    // Holds the anchor's measured size in pixels and stays Size.Zero until the anchor is first
    // laid out; it sets the width of the open menu.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    Row(
        modifier = Modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        // Both flags must be true for selection mode, so a true selectAllClicked with
        // selectAllAvailable false still shows the normal bar.
        if (selectAllAvailable && selectAllClicked.value){
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 52.dp)
                    .background(colorResource(R.color.gray_1))
            ) {

                Row(modifier = Modifier
                    .align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top){

                    // When marking is unavailable the label is drawn at half alpha and the tap is
                    // ignored. It still takes the click, with no ripple because indication is
                    // null.
                    Text(text = stringResource(R.string.mark_all_as_read),
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .widthIn(max = 130.dp)
                            .alpha(alpha = if (markAllAsReadAvailable) 1f else 0.5f)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    if (markAllAsReadAvailable) {
                                        // Only notifies the caller and leaves selection mode on;
                                        // clearing it is up to the caller or the cancel action.
                                        onMarkAllReadClick()
                                    }
                                })
                            .semantics {
                                testTag = list
                            },
                        color = primaryColor,
                        fontSize = 12.sp,
                        style = TextStyle(
                            fontWeight = FontWeight.W600,
                            fontFamily = OpenSans,
                        )
                    )


                    // Unlike mark-all-read, delete-all has no availability gate and always calls
                    // onDeleteAll.
                    Text(text = stringResource(R.string.delete_noti_all),
                        modifier = Modifier
                            .padding(start = 23.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    onDeleteAll()
                                }
                            )
                            .semantics {
                                testTag = deleteAllTxt
                            },
                        color = primaryColor,
                        fontSize = 12.sp,
                        style = TextStyle(
                            fontWeight = FontWeight.W600,
                            fontFamily = OpenSans,
                        )
                    )
                }

                // Cancel calls no callback; it only writes false to the shared state, and the
                // parent sees the change through that state.
                Text(text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 15.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                selectAllClicked.value = false
                            }
                        )
                        .semantics {
                            testTag = selectAllTxtcancel
                        },
                    color = colorResource(R.color.black_700),
                    fontSize = 12.sp,
                    style = TextStyle(
                        fontWeight = FontWeight.W600,
                        fontFamily = OpenSans,
                    )
                )
            }

        } else{

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 52.dp)
                    .background(colorResource(R.color.gray_1))
            ) {

                // With zero or one filter no dropdown is drawn and only the select-all action
                // appears, as in all three previews.
                if (filterList.size>1) {
                    Box(
                        modifier = Modifier
                            .clickable {
                                expanded.value = !expanded.value
                            }
                            .defaultMinSize(minHeight = 52.dp)
                            .padding(start = 18.dp)
                            .onGloballyPositioned { coordinates ->
                                textfieldSize = coordinates.size.toSize()
                            }
                            .background(colorResource(R.color.gray_1))
                    ) {
                        // Matches selectedFilter against each model's filter value; no match, a
                        // null selectedFilter with no null filter, or a null displayName all give
                        // an empty label.
                        val selectedDisplayName = filterList.firstOrNull {
                            it.filter == selectedFilter
                        }.let { it?.displayName }?:""

                        Text(text = selectedDisplayName,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(end = 32.dp),
                            color = colorResource(R.color.black_600),
                            fontSize = 16.sp,
                            style = TextStyle(
                                fontWeight = FontWeight.W400,
                                fontFamily = OpenSans,
                            )
                        )

                        // Rotated 180 degrees while the menu is open; the icon carries the
                        // caller's testId and its own toggle handler.
                        Icon(
                            painter = painterResource(id = R.drawable.v5_down_arrow_sectionbreak),
                            contentDescription = "Dropdown Icon",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .width(27.dp)
                                .height(13.dp)
                                .rotate(if (expanded.value) 180f else 0f)
                                .semantics {
                                    testTag = testId
                                }
                                .clickable {
                                    expanded.value = !expanded.value
                                },
                            tint = Color.Unspecified
                        )

                        // The menu is composed only while open. Dismissing it, for example by
                        // tapping outside, sets the flag to false and also removes this wrapper
                        // Box.
                        if (expanded.value) {
                            Box(
                                modifier = Modifier
                                    .background(Color.White)
                                    .width(with(LocalDensity.current) { textfieldSize.width.toDp() })
                            ) {
                                // Items are listed in filterList order, including the one already
                                // selected.
                                DropdownMenu(
                                    expanded = expanded.value,
                                    onDismissRequest = { expanded.value = false },
                                    modifier = Modifier
                                        .background(Color.White)
                                        .width(with(LocalDensity.current) { textfieldSize.width.toDp() })
                                        .align(Alignment.TopStart)
                                ) {
                                    // Choosing an item reports its filter value and closes the
                                    // menu, but does not change the label until the caller passes
                                    // a new selectedFilter.
                                    filterList.forEach { filter ->
                                        DropdownMenuItem(
                                            text = { Text(filter.displayName?:"") },
                                            onClick = {
                                                onFilterSelected(filter.filter)
                                                expanded.value = false
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Pinned to the end of the bar and dimmed to half alpha when select-all is
                // unavailable; the tap then does nothing.
                Text(text = stringResource(R.string.select_all),
                    modifier = Modifier
                        .alpha(alpha = if (selectAllAvailable) 1f else 0.5f)
                        .padding(end = 15.dp)
                        .align(Alignment.CenterEnd)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                if (selectAllAvailable){
                                    // Setting true switches the bar to selection mode on the next
                                    // recomposition, because the state is read in the mode check
                                    // above.
                                    selectAllClicked.value = true
                                }
                            }
                        )
                        .semantics {
                            testTag = selectAllTxt
                        },
                    color = primaryColor,
                    fontSize = 12.sp,
                    style = TextStyle(
                        fontWeight = FontWeight.W600,
                        fontFamily = OpenSans,
                    )
                )
            }
        }
    }
}

/**
 * A single filter means no dropdown, and select-all is dimmed because it is unavailable.
 */
@Composable
@Preview(showBackground = true)
fun AlertsFilterAndOptionsBarPreview() {
    // testId is empty here, but it is only applied to the dropdown icon, which is not drawn with
    // one filter.
    AlertsFilterAndOptionsBar(
        primaryColor = colorResource(id = R.color.primary),
        selectedFilter =  "ALL",
        selectAllClicked = mutableStateOf(false),
        filterList = listOf(AlertsFilterModel("ALL","AV")),
        selectAllAvailable = false,
        markAllAsReadAvailable = false,
        testId = ""
    )
}

/**
 * Same single-filter bar, but select-all is at full alpha and a tap would set the preview's state
 * to true.
 */
@Composable
@Preview(showBackground = true)
fun AlertsFilterAndOptionsBarPreview1() {
    AlertsFilterAndOptionsBar(
        primaryColor = colorResource(id = R.color.primary),
        selectedFilter = "ALL",
        selectAllClicked = mutableStateOf(false),
        filterList = listOf(AlertsFilterModel("ALL","AV")),
        selectAllAvailable = true,
        markAllAsReadAvailable = false,
        testId = ""
    )
}

/**
 * selectAllClicked starts true but selectAllAvailable is false, so the mode check fails and the
 * normal bar is shown, not the selection actions.
 */
@Composable
@Preview(showBackground = true)
fun AlertsFilterAndOptionsBarPreview2() {
    AlertsFilterAndOptionsBar(
        primaryColor = colorResource(id = R.color.primary),
        selectedFilter = "ALL",
        selectAllClicked = mutableStateOf(true),
        filterList = listOf(AlertsFilterModel("ALL","AV")),
        selectAllAvailable = false,
        markAllAsReadAvailable = false,
        testId = ""
    )
}
