/*
 * Shows and edits one profile's time-limit schedule. onCreate stores the profile id and name from
 * the intent in the view model, sets up the Compose page and starts six collectors on view-model
 * flows. onStart then fetches the schedule from one of two endpoints, chosen by isParentalControl.
 * Each collector copies its result into timeLimitUiModel and switches the shared progress and
 * error states that TimeLimitPage draws. After a successful remove or set-all, the collector
 * reloads the same kind of schedule, so the page re-reads the server after each change. onStart
 * relies on runtimeState, which onCreate assigns; Android always calls onCreate before onStart.
 */
package com.bradavo.peopleui.peopleactivities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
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
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.TimeLimitsUi
import com.bradavo.peopleui.peopleuimodel.TimeLimitUiModel
import com.bradavo.peopleui.peopleviewmodel.TimeLimitsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

class TimeLimitsActivity : BaseActivity() {

    /**
     * Scoped to this activity through viewModels(), so it outlives configuration changes.
     * profileId and name are still written again on every onCreate.
     */
    private val timeLimitsViewModel: TimeLimitsViewModel by viewModels()
    /**
     * Holds everything the page renders. Every update goes through copy and assigns a new value,
     * which makes Compose readers recompose.
     */
    private val timeLimitUiModel = mutableStateOf(TimeLimitUiModel())

    /**
     * Assigned in onCreate and first read in onStart, which follows onCreate in the lifecycle.
     */
    private lateinit var runtimeState: IRuntimeState
    /**
     * Built in onCreate before setContent, because the first composition reads its fields. It is
     * built again on every onStart.
     */
    private lateinit var dateAndTimeFormat: DateAndTimeFormat

    /**
     * These are var because TimeLimitPage reassigns them on first composition.
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)

    /**
     * Runs each time the activity becomes visible, including on return from the add-time-range
     * screen. The schedule is therefore fetched again after every visit there.
     */
    override fun onStart() {
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()

        // Uses the runtime state stored under "DASHBOARD" only when it is a
        // DashboardResponseModel. Null or any other type falls back to an empty model.
        timeLimitUiModel.value =
            timeLimitUiModel.value.copy(dateAndTimeFormat = dateAndTimeFormat,
                dashboardResponse = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel) runtimeState.getAnyState(
                    "DASHBOARD") as DashboardResponseModel else DashboardResponseModel())

        // The spinner is raised before the request. If there is no connection, it is cleared again
        // and the error dialog is shown instead.
        showProgressDialog.value = true
        if (isInternetAvailable()) {
            // This choice decides which endpoint is read. Both paths fill bedTimeMultiple, the
            // schedule that the page shows.
            if (timeLimitUiModel.value.isParentalControl()) {
                timeLimitsViewModel.loadbedTimeMultipleUi()
            } else {
                timeLimitsViewModel.loadPersonaBedTimeMultipleUi()
            }
        } else {
            // The spinner is cleared first, so the error dialog is not shown with a spinner still
            // up.
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }

        // The base class's onStart runs only after the load has been requested.
        super.onStart()
    }

    /**
     * Property initializers run when the object is built, before any lifecycle call, so this
     * exists before onStart uses it even though it is declared below.
     */
    private val errorDescription = mutableStateOf("")

    @SuppressLint("Validate", "InlineApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()

        // The cast throws ClassCastException if the application does not implement
        // IBradavoApplication.
        val app: IBradavoApplication = application as IBradavoApplication
        runtimeState = app.runtimeState

        val dark = SystemBarStyle.dark(
            resources.getColor(R.color.black))

        val light = SystemBarStyle.light(
            resources.getColor(R.color.white), resources.getColor(R.color.white))

        // The light style, white in both modes, goes to the status bar. The dark style, black,
        // goes to the navigation bar.
        enableEdgeToEdge(light, dark)

        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Keeps status bar icons dark in every system theme, so they stay visible on the white
        // bar.
        windowInsetsController.isAppearanceLightStatusBars = true

        // A missing extra is null, and toString on null gives the text "null", not an empty
        // string.
        timeLimitsViewModel.profileId = intent.getStringExtra("PROFILE_ID").toString()
        timeLimitsViewModel.name = intent.getStringExtra("NAME").toString()

        setContent {
            // testTagsAsResourceId exposes Compose test tags as resource ids for UI automation.
            Surface(modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background) {
                TimeLimitPage()
            }
        }

        // Each collector runs in lifecycleScope until the activity is destroyed, including while
        // it is stopped. All six write to the same dialog states, so the latest emission from any
        // flow decides what is shown.
        lifecycleScope.launch {
            timeLimitsViewModel.bedTimeMultiple.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // The response is stored first, because selectedType on the next statement
                        // reads the updated model to work out the type the page shows.
                        timeLimitUiModel.value =
                            timeLimitUiModel.value.copy(bedTimeMultipleResponse = it.data)

                        timeLimitsViewModel.timeLimitState.value =
                            timeLimitsViewModel.timeLimitState.value.copy(
                                timeLimitsType = timeLimitUiModel.value.selectedType(
                                    this@TimeLimitsActivity),
                            )

                        // The persona path below stores its data but leaves timeLimitsType
                        // unchanged.
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // The text comes from the base class's errorHandling and is shown by the
                        // dialog in TimeLimitPage.
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other BaseResponse case hides both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            timeLimitsViewModel.bedTimeMultiplePersona.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        timeLimitUiModel.value =
                            timeLimitUiModel.value.copy(personaBedTimeModel = it.data)

                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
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
            timeLimitsViewModel.bedTimeMultipleRemove.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // The parental schedule is cleared before the reload. The page shows no
                        // removed ranges while the new request, whose result arrives through the
                        // bedTimeMultiple collector, is pending.
                        timeLimitUiModel.value = timeLimitUiModel.value.copy(bedTimeMultipleResponse = null)
                        showProgressDialog.value = false
                        timeLimitsViewModel.loadbedTimeMultipleUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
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
            timeLimitsViewModel.bedTimeMultipleRemovePersona.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // Persona deletion clears personaBedTime and then
                        // reloads the persona ranges.
                        timeLimitUiModel.value = timeLimitUiModel.value.copy(personaBedTimeModel = null)
                        showProgressDialog.value = false
                        // The reloaded data comes back through the bedTimeMultiplePersona
                        // collector.
                        timeLimitsViewModel.loadPersonaBedTimeMultipleUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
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
            timeLimitsViewModel.bedTimeMultipleSetAll.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Unlike remove, set-all keeps the current schedule on screen until the
                        // reload replaces it.
                        timeLimitsViewModel.loadbedTimeMultipleUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // Save errors go through multipleSetErrorHandling, so known server
                        // messages get specific text.
                        errorDescription.value = multipleSetErrorHandling(it.errorType, it.errorDesc)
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
            timeLimitsViewModel.bedTimePersonaMultipleSetAll.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Reloads the persona schedule, which the bedTimeMultiplePersona collector
                        // then stores.
                        timeLimitsViewModel.loadPersonaBedTimeMultipleUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = multipleSetErrorHandling(it.errorType, it.errorDesc)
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

    // Maps known server messages for multi-range saves to localized text
    private fun multipleSetErrorHandling(errorType: Int, errorDesc: String): String {
        // Matches are case-sensitive substrings of the server text and are tested in order, so the
        // first match wins. For example, a message containing "invalid time request" maps to
        // invalid_time_req. Text that matches none of the three falls back to errorHandling with
        // the original type and description.
        return if (errorDesc.contains("duplicated time requested")) {
            getString(R.string.bed_time_adjust)
        } else if (errorDesc.contains("Maximum time limit per day is 5. This request exceeds that limit")) {
            getString(R.string.bed_time_limits)
        } else if (errorDesc.contains("invalid time request")) {
            getString(R.string.invalid_time_req)
        } else {
            errorHandling(errorType, errorDesc)
        }
    }

    /**
     * Reads timeLimitUiModel, errorDescription and the two dialog flags, so any collector write to
     * them recomposes this page.
     */
    @Composable
    fun TimeLimitPage() {
        // On first composition the existing states are remembered, so values set earlier are kept.
        // The collectors read the fields each time they write, so they update the same states this
        // page observes. Across recompositions remember returns the same instances.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }

        // Saving passes the same isParentalControl choice that onStart uses for loading. The
        // time-range screen is opened by an implicit action limited to this app's package, with
        // the profile id, day index and day name as extras.
        TimeLimitsUi(
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onSaveClick = {
                timeLimitsViewModel.saveButton(this@TimeLimitsActivity,
                    timeLimitUiModel.value.isParentalControl(),
                    dateAndTimeFormat)
            },
            Color(android.graphics.Color.parseColor(getPrimaryColor())),
            onTimeRangeScreenClick = { selectedDayIndex, dayName ->
                val intent = Intent("com.bradavo.peopleui.ADD_TIME_RANGE_ACTIVITY")
                intent.setPackage(this.packageName)
                intent.putExtra("PROFILE_ID", timeLimitsViewModel.profileId)
                intent.putExtra("DAY_INDEX", selectedDayIndex)
                intent.putExtra("DAY_NAME", dayName)
                startActivity(intent)
            },
            timeLimitsViewModel::onSelectionChange,
            timeLimitsViewModel::startTimeForEveryDay,
            timeLimitsViewModel::endTimeForEveryDay,
            timeLimitsViewModel.name,
            timeLimitsViewModel.timeLimitState.value.timeLimitsType,
            timeLimitUiModel.value,
            dateAndTimeFormat.defaultApiTimeFormatTimeLimits,
            dateAndTimeFormat.timeFormat,
            dateAndTimeFormat.is24HourFormat,
        )
        // The dialog shows whenever the flag is true. Either button only clears the flag, and the
        // message is the last text stored in errorDescription.
        if (showErrorDialog.value) {
            // The app name from the base class is preferred. When it is empty, the app_name
            // resource is used.
            val appName = if (getAppName().isNotEmpty()) {
                getAppName()
            } else {
                stringResource(R.string.app_name)
            }

            // parseColor throws IllegalArgumentException if the primary colour string cannot be
            // parsed, here and in the two other places it is called.
            val color = Color(android.graphics.Color.parseColor(getPrimaryColor()))

            GenericDialog(title = appName,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                "",
                color,
                onPositiveClick = { showErrorDialog.value = false },
                onNegativeClick = { showErrorDialog.value = false })
        }

        // The progress flag is separate from the error flag. The flows above always clear one when
        // they set the other, but onStart raises the spinner without touching the error flag.
        if (showProgressDialog.value) {
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())), null)
        }
    }
}
