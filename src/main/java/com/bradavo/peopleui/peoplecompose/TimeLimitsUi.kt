/*
 * Renders a time-limits screen: a scaffold whose top bar holds cancel and save actions, over a
 * scrolling column with a heading, a description naming the person, a dropdown for the limit type,
 * and an editor chosen by that type. The screen does not store the chosen type or the picked
 * times; it reports them through callbacks, and the caller must pass the new selectedTimeLimitType
 * back in for the content to change. Its only local state is whether the save button shows, and it
 * is set from the selected type each time the column composes. A preview composable feeds it a
 * sample three-day model.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.people.PeopleModel.BedTime
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import com.bradavo.people.PeopleModel.Day
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.TimeLimitUiModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.people.DaysSection
import com.bradavo.uitoolkit.compose.basic.people.PeopleTimeLimitsHeader
import com.bradavo.uitoolkit.compose.basic.people.TimeForEveryDayUi
import com.bradavo.uitoolkit.compose.basic.people.TimeLimitsPopUpDropDownMenu
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.text.SimpleDateFormat

/**
 * The time formats and the 24-hour flag are not used here; they are handed unchanged to the
 * every-day picker, and the two formats also go to the per-day section.
 */
@Composable
fun TimeLimitsUi(
    onBackClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    primaryColor: Color = colorResource(com.bradavo.uitoolkit.R.color.primary),
    onTimeRangeScreenClick: (dayIndex: Int, dayName: String) -> Unit,
    onTimeLimitTypeChange: (String) -> Unit = {},
    startTimeSelected: (String) -> Unit = {},
    endTimeSelected: (String) -> Unit = {},
    peopleName: String,
    selectedTimeLimitType: String,
    timeLimitUiModel: TimeLimitUiModel,
    apiTimeFormat: SimpleDateFormat,
    displayTimeFormat: SimpleDateFormat,
    is24HourFormat: Boolean
) {
        val timeLimitsDescription = stringResource(R.string.time_limits_description_txt)
    val context = LocalContext.current
    // Recomputed on every recomposition of this function, though only the custom branch below uses
    // the result.
    val timeLimitsByDay = timeLimitUiModel.getTimeLimitsByDay(context)
    // Remembered so the flag survives recomposition; it starts true and is overwritten while the
    // column composes, so its value always follows the last selected type.
    var saveBtnVisibility by remember { mutableStateOf(true) }

    Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)) {
                    // Reads saveBtnVisibility, so a write to it from the branches below recomposes
                    // the header and shows or hides the save action.
                    PeopleTimeLimitsHeader(
                            stringResource(R.string.cancel),
                            stringResource(R.string.save_send),
                            saveBtnVisibility,
                            primaryColor,
                            stringResource(R.string.cancel_btn),
                            stringResource(R.string.add_person_save_lay),
                            { onBackClick() },
                            { onSaveClick() }
                    )
                }
            },
            containerColor = Color.White
    ) { innerPadding ->
        Column(
                modifier =
                        Modifier.fillMaxSize()
                                .padding(innerPadding)
                                .background(Color.White)
                                .verticalScroll(
                                        rememberScrollState()
                                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(10.dp))

            // The trailing lambda is empty, so the heading adds no content of its own.
            HeadingInfo(stringResource(R.string.bed_time), Modifier, "", stringResource(R.string.time_limits_txt)) {
            }

            Spacer(Modifier.height(8.dp))

            // Description text with the person's name filled in
            val timeLimitsDescription = stringResource(R.string.turn_off_internet_v4, peopleName)
            Text(
                    text = timeLimitsDescription,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                    style =
                            TextStyle(
                                    color = colorResource(R.color.black_600),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = openSans
                            )
            )

            Spacer(Modifier.height(16.dp))

            // Choosing an entry only calls onTimeLimitTypeChange; the dropdown and the branches
            // below change only after the caller recomposes with the new value.
            TimeLimitsPopUpDropDownMenu(
                    stringResource(R.string.spiner_relat),
                    "Selected Time",
                    selectedTimeLimitType,
                    stringResource(R.string.spinner_drop_down_img),
                    onTimeLimitTypeChange
            )

            // The selected type is compared with localized string resources, so the caller must
            // supply the exact resource text for the current locale, or neither editor is shown.
            if (selectedTimeLimitType == stringResource(com.bradavo.uitoolkit.R.string.everyday)) {
                // Start and end times come from the model, and picks go straight out through
                // startTimeSelected and endTimeSelected.
                TimeForEveryDayUi(
                        timeLimitUiModel.everyDayStartTime(),
                        timeLimitUiModel.everyDayEndTime(),
                        "", "",
                        apiTimeFormat, displayTimeFormat, is24HourFormat,
                        startTimeSelected, endTimeSelected
                )
                // Writing state during composition is harmless here because writing the same value
                // again does not invalidate readers; only a real change recomposes the header.
                saveBtnVisibility = true
            } else if (selectedTimeLimitType == stringResource(com.bradavo.uitoolkit.R.string.custom_new)) {
                // Each day row reports its index and name through onTimeRangeScreenClick, so
                // per-day edits happen outside this screen.
                DaysSection(onTimeRangeScreenClick, timeLimitsByDay, apiTimeFormat, displayTimeFormat)
                // Save is hidden in custom mode, where changes are made through the per-day time
                // range callback.
                saveBtnVisibility = false
            } else {
                // Any other type string shows no editor but keeps save visible.
                saveBtnVisibility = true
            }

            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
fun TimeLimitsUiPreview() {
    // Three days, 0 to 2, with day 0 holding two ranges; the times are four-digit strings in the
    // same shape as the "HHmm" pattern passed as apiTimeFormat below.
    val daysList =
            listOf(
                    Day(
                            allEnabled = true,
                            bedTime = listOf(
                                BedTime(true, "1200", null, "0800"),
                                BedTime(true, "1800", null, "1400")
                            ),
                            day = 0
                    ),
                    Day(allEnabled = true, bedTime = listOf(
                        BedTime(true, "1100", null, "0900")
                    ), day = 1),
                    Day(allEnabled = true, bedTime = listOf(
                        BedTime(true, "1400", null, "1000")
                    ), day = 2)
            )
    // Top-level allEnable is false, while each sample day sets allEnabled to true.
    val bedTimeMultipleResponse = BedTimeMultipleResponse(allEnable = false, days = daysList)
    val timeLimitUiModel = TimeLimitUiModel(bedTimeMultipleResponse = bedTimeMultipleResponse)

    // The literal "Custom" opens the per-day section only when the custom_new resource resolves to
    // exactly that text; otherwise the else branch runs and no editor appears. The
    // SimpleDateFormat instances use the default locale.
    TimeLimitsUi(
            onBackClick = {},
            onSaveClick = {},
            onTimeRangeScreenClick = { dayIndex, day ->
                println("Clicked on day $day with index $dayIndex")
            },
            onTimeLimitTypeChange = { selectedTimeLimitType ->
                println("Selected time type: $selectedTimeLimitType")
            },
            startTimeSelected = { startTime -> println("Start time selected: $startTime") },
            endTimeSelected = { endTime -> println("End time selected: $endTime") },
            peopleName = "John Doe",
            selectedTimeLimitType = "Custom",
            timeLimitUiModel = timeLimitUiModel,
            apiTimeFormat = SimpleDateFormat("HHmm"),
            displayTimeFormat = SimpleDateFormat("hh:mm aa"),
            is24HourFormat = true
    )
}
