/*
 * Shows one day's bed time ranges and lets the user edit a range, remove it or add a new one.
 * AddTimeUi reads the ranges from dayTimeLimits.bedTime and turns each start and end into display
 * text through formatTimeFromApiFormat. That function parses with the API format and re-formats
 * with the display format. User actions only go out through callbacks: addTimeClick for edits and
 * additions, onRemoveClick for removals. The list on screen changes only when the caller supplies
 * a new Day.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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

import com.bradavo.people.PeopleModel.BedTime
import com.bradavo.people.PeopleModel.Day
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.R as UiR
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.people.PeopleAddButton
import com.bradavo.uitoolkit.compose.uiThemes.openSans

import java.text.SimpleDateFormat

/**
 * Edits send the range's idx to addTimeClick and additions send -1, so a receiver can tell the two
 * apart by that index.
 */
@Composable
fun AddTimeUi(
    primaryColor: Color,
    selectedDay: String,
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    onBackClick: () -> Unit = {},
    addTimeClick: (startTime: String, endTime: String, idx: Int) -> Unit = { _, _, _ -> },
    onRemoveClick: (BedTime) -> Unit = {},
    dayTimeLimits: Day
) {
    // These three values are written just before each addTimeClick call and are never read for
    // display, so they hold only the most recent selection.
    var startTime by remember { mutableStateOf("") }
    var endTime by remember { mutableStateOf("") }
    var idxLocale by remember { mutableStateOf(-1) }
    // stringResource is composable, so the tag is read here once; the semantics block below is not
    // a composable scope and cannot call it.
    val removeBedTimeTestId = stringResource(R.string.remove_bedtime_img)
    Column(
        modifier = Modifier
            .background(Color.White) // Set the background color to White
            .fillMaxWidth()
            .statusBarsPadding() // Add padding to avoid overlapping with the status bar
    ) {
        val headerBackImg = stringResource(R.string.header_back_img)
        HeaderLayout(
            testIdBackBtn = headerBackImg,
            onBackClick = { onBackClick() }
        )
        // The selected day's name is the heading; the trailing lambda and the empty infoButton and
        // testId leave it without extra behaviour.
        HeadingInfo(selectedDay, infoButton = "", testId = "") {

        }
        // Scrolling keeps the add button reachable when there are more ranges than fit on screen.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()) // Enable scroll
        ) {
            Spacer(modifier = Modifier.height(15.dp))
            // A null bedTime list draws no rows, so only the add button appears.
            dayTimeLimits.bedTime?.forEach { time->
                // One row per bed time range
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier =
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .heightIn(min = 33.dp)
                ) {
                    // Missing ends fall back to "0000" and "1200", the same values the edit click
                    // sends, so the callback receives what the row shows; with the preview formats
                    // these display as "00:00 AM - 12:00 PM" in an English locale.
                    val rangeStart = time.startTime ?: "0000"
                    val rangeEnd = time.endTime ?: "1200"
                    // Each half is formatted separately, so if one end fails to parse only that
                    // half is blank, for example " - 12:00 PM".
                    val timeText =
                        formatTimeFromApiFormat(
                            apiTimeFormat,
                            displayTimeFormat,
                            rangeStart,
                        ) +
                                " - " +
                                formatTimeFromApiFormat(
                                    apiTimeFormat,
                                    displayTimeFormat,
                                    rangeEnd,
                                )
                    // weight(1f) makes the text take all remaining width, which pushes the cancel
                    // icon to the row's end; the whole text area opens the edit with no ripple.
                    Text(
                        text =timeText,
                        style =
                        TextStyle(
                            color = colorResource(UiR.color.black_700),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans,
                        ),
                        modifier =
                        Modifier
                            .weight(1f)
                            .clickable(
                                interactionSource =
                                remember {
                                    MutableInteractionSource()
                                },
                                indication = null,
                                onClick = {
                                    startTime = time.startTime ?: "0000"
                                    endTime = time.endTime ?: "1200"
                                    idxLocale = time.idx ?: 0
                                    addTimeClick(
                                        startTime,
                                        endTime,
                                        idxLocale
                                    )
                                },
                            ),
                    )

                    // The icon draws in 14 by 14 dp, that is 36 minus 11 on each side; an
                    // Unspecified tint keeps the drawable's own colours.
                    Icon(
                        painter = painterResource(UiR.drawable.v5_cancel_grey),
                        contentDescription = null,
                        modifier =
                        Modifier
                            .size(36.dp)
                            .padding(11.dp)
                            .clickable(
                                interactionSource =
                                remember {
                                    MutableInteractionSource()
                                },
                                indication = null,
                                onClick = {
                                    onRemoveClick(time)
                                },
                            ).semantics {
                                // Every row's remove icon gets the same tag, so a test that looks
                                // it up will find one node per range.
                                this.testTag = removeBedTimeTestId
                            },
                        tint = Color.Unspecified,
                    )
                }
                // A divider follows every row, including the last one before the add button.
                BandwidthDivider(modifier = Modifier.fillMaxWidth())
            }

            // Gap before "Add New"
            Spacer(modifier = Modifier.height(25.dp))
            Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                val addTimeRange = stringResource(R.string.add_time_range)
                val addNewLt = stringResource(R.string.add_new_lt)
                // A new range always starts as "0000" to "1200" with index -1; an edited range
                // whose idx is null sends 0 instead.
                PeopleAddButton(
                    primaryColor,
                    addTimeRange,
                    addNewLt
                ) {
                    startTime = "0000"
                    endTime = "1200"
                    idxLocale = -1
                    addTimeClick(startTime, endTime, idxLocale)
                }
            }
            // Gap after "Add New"
            Spacer(modifier = Modifier.height(25.dp))
        }
    }
}

/**
 * Returns an empty string when parse returns null or throws, for example a ParseException on text
 * that does not match. With "HHmm" in and "HH:mm aa" out, "0930" becomes "09:30 AM".
 * SimpleDateFormat is lenient by default, so out-of-range text such as "2500" rolls over instead
 * of failing, unless the caller turned leniency off.
 */
fun formatTimeFromApiFormat(
    inputFormat: SimpleDateFormat,
    outputFormat: SimpleDateFormat,
    apiTime: String,
): String =
    try {
        val date = inputFormat.parse(apiTime)
        date?.let { outputFormat.format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }

@Composable
@Preview(showBackground = true)
fun AddTimePreview() {
    // Two identical entries, so the preview draws two rows with a divider under each.
    val day =Day(false,
        listOf(
            BedTime(true,"1200",1,"0000"),
            BedTime(true,"1200",1,"0000")
        ))
    // "HHmm" matches the four-digit strings in the sample data, and "HH:mm aa" adds an AM/PM
    // marker to the 24-hour hour.
    AddTimeUi(Color.Red, "Sunday",
        SimpleDateFormat("HHmm"),
        SimpleDateFormat("HH:mm aa"),
        onBackClick = {

        },
        dayTimeLimits = day
    )
}
