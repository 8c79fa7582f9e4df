/*
 * Renders one app's entry in a control list: a gray header with a tinted avatar, the uppercased
 * label and a cancel icon, followed by radio options for blocking, always allowing and, when
 * enabled, allowing for a set time. The selected option is not stored here. It is derived on each
 * composition from appBlocked and appTime, so a pick only sticks once the caller passes new values
 * back in. Clicking the timed option calls onTimeTextClick instead of onOptionSelected. The hour
 * and minute text and the clock icon under it call showTimeRangePicker only while that option is
 * selected.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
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
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import com.bradavo.uitoolkit.compose.utils.ImageUtils

/**
 * ApplicationRadioGroup - Composable that displays a group of radio buttons for application control.
 *
 * @param label Application name or label to show at the top
 * @param avatarUrl URL for the avatar image to load (can be empty)
 * @param primaryColor Color for avatar tint and radio button selection
 * @param testId test identifier for the group
 * @param testCancelId test tag for the cancel icon
 * @param onCancelClick Callback invoked when the cancel (X) icon is clicked
 * @param onOptionSelected Callback with the index of the selected option
 * @param onTimeTextClick Callback invoked when the allow-for option is chosen
 * @param showTimeRangePicker Callback invoked with the current hour and minute when the time text or clock icon is clicked
 * @param showAllowFor Param to decide to show allow for options
 * @param appBlocked Param to active rest/block selection
 * @param appTime Selected time in "HH:mm" form
 */

@Composable
fun ApplicationRadioGroup(
    label: String,
    avatarUrl: String = "",
    primaryColor: Color,
    testId: String,
    testCancelId: String,
    onCancelClick: () -> Unit = {},
    onOptionSelected: (Int) -> Unit = {},
    onTimeTextClick: (Int, Int) -> Unit = { _, _ -> },
    showTimeRangePicker: (Int, Int) -> Unit = { _, _ -> },
    showAllowFor: Boolean = false,
    appBlocked: Boolean,
    appTime: String
) {
    // hour and minute are remembered across compositions but are reassigned from appTime each time
    // the function runs, so they act as the displayed time. 1 and 0 are the fallback when appTime
    // gives nothing usable.
    var hour by remember { mutableStateOf(1) }
    var minute by remember { mutableStateOf(0) }
    val appTimerText = stringResource(R.string.app_timer_txt)
    // Parsing needs a colon. "10:45" yields hour 10 and minute 45, while "10:x" yields 10 and 0,
    // since a part that is not a number falls back to its default. Text without a colon leaves the
    // remembered values unchanged.
    if (appTime.isNotEmpty() && appTime.contains(":")) {
        hour = appTime.split(":")[0].toIntOrNull()
            ?: 1
        // The colon check above guarantees split returns at least two parts, so index 1 exists.
        minute = appTime.split(":")[1].toIntOrNull()
            ?: 0
    }
    // 00:00 and 24:00 both mean always allow; the shown time is then reset to 1 and 0, so 24:00
    // does not display as 24h.
    if (appTime == "00:00" || appTime == "24:00") {
        hour = 1
        minute = 0
    }
    // Selection is resolved by precedence. appBlocked wins over any time, then 00:00 or 24:00
    // picks always allow, and every other appTime, including an empty one, picks allow for. The
    // result is a label string compared against the option texts below, not an index.
    val selectedOption = when {
        appBlocked -> stringResource(R.string.rest_block)
        (appTime == "00:00" || appTime == "24:00") -> {
            stringResource(R.string.always_allow)
        }

        else -> {
            stringResource(R.string.allow_for)
        }
    }
    // testId tags the whole group, header and options together.
    Column(modifier = Modifier.semantics { testTag = testId }) {
        // Header with avatar and label
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.gray_1))
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.padding(
                    start = 18.dp, end = 10.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val context = LocalContext.current
                val imageRequest = ImageRequest.Builder(context)
                    .data(avatarUrl)
                    .build()

                val placeholderPainter =
                    painterResource(R.drawable.v5_circle_avatar)
                // The placeholder is the circle avatar drawable passed to
                // ImageUtils.forwardingPainter with a primaryColor tint filter, and AsyncImage
                // shows it while the avatar loads.
                val painter = ImageUtils.forwardingPainter(
                    painter = placeholderPainter,
                    colorFilter = ColorFilter.tint(primaryColor)
                )
                // No content description is set. The image is clipped to a 30 dp circle.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape),
                    placeholder = painter,
                )

                Spacer(modifier = Modifier.width(6.dp))
                // weight(1f) gives the label the remaining width, so the cancel icon sits at the
                // row's end.
                Text(
                    text = label.uppercase(),
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = colorResource(R.color.black_600),
                        fontFamily = openSans,
                        fontWeight = FontWeight.W400,
                        fontSize = 16.sp,
                    )
                )
                // Color.Unspecified keeps the drawable's own colors. testCancelId lets tests
                // locate and click this icon.
                Icon(
                    painter = painterResource(R.drawable.v5_cancel_grey),
                    contentDescription = stringResource(R.string.remove),
                    modifier = Modifier
                        .size(26.dp)
                        .padding(end = 8.dp)
                        .clickable {
                            onCancelClick()
                        }
                        .semantics { testTag = testCancelId },
                    tint = Color.Unspecified
                )
            }
        }
        Column {
            // Option order fixes the indices sent to onOptionSelected: 0 is rest/block, 1 is
            // always allow, 2 is allow for. With showAllowFor false and an appTime other than
            // 00:00 or 24:00, selectedOption is the allow-for label, which is absent from this
            // list, so no button shows as selected.
            val options = if (showAllowFor) {
                listOf(
                    stringResource(R.string.rest_block),
                    stringResource(R.string.always_allow),
                    stringResource(R.string.allow_for)
                )
            } else {
                listOf(
                    stringResource(R.string.rest_block),
                    stringResource(R.string.always_allow)
                )
            }

            // Each option is a radio row followed by a divider. Only the third option also gets
            // the time row and its own inner divider.
            options.forEachIndexed { index, text ->
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Clicking the option that is already selected does nothing.
                        RadioButton(
                            selected = (text == selectedOption),
                            onClick = {
                                if (text != selectedOption) {
                                    // The timed option reports through onTimeTextClick with 1 and
                                    // 0 and never through onOptionSelected, so the caller hears
                                    // about index 2 only through that callback.
                                    if (options.size > 2 && text == options[2]) {
                                        onTimeTextClick(1, 0)
                                    } else {
                                        // Resets the shown time before reporting the index. The
                                        // next composition reassigns these from appTime whenever
                                        // it contains a colon.
                                        hour = 1
                                        minute = 0
                                        onOptionSelected(index)
                                    }
                                }
                            },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = primaryColor,
                                unselectedColor = Color.Gray
                            )
                        )
                        // remember inside the loop keeps one interaction source per option
                        // position. With indication set to null, tapping the label shows no
                        // ripple.
                        val interactionSource = remember { MutableInteractionSource() }
                        Text(
                            text = text,
                            modifier = Modifier.clickable(
                                indication = null,
                                interactionSource = interactionSource
                            ) {
                                // Same branching as the radio button, so tapping the label behaves
                                // exactly like tapping the button.
                                if (text != selectedOption) {
                                    if (options.size > 2 && text == options[2]) {
                                        onTimeTextClick(1, 0)
                                    } else {
                                        hour = 1
                                        minute = 0
                                        onOptionSelected(index)
                                    }
                                }
                            },
                            style = TextStyle(
                                color = colorResource(R.color.black_700),
                                fontFamily = openSans,
                                fontWeight = FontWeight.W400,
                                fontSize = 17.sp,
                            )
                        )
                    }
                    if (options.size > 2 && text == options[2]) {
                        // Time row
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 48.dp, end = 18.dp
                                )
                                .clickable {
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The time row is always drawn under the third option but is active
                            // only when allow for is the derived selection.
                            val isAllowFor = selectedOption == options[2]
                            // Zero padding gives two digits. Hour 1 and minute 5 render as "01h
                            // 05m", and appTime "10:45" renders as "10h 45m". String.format uses
                            // the default locale here.
                            val formattedHour = String.format("%02d", hour)
                            val formattedMinute = String.format("%02d", minute)
                            Text(
                                text = "${formattedHour}h $formattedMinute" + "m",
                                modifier = Modifier
                                    .weight(1f)
                                    .alpha(
                                        if (isAllowFor) {
                                            // Full opacity when active and half when inactive,
                                            // matching the enabled flag on the clickable below.
                                            1f
                                        } else {
                                            0.5f
                                        }
                                    )
                                    .clickable(enabled = isAllowFor) {
                                        // Passes the displayed hour and minute, which are either
                                        // the values parsed from appTime or the 1 and 0 fallback.
                                        showTimeRangePicker(
                                            hour, minute
                                        )
                                    }
                                    .semantics { testTag = appTimerText },
                                style = TextStyle(
                                    color = colorResource(R.color.black_600),
                                    fontFamily = openSans,
                                    fontWeight = FontWeight.W400,
                                    fontSize = 17.sp,
                                )
                            )
                            // Clock icon opening the time picker
                            Icon(
                                painter = painterResource(R.drawable.v5_clock),
                                contentDescription = stringResource(R.string.bed_time),
                                modifier = Modifier
                                    .size(25.dp)
                                    .padding(start = 8.dp)
                                    .clickable(enabled = isAllowFor) {
                                        // The clock icon uses the same enabled flag and callback
                                        // as the time text, so either target responds only while
                                        // allow for is selected.
                                        showTimeRangePicker(
                                            hour, minute
                                        )
                                    },
                                tint = Color.Unspecified
                            )
                        }
                        // End time row
                        Spacer(modifier = Modifier.height(4.dp))
                        // Divider
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 48.dp, end = 18.dp
                                ),
                            color = colorResource(R.color.grey_3)
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // End Divider
                    }
                }
                // This divider follows every option, whether or not the option carries a time row.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    color = colorResource(R.color.black_200)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ApplicationRadioGroupPreview() {
    // Uses the default showAllowFor of false, so only two options render. Because appTime 10:45
    // derives allow for, neither option appears selected.
    ApplicationRadioGroup(
        label = "Shortcuts",
        avatarUrl = "",
        primaryColor = Color.Blue,
        onOptionSelected = { index -> println("Selected option: $index") },
        onTimeTextClick = { hour, minute -> println("Time clicked: ${hour}h $minute" + "m") },
        appBlocked = false,
        testId = "",
        testCancelId = "",
        appTime = "10:45"
    )
}

@Preview(showBackground = true)
@Composable
fun ApplicationRadioGroupPreview2() {
    // With showAllowFor true, the third option is selected and its time row reads "10h 45m" at
    // full opacity, with both the text and the clock icon clickable.
    ApplicationRadioGroup(
        label = "Shortcuts",
        avatarUrl = "",
        primaryColor = Color.Blue,
        onOptionSelected = { index -> println("Selected option: $index") },
        onTimeTextClick = { hour, minute -> println("Time clicked: ${hour}h $minute" + "m") },
        showAllowFor = true,
        appBlocked = false,
        testId = "",
        testCancelId = "",
        appTime = "10:45",
    )
}
