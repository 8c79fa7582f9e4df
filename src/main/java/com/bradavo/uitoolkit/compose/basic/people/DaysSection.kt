package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import java.text.SimpleDateFormat

/**
 * Renders the list of days in a vertical column.
 * @param timeLimitsByDay: Map of time limits per day (e.g., "Sunday": listOf("1600-2000")).
 * @param onClick: Lambda to handle clicks on a day row. The lambda receives the day index (0-6)
 * and the name of the tapped day (Int, String).
 */
@Composable
fun DaysSection(
    onClick: (dayIndex: Int, dayName: String) -> Unit,
    timeLimitsByDay: Map<String, List<String>>,
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat
) {
    // Get the list of localized day names in order
    val days = listOf(
        R.string.day_sun,
        R.string.day_mon,
        R.string.day_tue,
        R.string.day_wed,
        R.string.day_thu,
        R.string.day_fri,
        R.string.day_sat,
    )

    // --- Vertical Layout using Column ---
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header Section
        Spacer(modifier = Modifier.height(16.dp))

        SectionBreakTitle(
            label = stringResource(R.string.wfbh_days),
            testId = stringResource(R.string.sun_mon_lay)
        )

        // The index is the position in Sunday-first order (0..6) and is passed back to onClick.
        days.forEachIndexed { index, dayName ->

            val daySrt = stringResource(dayName)

            // 1. Get the time limits for the current day from the state map
            val limits = timeLimitsByDay[daySrt]
            // The map is keyed by the localized day name, so keys must match these resource
            // strings exactly. A missing day falls back to the no-limit text, but an empty list
            // joins to "" and is formatted below.
            var textToDisplay = limits?.joinToString("\n") ?: stringResource(id = R.string.no_limit)


            // The no-limit text is the sentinel for "nothing to format". A day whose only entry
            // equals that exact text is shown as is instead of being parsed.
            if(textToDisplay != stringResource(R.string.no_limit)) {
                var result = ""
                // Each entry is one range. An empty joined string still gives one item (""), which
                // renders as " - ".
                for (item in textToDisplay.split("\n")) {
                    // The start is taken from the first part and the end from the last part. An
                    // entry without '-' yields the same time on both sides.
                    val times = item.split("-")
                    // Example: "1600-2000" with api "HHmm" formats "1600" and "2000" separately.
                    // An unparsable side becomes "" rather than failing the row.
                    val time1 = formatTimeFromApiFormat(
                        displayTimeFormat = displayTimeFormat,
                        apiTimeFormat = apiTimeFormat,
                        apiTime = times.first().trim()
                    ).orEmpty()
                    val time2 = formatTimeFromApiFormat(
                        displayTimeFormat = displayTimeFormat,
                        apiTimeFormat = apiTimeFormat,
                        apiTime = times.last().trim()
                    ).orEmpty()

                    // Every range ends with a newline so ranges stack one per line.
                    result += "$time1 - $time2\n"
                }
                // Drops the trailing newline added after the last range.
                textToDisplay = result.trim('\n')
            }

            // 2. Prepare for click handling
            val interactionSource = remember { MutableInteractionSource() }

            // Define the click callback
            val handleClick = { onClick(index, daySrt) }

            // 3. Render the row using the reusable composable
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = handleClick
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Call the day item composable
                TimeLimitsDaysItem(
                    // Pass the localized name for display
                    label = daySrt,
                    value = textToDisplay,
                    // Pass resource strings for accessibility content descriptions
                    testId = "",
                    textValueTestId = stringResource(R.string.sun_day_time_txt),
                    dayTestId = stringResource(R.string.day_sun_txt),
                    onClick = handleClick
                )
            }
        }
    }
}

// --- Helper function to format time strings ---
fun formatTimeFromApiFormat(
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    apiTime: String
): String {
    // Any parse or format exception becomes "", so one bad entry blanks only its own side of the
    // range.
    return try {
        // The input must match apiTimeFormat, for example "HHmm" expects "0800", not "08:00".
        val date = apiTimeFormat.parse(apiTime)
        date?.let { displayTimeFormat.format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}

// --- Example Usage/Preview ---
@Preview(showBackground = true)
@Composable
fun DaysSectionPreview() {
    // Define some mock limits for the preview
    val mockLimits = mapOf(
        "Sunday" to listOf("0800 - 1200", "1400 - 1800"),
        "Monday" to listOf("0900 - 1100"),
        "Tuesday" to listOf("No limit"),
        "Wednesday" to emptyList<String>(),
        "Thursday" to listOf("12:00 - 15:00"),
        "Friday" to listOf("16:00 - 20:00"),
        "Saturday" to listOf("18:00 - 22:00"),
    )

    // Preview keys are English day names. They only match when the preview's day resources resolve
    // to those names.
    DaysSection(
        onClick = { index, name ->
            println("Clicked on $name (Index: $index)")
        },
        timeLimitsByDay = mockLimits,
        apiTimeFormat = SimpleDateFormat("HHmm"),
        displayTimeFormat = SimpleDateFormat("HH:mm aa")
    )
}
