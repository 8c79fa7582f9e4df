/*
 * Lets the user view, add and delete the time ranges stored for one day of a profile, in either a
 * parental-control mode or a persona mode chosen by `timeLimitUiModel.isParentalControl`.
 * `onCreate` reads the profile and day from the intent, sets the Compose content and starts
 * collectors on the view model's result flows. `onStart` then asks the view model to load the
 * day's ranges. Each add or delete result triggers a fresh load. Every collector writes to the
 * same shared states (progress flag, error flag, error text and UI model), and `AddTimeRangePage`
 * recomposes from those states.
 */
package com.bradavo.peopleui.peopleactivities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.BedTime
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.AddTimeUi
import com.bradavo.peopleui.peoplecompose.formatTimeFromApiFormat
import com.bradavo.peopleui.peopleuimodel.AddTimeRangeUiModel
import com.bradavo.peopleui.peopleviewmodel.AddTimeRangeViewModel
import com.bradavo.uitoolkit.compose.dialog.AddTimeBottomSheet
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import java.util.Date
import kotlinx.coroutines.launch

class AddTimeRangeActivity : BaseActivity() {

    /**
     * Compose state read by `AddTimeRangePage`; the flow collectors and dialog buttons flip it to
     * show or hide the error dialog.
     */
    var showErrorDialog = mutableStateOf(false)
    var showAddTimePopup = mutableStateOf(false)
    /**
     * Set by a remove click and cleared by either button of the delete confirmation dialog.
     */
    private var showDeleteConfirmDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    /**
     * Text shown in the error dialog; it is set together with `showErrorDialog` whenever a request
     * fails.
     */
    var errorDescription = mutableStateOf("")

    private lateinit var dateAndTimeFormat: DateAndTimeFormat
    private lateinit var runtimeState: IRuntimeState
    /**
     * -1 means no index was supplied; the add helpers then ask the UI model for one via
     * `getIndex(dayIndex)` instead of sending -1.
     */
    private var idxLocale = -1
    /**
     * Start and end passed into the bottom sheet in API time format; `addTimeClick` overwrites
     * both before the sheet opens.
     */
    private var startTime: String = "0000"
    private var endTime: String = "1200"
    /**
     * Range picked for deletion; its start, end and idx are read by the delete confirmation
     * dialog.
     */
    private var selectedTime: BedTime = BedTime()

    /**
     * Activity-scoped view model, so it outlives configuration changes while these collectors are
     * relaunched with each `onCreate`.
     */
    val addTimeRangeViewModel: AddTimeRangeViewModel by viewModels()
    /**
     * Holds the format helper, dashboard data and fetched ranges; it is always replaced with
     * `copy`, so Compose sees a new value and recomposes.
     */
    var timeLimitUiModel = mutableStateOf(AddTimeRangeUiModel())

    override fun onStart() {
        // Rebuilt on every start, so a change to the device time settings since the last start is
        // picked up.
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        // `copy` keeps any `bedTimeMultipleResponse` already loaded. The dashboard comes from the
        // runtime state under "DASHBOARD" and falls back to an empty model when it is absent or of
        // another type. `runtimeState` is set in `onCreate`, which runs before this.
        timeLimitUiModel.value = timeLimitUiModel.value.copy(
            dateAndTimeFormat = dateAndTimeFormat,
            dashboardResponse = runtimeState.getAnyState(
                "DASHBOARD"
            ) as? DashboardResponseModel ?: DashboardResponseModel()
        )
        // The progress dialog is raised before the load starts; the `bedTimeMultiple` collector
        // lowers it on Success, Error or any other state.
        showProgressDialog.value = true
        // With no connection no request is made, and the no-internet message is shown in place of
        // the progress dialog.
        if (isInternetAvailable()) {
            if (timeLimitUiModel.value.isParentalControl) {
                addTimeRangeViewModel.loadbedTimeMultipleUi()
            } else {
                addTimeRangeViewModel.loadPersonaBedTimeMultipleUi()
            }
        } else {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value =
                getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        // Assumes the application class implements `IBradavoApplication`; any other application
        // class makes this cast throw.
        runtimeState =
            (this.application as IBradavoApplication).runtimeState
        val darkScrim = resources.getColor(com.bradavo.peopleui.R.color.black)
        val lightScrim = resources.getColor(com.bradavo.peopleui.R.color.white)

        // Light status bar with a white scrim and dark navigation bar with a black scrim, drawing
        // content edge to edge.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                lightScrim, lightScrim
            ),
            navigationBarStyle = SystemBarStyle.dark(
                darkScrim
            )
        )
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)

        // Asks for dark status bar icons so they stay visible on the light scrim.
        windowInsetsController.isAppearanceLightStatusBars = true
        // `getStringExtra` returns null when the extra is missing, and `toString()` on null yields
        // the text "null", so `profileId` is never null. A missing day index defaults to 0.
        addTimeRangeViewModel.profileId = intent.getStringExtra("PROFILE_ID").toString()
        addTimeRangeViewModel.dayIndex = intent.getIntExtra("DAY_INDEX", 0)
        addTimeRangeViewModel.dayName = intent.getStringExtra("DAY_NAME").toString()

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI automation tools can
                        // find nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                AddTimeRangePage()
            }
        }

        lifecycleScope.launch {
            // Load results: Success stores the fetched ranges, and `AddTimeRangePage` derives the
            // shown day from them. Error shows the text built by `errorHandling`. Loading shows
            // progress, and any other state clears both dialogs.
            addTimeRangeViewModel.bedTimeMultiple.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        timeLimitUiModel.value =
                            timeLimitUiModel.value.copy(bedTimeMultipleResponse = it.data)
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            addTimeRangeViewModel.bedTimeMultiple.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        timeLimitUiModel.value =
                            timeLimitUiModel.value.copy(bedTimeMultipleResponse = it.data)
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Add results in parental-control mode: Success closes the bottom sheet and reloads
            // the list for the current mode. Error text comes from `multipleSetErrorHandling`, so
            // known server messages get their own strings.
            addTimeRangeViewModel.bedTimeMultipleSet.collect { it ->
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        showAddTimePopup.value = false
                        if (timeLimitUiModel.value.isParentalControl) {
                            addTimeRangeViewModel.loadbedTimeMultipleUi()
                        } else {
                            addTimeRangeViewModel.loadPersonaBedTimeMultipleUi()
                        }

                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = multipleSetErrorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Add results in persona mode: Success reloads the persona list. Errors go through
            // plain `errorHandling`.
            addTimeRangeViewModel.bedTimeMultipleSetPersona.collect { it ->
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        addTimeRangeViewModel.loadPersonaBedTimeMultipleUi()

                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Delete results: Success reloads the list for the current mode, so the removed range
            // disappears only after the server confirms.
            addTimeRangeViewModel.bedTimeMultipleRemove.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        if (timeLimitUiModel.value.isParentalControl) {
                            addTimeRangeViewModel.loadbedTimeMultipleUi()
                        } else {
                            addTimeRangeViewModel.loadPersonaBedTimeMultipleUi()
                        }
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Persona delete results: on Success only the persona list is reloaded.
            addTimeRangeViewModel.bedTimeMultipleRemovePersona.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false

                        addTimeRangeViewModel.loadPersonaBedTimeMultipleUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * Maps server error descriptions to local strings by substring, testing in order with the
     * first match winning. For example, a description containing "duplicated time requested"
     * yields `bed_time_adjust`. Anything unmatched falls back to `errorHandling` with the original
     * type and text.
     */
    fun multipleSetErrorHandling(errorType: Int, errorDesc: String): String {
        if (errorDesc.contains("duplicated time requested")) {
            return getString(R.string.bed_time_adjust)

        }
        if (errorDesc.contains("Maximum time limit per day is 5. This request exceeds that limit")) {
            return getString(R.string.bed_time_limits)

        }

        if (errorDesc.contains("invalid time request")) {
            return getString(R.string.invalid_time_req)

        }
        return errorHandling(errorType, errorDesc)


    }

    @Composable
    fun AddTimeRangePage() {
        // Replaces the field with a remembered state seeded from its current value. Because the
        // collectors write through the field, they update this remembered instance from then on.
        showErrorDialog = remember {
            mutableStateOf(showErrorDialog.value)
        }
        showProgressDialog = remember { mutableStateOf(showProgressDialog.value) }
        // `parseColor` throws on a string it cannot parse, so `primaryColor` must be a valid color
        // string.
        val pageColor =
            Color(android.graphics.Color.parseColor(primaryColor))
        val timeFormat =
            dateAndTimeFormat.defaultApiTimeFormatTimeLimits
        val clockFormat = dateAndTimeFormat.timeFormat

        //Filtered Time Based On The Selected Day
        val initialTimeRanges = timeLimitUiModel.value.getTimeLimitsByIndex(
            addTimeRangeViewModel.dayIndex
        )

        // `addTimeClick` stores start, end and idx in plain fields before setting
        // `showAddTimePopup`. The state change triggers the recomposition that reads them, so this
        // order must hold.
        AddTimeUi(
            primaryColor = pageColor,
            selectedDay = addTimeRangeViewModel.dayName,
            apiTimeFormat = timeFormat,
            displayTimeFormat = clockFormat,
            dayTimeLimits = initialTimeRanges,
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            addTimeClick = { start, end, idx ->
                startTime = start
                endTime = end
                idxLocale = idx
                showAddTimePopup.value = true
            },
            onRemoveClick = {
                selectedTime = it
                showDeleteConfirmDialog.value = true
            }
        )


        if (showAddTimePopup.value) {
            val color =
                Color(android.graphics.Color.parseColor(primaryColor))

            // The callback's start and end are treated as display-format times; the add helpers
            // convert them to API format before sending.
            AddTimeBottomSheet(
                startTimeApi = startTime,
                endTimeApi = endTime,
                is24HourFormat = dateAndTimeFormat.is24HourFormat,
                idx = idxLocale,
                apiTimeFormat = dateAndTimeFormat.defaultApiTimeFormatTimeLimits,
                displayTimeFormat = dateAndTimeFormat.timeFormat,
                primaryColor = color,
                onAddTimeLimit = { start, end, idx ->
                    if (timeLimitUiModel.value.isParentalControl) {
                        callAddTimePostAPI(start, end, idx)
                    } else {
                        callAddTimePostAPIForPersona(start, end, idx)
                    }
                },
                onDismiss = { showAddTimePopup.value = false }
            )

        }

        // The message reads as the delete prompt followed by the range in display format. A null
        // start or end is shown as "0000" or "1200" formatted from API format.
        if (showDeleteConfirmDialog.value) {
            val title = this.appName.ifEmpty { stringResource(com.bradavo.peopleui.R.string.app_name) }
            val color = Color(android.graphics.Color.parseColor(primaryColor))
            GenericDialog(
                title = title,
                message = stringResource(com.bradavo.peopleui.R.string.adv_pc_delete_popup) + " " +
                        formatTimeFromApiFormat(
                            inputFormat = dateAndTimeFormat.defaultApiTimeFormatTimeLimits,
                            outputFormat = dateAndTimeFormat.timeFormat,
                            selectedTime.startTime ?: "0000"
                        ) + " " +
                        stringResource(R.string.small_to) + " " +
                                formatTimeFromApiFormat(
                                    inputFormat = dateAndTimeFormat.defaultApiTimeFormatTimeLimits,
                                    outputFormat = dateAndTimeFormat.timeFormat,
                                    selectedTime.endTime ?: "1200"
                                ) + "?",
                positiveButtonText = stringResource(com.bradavo.peopleui.R.string.yes),
                negativeButtonText = stringResource(com.bradavo.peopleui.R.string.no),
                primaryColor = color,
                onPositiveClick = {
                    // Handle deletion logic here
                    if (timeLimitUiModel.value.isParentalControl) {
                        // A null idx is sent as 0. The dialog closes right after dispatching, and
                        // progress then follows from the Loading state of the remove flow.
                        addTimeRangeViewModel.loadbedTimeMultipleRemoveCustomItem(selectedTime.idx ?: 0)
                    } else {
                        addTimeRangeViewModel.loadbedTimeMultipleRemoveCustomItemPersona(selectedTime.idx ?: 0)
                    }
                    showDeleteConfirmDialog.value = false
                },
                onNegativeClick = { showDeleteConfirmDialog.value = false }
            )
        }

        // Both buttons only dismiss; the failed request is not retried.
        if (showErrorDialog.value) {
            val title = this.appName.ifEmpty { stringResource(com.bradavo.peopleui.R.string.app_name) }
            val color = Color(android.graphics.Color.parseColor(primaryColor))
            GenericDialog(
                title = title,
                message = errorDescription.value,
                positiveButtonText = stringResource(com.bradavo.peopleui.R.string.ok),
                primaryColor = color,
                onPositiveClick = {
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                }
            )
        }
        // Drawn last, so it appears above whichever other dialog is shown.
        if (showProgressDialog.value) {
            val color = Color(android.graphics.Color.parseColor(primaryColor))
            ProgressDialog(
                primaryColor = color
            )
        }
    }

    /**
     * Sends a parental-control add for the current profile and day with `enable` always true. Here
     * idx -1 becomes the index the UI model returns for `dayIndex`.
     */
    private fun callAddTimePostAPI(start: String, end: String, idx: Int) {

        addTimeRangeViewModel.loadbedTimeMultipleSetForCustomTime(
            startTime = formatTimeToApiFormat(start),
            endTime = formatTimeToApiFormat(end),
            profileId = addTimeRangeViewModel.profileId,
            day = addTimeRangeViewModel.dayIndex,
            enable = true,
            idx = if (idx == -1) timeLimitUiModel.value.getIndex(addTimeRangeViewModel.dayIndex) else idx
        )
    }

    /**
     * Persona counterpart of `callAddTimePostAPI`, with the same time conversion and idx rule.
     */
    private fun callAddTimePostAPIForPersona(start: String, end: String, idx: Int) {

        addTimeRangeViewModel.loadbedTimeMultipleSetForCustomTimePersona(
            startTime = formatTimeToApiFormat(start),
            endTime = formatTimeToApiFormat(end),
            profileId = addTimeRangeViewModel.profileId,
            day = addTimeRangeViewModel.dayIndex,
            enable = true,
            idx = if (idx == -1) timeLimitUiModel.value.getIndex(addTimeRangeViewModel.dayIndex) else idx
        )
    }

    /**
     * Parses with the display format and re-formats with the API format; for instance, with a
     * display pattern h:mm a and an API pattern HHmm, "9:30 PM" becomes "2130". A null parse
     * result formats the current time, and any exception returns an empty string that is still
     * sent as the time.
     */
    private fun formatTimeToApiFormat(time: String): String {
        val uiTimeFormat = dateAndTimeFormat.timeFormat
        val apiTimeFormat = dateAndTimeFormat.defaultApiTimeFormatTimeLimits

        return try {
            val date = uiTimeFormat.parse(time)
            apiTimeFormat.format(date ?: Date())
        } catch (e: Exception) {
            "" // Empty when parsing fails
        }
    }
}
