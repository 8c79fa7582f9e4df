/*
 * Shows a start row and an end row, each holding a date field and a time field that open platform
 * picker dialogs when tapped. NetworkDurationInputFields keeps no state of its own. It passes the
 * caller's strings to TimeDateInputField as labels, and on a click it hands them to showDatePicker
 * or showTimePicker. Those seed the dialog from the current text and send the user's choice back
 * through the matching callback, formatted with the caller's SimpleDateFormat. A field changes
 * only when the caller stores that string and passes it back in, as TimeIconPreview does with
 * remembered state.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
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
import com.bradavo.uitoolkit.compose.basic.people.parseHour
import com.bradavo.uitoolkit.compose.basic.people.parseMinute
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Composable
fun NetworkDurationInputFields(
    onStartDateSelected: (String) -> Unit = {},
    onEndDateSelected: (String) -> Unit = {},
    onStartTimeSelected: (String) -> Unit = {},
    onEndTimeSelected: (String) -> Unit = {},
    displayDateFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourFormat: Boolean,
    startDate: String = "",
    endDate: String = "",
    startTime: String = "",
    endTime: String = "",
) {
    // The context is read here during composition because the onClick lambdas that build the
    // dialogs are not composable and cannot read LocalContext themselves.
    val context = LocalContext.current
    Column(
        Modifier.padding(start = 40.dp)
    ) {
        StartAndEndTimeText(stringResource(R.string.start_date_time))

        Spacer(Modifier.height(10.dp))

        // Both Boxes use weight(1f), so the date and time fields split the row's width equally on
        // either side of the 20dp spacer.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The label is the caller's string as given. An empty string shows no text, but
                // the field can still be tapped because its row fills the width.
                TimeDateInputField(
                    label = startDate,
                    icon = painterResource(R.drawable.v5_calendar),
                    testId = stringResource(R.string.add_net_start_date_txt),
                    testIdForIcon = stringResource(R.string.start_date_img),
                    onClick = {
                        showDatePicker(
                            displayDateFormat = displayDateFormat,
                            context = context,
                            dateText = startDate,
                            parseFormat = displayDateFormat,
                            onDateSelected = onStartDateSelected
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                TimeDateInputField(
                    label = startTime,
                    icon = painterResource(R.drawable.v5_clock),
                    testId = stringResource(R.string.add_net_start_time_txt),
                    testIdForIcon = stringResource(R.string.start_time_img),
                    onClick = {
                        val hour = parseHour(displayTimeFormat, startTime)
                        val minute = parseMinute(displayTimeFormat, startTime)
                        showTimePicker(
                            displayTimeFormat = displayTimeFormat,
                            context = context,
                            is24HourFormat = is24HourFormat,
                            onTimeSelected = onStartTimeSelected,
                            hour = hour,
                            minute = minute
                        )
                    }
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        StartAndEndTimeText(stringResource(R.string.end_date_time))
        Spacer(Modifier.height(10.dp))

        //End Date/Time
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // This dialog is seeded only from endDate and reports only through
                // onEndDateSelected, so the start and end values are picked independently.
                TimeDateInputField(
                    label = endDate,
                    icon = painterResource(R.drawable.v5_calendar),
                    testId = stringResource(R.string.add_net_end_date_txt),
                    testIdForIcon = stringResource(R.string.end_date_img),
                    onClick = {
                        showDatePicker(
                            displayDateFormat = displayDateFormat,
                            context = context,
                            dateText = endDate,
                            parseFormat = displayDateFormat,
                            onDateSelected = onEndDateSelected
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                TimeDateInputField(
                    label = endTime,
                    icon = painterResource(R.drawable.v5_clock),
                    testId = stringResource(R.string.add_net_end_time_txt),
                    testIdForIcon = stringResource(R.string.end_time_img),
                    onClick = {
                        val hour = parseHour(displayTimeFormat, endTime)
                        val minute = parseMinute(displayTimeFormat, endTime)
                        showTimePicker(
                            displayTimeFormat = displayTimeFormat,
                            context = context,
                            is24HourFormat = is24HourFormat,
                            onTimeSelected = onEndTimeSelected,
                            hour = hour,
                            minute = minute
                        )
                    }
                )
            }
        }
    }
}

/**
 * Both callers pass the same SimpleDateFormat as displayDateFormat and parseFormat, so the text a
 * field shows parses straight back into the dialog's starting date.
 */
private fun showDatePicker(
    displayDateFormat: SimpleDateFormat,
    context: Context,
    dateText: String,
    parseFormat: SimpleDateFormat,
    onDateSelected: (String) -> Unit
) {
    // Today's fields are read first so the dialog still has a valid starting date if parsing the
    // text fails.
    val today = Calendar.getInstance()
    var year = today.get(Calendar.YEAR)
    var month = today.get(Calendar.MONTH)
    var day = today.get(Calendar.DAY_OF_MONTH)
    try {
        // SimpleDateFormat.parse throws ParseException on an empty or unmatched string, so a blank
        // field falls to the catch and the dialog opens at today's date.
        val parsedDate = parseFormat.parse(dateText)
        val cal = Calendar.getInstance()
        // If parse gives no Date, cal keeps the current moment, and year, month and day come out
        // as today.
        parsedDate?.let { cal.time = it }
        year = cal.get(Calendar.YEAR)
        month = cal.get(Calendar.MONTH)
        day = cal.get(Calendar.DAY_OF_MONTH)
    } catch (e: Exception) {
        // Fields not read before the failure stay at today's date
    }

    // DatePickerDialog counts months from 0, as Calendar.MONTH does, so the values pass through
    // without conversion. A parsed March date arrives as month 2 and is shown as March.
    DatePickerDialog(
        context,
        { _, selectedYear, selectedMonth, selectedDay ->
            val selectedDate = try {
                // The new Calendar starts at the current moment, so only the date fields are
                // replaced and the time of day stays. The three set values are combined when
                // cal.time is read, so setting the day before the month does not matter.
                val cal = Calendar.getInstance()
                cal.set(Calendar.DAY_OF_MONTH, selectedDay)
                cal.set(Calendar.MONTH, selectedMonth)
                cal.set(Calendar.YEAR, selectedYear)
                cal.time
            } catch (e: Exception) {
                // If building the date throws, the current moment is formatted instead, so the
                // callback still receives a string.
                Date()
            }
            // The picked date is formatted in the same pattern the field shows and parses, so it
            // can be reopened later.
            val formatted = displayDateFormat.format(selectedDate)
            onDateSelected(formatted)
        },
        year, month,
        day
    ).show()
}

/**
 * Unlike showDatePicker, this function gets hour and minute already worked out by the caller.
 * is24HourFormat only changes how the dialog shows the clock, not the values it reports.
 */
private fun showTimePicker(
    displayTimeFormat: SimpleDateFormat,
    context: Context,
    is24HourFormat: Boolean,
    onTimeSelected: (String) -> Unit,
    hour: Int,
    minute: Int,
) {

    TimePickerDialog(
        context,
        { _, selectedHour, selectedMinute ->
            val selectedTime = try {
                val calendar = Calendar.getInstance()
                // TimePickerDialog reports hours 0 to 23, which is what HOUR_OF_DAY takes. For
                // example, 14 and 30 formatted with "hh:mm aa" gives "02:30 PM". The date part is
                // today's and only appears if the format includes it.
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour)
                calendar.set(Calendar.MINUTE, selectedMinute)
                calendar.time
            } catch (e: Exception) {
                Date()
            }
            onTimeSelected(displayTimeFormat.format(selectedTime))
        },
        hour,
        minute,
        is24HourFormat
    ).show()
}


@Composable
fun TimeDateInputField(
    label: String,
    icon: Painter,
    testId: String,
    testIdForIcon: String,
    onClick: () -> Unit,
    ) {
    // The Column stacks the tappable row above a divider that underlines the field.
    Column {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // remember keeps the same interaction source across recompositions. With indication
            // set to null, tapping the row shows no visual feedback.
            val interactionSource = remember { MutableInteractionSource() }
            // The whole row is clickable, so tapping the text or the empty space between text and
            // icon runs onClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onClick() }
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically

            ) {
                Text(
                    text = label,
                    modifier = Modifier.semantics {
                        // The test tag comes from a string resource passed by the caller, so UI
                        // tests can find each field's text by that resource.
                        this.testTag = testId
                    },
                    style = TextStyle(colorResource(R.color.black_600), 17.sp, FontWeight.W400, fontFamily = openSans)
                )

                // The icon has its own clickable nested inside the row's clickable, which handles
                // taps on the icon. Because it keeps the default indication, it shows feedback
                // that the row does not. contentDescription is null, so accessibility services do
                // not announce the icon.
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp, 18.dp)
                        .semantics {
                            this.testTag = testIdForIcon
                        }.clickable { onClick() },
                    tint = Color.Unspecified
                )
            }
        }
        // Each field gets its own divider, spanning the width of its weighted Box.
        HorizontalDivider()
    }
}

@Preview(showBackground = true, showSystemUi = false)
@Composable
fun TimeIconPreview() {
    // These patterns match the kind of values the real caller supplies. The date pattern is used
    // both to display and to parse dates, so any pattern passed in must parse what it formats.
    val displayDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
    val displayTimeFormat = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
    // Each value is held in remembered state, and the callbacks write into it. The next
    // composition then passes the new strings back as labels, which is how a picked value appears
    // in the field.
    val startDate =  remember { mutableStateOf(displayDateFormat.format(Date())) }
    val endDate = remember { mutableStateOf(displayDateFormat.format(Date())) }
    val startTime = remember { mutableStateOf(displayTimeFormat.format(Date())) }
    val endTime = remember { mutableStateOf(displayTimeFormat.format(Date())) }
    NetworkDurationInputFields(
        onStartDateSelected = { startDate.value = it },
        onEndDateSelected = { endDate.value = it },
        onStartTimeSelected = { startTime.value = it },
        onEndTimeSelected = { endTime.value = it },
        displayDateFormat = displayDateFormat,
        displayTimeFormat = displayTimeFormat,
        is24HourFormat = true,
        startDate = startDate.value,
        endDate = endDate.value,
        startTime = startTime.value,
        endTime = endTime.value
    )
}
