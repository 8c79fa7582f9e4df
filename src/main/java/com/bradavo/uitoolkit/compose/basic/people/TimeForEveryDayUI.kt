/*
 * Renders a pair of side-by-side start and end time fields. Tapping either field opens the
 * platform TimePickerDialog and writes the picked time back as a formatted string.
 * TimeForEveryDayUi owns the two selected values and passes each one to a timePicker, which keeps
 * its own displayed copy and forwards picks through onValueChange. showTimePicker turns the
 * dialog's hour and minute into a four-digit string, parses it with apiTimeFormat and re-formats
 * it with displayTimeFormat, while parseHour and parseMinute read a shown time back with
 * displayTimeFormat to seed the dialog. Parse failures fall back to the current time when building
 * a result, and to zero when seeding the dialog.
 */
package com.bradavo.uitoolkit.compose.basic.people

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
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
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Two time fields seeded from startTime and endTime. Because the state below is remembered, these
 * parameters are read only on first composition, so later changes to them from the caller do not
 * reach the fields.
 */
@Composable
fun TimeForEveryDayUi(
    startTime: String,
    endTime: String,
    startTimeLabel: String = "",
    endTimeLabel: String = "",
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourView: Boolean,
    startTimeSelect: (String) -> Unit = {},
    endTimeSelect: (String) -> Unit = {},
) {

    // These resource strings serve as test tags for the two columns, not as visible text.
    val startTimeTxt = stringResource(R.string.start_time_lay)
    val endTimeTxt = stringResource(R.string.end_time_lay)

    // --------------------------------------------------
    // STATE
    // --------------------------------------------------
    var selectedStartTime by remember { mutableStateOf(startTime) }
    var selectedEndTime by remember { mutableStateOf(endTime) }
    // Both callbacks run on every composition of this function, including the first, so callers
    // receive the initial values before any pick. A pick then calls the matching callback once
    // from onValueChange and again when the state change recomposes this function.
    startTimeSelect(selectedStartTime)
    endTimeSelect(selectedEndTime)

    // --------------------------------------------------
    // UI
    // --------------------------------------------------
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        // FROM TIME
        timePicker(
            label = startTimeLabel.ifEmpty { stringResource(R.string.start_time_rule) },
            modifier = Modifier
                .weight(1f)
                .semantics { testTag = startTimeTxt },
            defaultTime = selectedStartTime,
            apiTimeFormat = apiTimeFormat,
            displayTimeFormat = displayTimeFormat,
            is24HourView = is24HourView,
            onValueChange = {
                selectedStartTime = it
                startTimeSelect(it)
            }
        )

        // Fixed gap between the fields; both pickers have weight 1f, so they split the remaining
        // width equally.
        Spacer(Modifier.width(18.dp))

        // TO TIME
        timePicker(
            label = endTimeLabel.ifEmpty { stringResource(R.string.end_time_rule) },
            modifier = Modifier
                .weight(1f)
                .semantics { testTag = endTimeTxt },
            defaultTime = selectedEndTime,
            apiTimeFormat = apiTimeFormat,
            displayTimeFormat = displayTimeFormat,
            is24HourView = is24HourView,
            onValueChange = {
                selectedEndTime = it
                endTimeSelect(it)
            }
        )
    }
}

/**
 * One labelled, tappable time field that shows selectedTime with a clock icon above a divider and
 * opens the dialog on tap. Its text starts from defaultTime and afterwards changes only through
 * picks made here.
 */
@Composable
fun timePicker(
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourView: Boolean,
    label: String,
    modifier: Modifier = Modifier,
    defaultTime: String,
    onValueChange: (String) -> Unit = {}
) {
    val startTimeValue = stringResource(R.string.from_day_time_txt)
    val startTimeIcon = stringResource(R.string.from_day_img)
    // Compared with label below to detect the end field; only a label equal to this resource text
    // gets the 12 o'clock starting hour.
    val endTimeTo = stringResource(R.string.to)
    // Captured for the dialog, which needs an Android Context rather than a composable scope.
    val context = LocalContext.current

    var selectedTime by remember { mutableStateOf(defaultTime) }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {

        // Label
        Text(
            text = label,
            modifier = Modifier.padding(1.dp),
            style = TextStyle(
                color = colorResource(R.color.gray_6),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )

        Spacer(modifier = Modifier.height(10.dp))

        // TIME
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    // With no time set, the "to" picker opens at 12
                    showTimePicker(
                        apiTimeFormat = apiTimeFormat,
                        displayTimeFormat = displayTimeFormat,
                        context = context,
                        defaultHour = if (defaultTime.isEmpty() && label == endTimeTo) 12 else parseHour(displayTimeFormat, defaultTime),
                        defaultMinute = parseMinute(displayTimeFormat, defaultTime),
                        is24HourView = is24HourView
                    ) { result ->
                        selectedTime = result
                        // selectedTime updates this field's text, and onValueChange lets the
                        // parent store the same string. That string returns here as defaultTime on
                        // recomposition and seeds the next dialog.
                        onValueChange(result)
                    }
                }
                ),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The string is shown exactly as held: initial values are not reformatted through
                // displayTimeFormat, only picked ones are.
                Text(
                    selectedTime,
                    modifier = Modifier.semantics { testTag = startTimeValue },
                    style = TextStyle(
                        color = colorResource(R.color.black_600),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                )

                // Decorative, so contentDescription is null; Color.Unspecified keeps the
                // drawable's own colours instead of tinting it.
                Icon(
                    painter = painterResource(R.drawable.v5_clock),
                    contentDescription = null,
                    modifier = Modifier
                        .height(30.dp)
                        .width(20.dp)
                        .semantics { testTag = startTimeIcon },
                    tint = Color.Unspecified
                )
            }
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(R.color.grey_3)
            )
        }
    }
}

// --------------------------------------------------
// PICKERS
// --------------------------------------------------

fun showTimePicker(
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    context: Context,
    defaultHour: Int,
    defaultMinute: Int,
    is24HourView: Boolean,
    onTimeSelected: (String) -> Unit
) {
    // Opens the dialog immediately at the given hour and minute. The listener runs only when the
    // user confirms, so a dismissed dialog never calls onTimeSelected.
    TimePickerDialog(
        context,
        { _, hour, minute ->

            val hoursStr = if (hour < 10) "0$hour" else hour.toString()
            // Zero-padding makes the string always four digits. For example, hour 9 and minute 5
            // give "09" + "05" = "0905", which apiTimeFormat must accept, as "HHmm" does in the
            // preview.
            val minsStr = if (minute < 10) "0$minute" else minute.toString()

            // A null result or any parse exception substitutes the current moment, so a format
            // that cannot read the four digits yields the present time rather than the picked one.
            val parsedDate = try {
                apiTimeFormat.parse(hoursStr + minsStr) ?: Date()
            } catch (e: Exception) {
                // fallback to current time if parsing fails
                Date()
            }
            // Example: with "HH:mm aa", "0905" parsed as 09:05 formats as "09:05 AM", with the
            // marker text depending on the default locale.
            val formatTime = displayTimeFormat.format(parsedDate)
            onTimeSelected(formatTime)
        },
        defaultHour,
        defaultMinute,
        is24HourView
    ).show()
}

// --------------------------------------------------
// TIME PARSERS
// --------------------------------------------------
fun parseHour(
    inputFormat: SimpleDateFormat,
    time: String
): Int {
    // Returns the 0–23 hour of a time string read with inputFormat. Callers pass
    // displayTimeFormat, so the string is expected in shown form; for example, "09:05 AM" under
    // "HH:mm aa" gives 9.
    return try {
        val date = inputFormat.parse(time)
        Calendar.getInstance().apply {
            // A null parse result leaves the Calendar at the current time, so in that case the
            // hour of now is returned.
            date?.let { this.time = it }
        }.get(Calendar.HOUR_OF_DAY)
    } catch (e: Exception) {
        // Any exception, such as from an empty string or one that does not match the format,
        // yields hour 0, which is midnight.
        0
    }
}

/**
 * Same steps as parseHour but reads Calendar.MINUTE, so it returns 0–59. It gives the current
 * minute on a null parse and 0 on any exception; "09:05 AM" gives 5.
 */
fun parseMinute(
    inputFormat: SimpleDateFormat,
    time: String
): Int {
    return try {
        val date = inputFormat.parse(time)
        Calendar.getInstance().apply {
            date?.let { this.time = it }
        }.get(Calendar.MINUTE)
    } catch (e: Exception) {
        0
    }
}

// ==================================================
// PREVIEW
// ==================================================

@Preview(showBackground = true)
@Composable
fun EverydayPreview() {
    // The preview's startTime and endTime are in HHmm form rather than display form, so they
    // appear as "0123" and "1234" until a pick. Seeding the dialog parses them with "HH:mm aa",
    // which does not match, so the dialog opens at 00:00.
    TimeForEveryDayUi(
        startTime = "0123",
        endTime = "1234",
        apiTimeFormat = SimpleDateFormat("HHmm"),
        displayTimeFormat = SimpleDateFormat("HH:mm aa"),
        is24HourView = true
    )
}
