/*
 * Lets the user pick a time of day from a platform time dialog and hands the choice back as
 * display text. TimePickerSection draws a label and a tappable row holding the current value and a
 * clock icon. A tap opens showTimeLimitPicker, seeded with the hour and minute read from the
 * section's own remembered text. The dialog's choice is zero-padded, parsed with the API format,
 * re-formatted with the display format, stored locally and then forwarded to onTimeChange.
 */
package com.bradavo.uitoolkit.compose.basic.people

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Both SimpleDateFormat arguments must match the strings they handle: the stored value is read
 * back with displayTimeFormat, and the dialog's digits are parsed with apiTimeFormat.
 */
@Composable
fun TimePickerSection(
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourFormat: Boolean,
    label: String,
    timeValue: String,
    onTimeChange: (String) -> Unit
) {
    val context = LocalContext.current
    // Remembered without a key, so timeValue is read only on first composition and later changes
    // from the caller do not reset it. Only picker selections update it, and it seeds the dialog's
    // starting hour and minute.
    var textFValue by remember { mutableStateOf( timeValue) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(bottom = 4.dp),
            style = TextStyle(
                color = colorResource(R.color.gray_6),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
        // The whole box, text and icon together, is the tap target.
        Box(
            modifier = Modifier.clickable(
                // disable the ripple effect and default indicator
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // A new dialog is built on every tap. The callback updates the local text before
                // notifying the caller, so the next opening starts from the last chosen time.
                showTimeLimitPicker(
                    apiTimeFormat = apiTimeFormat,
                    displayTimeFormat = displayTimeFormat,
                    context = context,
                    hour = parseHour(displayTimeFormat, textFValue),
                    minute = parseMinute(displayTimeFormat, textFValue),
                    is24HourFormat = is24HourFormat,
                    onTimeSelected = {
                        textFValue = it
                        onTimeChange(textFValue)
                    }
                )
            },
            contentAlignment = Alignment.TopStart
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.CenterVertically) {

                // Shows the caller's timeValue, not the local state, so a new time appears here
                // only once the caller passes it back through onTimeChange.
                Text(text = timeValue, modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp), style = TextStyle(
                    color = colorResource(R.color.black_600),
                    fontSize = 17.sp, fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ))
                // Color.Unspecified leaves the drawable's own colors untinted.
                Icon(
                    painter = painterResource(R.drawable.v5_clock),
                    contentDescription = null, // Decorative, provide localized description where needed
                    modifier = Modifier
                        .height(30.dp)
                        .width(20.dp),
                    tint = Color.Unspecified,
                )
            }

        }
    }
}

/**
 * Displays an Android TimePickerDialog and passes the selected time, in the display format, to [onTimeSelected]
 */
private fun showTimeLimitPicker(
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    context: Context,
    hour: Int,
    minute: Int,
    is24HourFormat: Boolean,
    onTimeSelected: (String) -> Unit
) {
    TimePickerDialog(
        context,
        { _, mHour, mMinute ->
            val mHourStr = if (mHour < 10) "0$mHour" else "$mHour"
            val mMinuteStr = if (mMinute < 10) "0$mMinute" else "$mMinute"
            // Hour and minute become two digits each and are joined without a separator, so 9:05
            // becomes "0905". Parsing succeeds only if apiTimeFormat accepts that shape.
            val date = try {
                apiTimeFormat.parse("$mHourStr$mMinuteStr") ?: Date()
            } catch (e: Exception) {
                // If parsing throws or returns null, the current time is used instead of the
                // chosen one.
                Date()
            }
            // The listener hands back display text, never the API string.
            val formattedTime = displayTimeFormat.format(date)
            onTimeSelected(formattedTime)
        },
        hour,
        minute,
        is24HourFormat
    ).show()
}


/**
 * Opens a 24-hour picker starting from "12:00". Selections here are not kept because onTimeChange
 * does nothing.
 */
@Preview
@Composable
fun TimeLimitPopupPreview() {
    TimePickerSection(
        apiTimeFormat = SimpleDateFormat("HH:mm"),
        displayTimeFormat = SimpleDateFormat("HH:mm aa"),
        is24HourFormat = true,
        label = stringResource(id = R.string.end_time_rule),
        timeValue = "12:00",
        onTimeChange = {}
    )
}
