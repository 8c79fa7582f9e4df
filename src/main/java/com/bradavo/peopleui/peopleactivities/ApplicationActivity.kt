/*
 * Shows the apps saved for a profile and lets the user search for apps, add or remove them and set
 * a daily time for each one. onCreate reads the runtime state, styles the system bars and stores
 * the PROFILE_ID extra in the view model. It then sets the Compose content and starts four
 * collectors that turn view model responses into the activity's observable state. onStart copies
 * the feature flags and asks for the saved list, or shows a no-internet error if offline. UI
 * callbacks call the view model, and the results come back through the collectors. A successful
 * add or remove reloads the saved list.
 */
package com.bradavo.peopleui.peopleactivities

import android.app.TimePickerDialog
import android.content.DialogInterface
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
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.AppEntity
import com.bradavo.people.PeopleModel.AppSearchResponse
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.ApplicationUi
import com.bradavo.peopleui.peopleuimodel.ApplicationUIModel
import com.bradavo.peopleui.peopleviewmodel.ApplicationViewModel
import com.bradavo.uitoolkit.compose.basic.people.DurationTimePickDialog
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class ApplicationActivity : BaseActivity() {

    /**
     * These dialog flags and the error text are observable Compose state, shared by the collectors
     * and the page. They are var because PeopleApplicationPage assigns them again through
     * remember.
     */
    internal var showErrorDialog = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal var showConfirmDialog = mutableStateOf(false)
    internal var errorDescription = mutableStateOf("")
    private val applicationViewModel: ApplicationViewModel by viewModels()
    private lateinit var runtimeState: IRuntimeState

    /**
     * This holds the feature flags, the saved-list response and the search response. It is always
     * replaced with copy, so Compose sees a new value and the other fields stay as they were.
     */
    internal var applicationUiModel = mutableStateOf(ApplicationUIModel())
    private var popupDescription = mutableStateOf("")
    /**
     * onRemoveClick sets these before it shows the confirm dialog. The dialog runs the stored
     * action once, then sets it back to an empty lambda.
     */
    private var popupDialogPositiveClick: () -> Unit = fun() {}
    private var popupDialogNegativeClick: () -> Unit = fun() {}
    /**
     * This is assigned only in showTimePickerDialog, and it is replaced each time a picker is
     * opened.
     */
    private lateinit var mTimePicker: DurationTimePickDialog


    override fun onStart() {
        super.onStart()
        // The state stored under "FEATURES" is used only if it is a DashboardAvailabilityModel;
        // otherwise a default model is used. This runs on every onStart, so the flags are read
        // again whenever the screen comes back.
        applicationUiModel.value = applicationUiModel.value.copy(featuresResponse = if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel) runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel else DashboardAvailabilityModel())
        // When offline, nothing is loaded and only the error dialog opens.
        if (isInternetAvailable()) {
            applicationViewModel.loadPeopleApplicationUi()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be set here, because onStart reads runtimeState and runs after onCreate.
        runtimeState = (application as IBradavoApplication).runtimeState
        val darkIcons = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val lightIcons = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )
        // The first argument styles the status bar and the second styles the navigation bar.
        enableEdgeToEdge(lightIcons,darkIcons)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // This asks for dark status-bar icons, drawn over the light bar.
        windowInsetsController.isAppearanceLightStatusBars = true
        // A missing extra becomes "", and an empty profileId hides the time-limit controls on the
        // page.
        applicationViewModel.profileId = intent.getStringExtra("PROFILE_ID") ?: ""
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background,
            ) {
                PeopleApplicationPage()
            }
        }
        // Each collector runs in lifecycleScope, so it lives as long as the activity. Loading
        // shows the progress dialog, and Success or Error hides it.
        lifecycleScope.launch {
            applicationViewModel.peopleApplication.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        applicationUiModel.value = applicationUiModel.value.copy(savedAppResponse = it.data)
                    }

                    is BaseResponse.Error -> {
                        // On error the saved-list response is cleared, so the entries from an
                        // earlier load are not shown under the error.
                        applicationUiModel.value = applicationUiModel.value.copy(savedAppResponse = AppSearchResponse())
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = applicationErrorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
        lifecycleScope.launch {
            applicationViewModel.peopleSelectedApplication.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // After a save succeeds, the search results are cleared and the saved list
                        // is reloaded. The progress dialog is hidden later by the
                        // peopleApplication collector when that reload succeeds or fails.
                        applicationUiModel.value = applicationUiModel.value.copy(appSearchResponse = AppSearchResponse())
                        applicationViewModel.loadPeopleApplicationUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = applicationErrorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
        lifecycleScope.launch {
            applicationViewModel.peopleRemoveApp.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // This reloads the saved list, and the peopleApplication collector updates
                        // the list and hides the progress dialog.
                        applicationViewModel.loadPeopleApplicationUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = applicationErrorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
        lifecycleScope.launch {
            applicationViewModel.peopleApplicationSearch.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // A successful search replaces only the search results, and the saved list
                        // is left as it is.
                        applicationUiModel.value = applicationUiModel.value.copy(appSearchResponse = it.data)
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        applicationUiModel.value = applicationUiModel.value.copy(appSearchResponse = AppSearchResponse())
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = applicationErrorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    @Composable
    fun PeopleApplicationPage() {
        // These fields keep the state instances created with the activity, so values set by the
        // collectors in onCreate or by onStart before the first composition are preserved.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        showConfirmDialog = remember { showConfirmDialog }
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        // The allow-for time controls are shown only when a profile id is present and the
        // timeLimit feature flag is on.
        val timeLimitEnable = applicationViewModel.profileId.isNotEmpty() && applicationUiModel.value.featuresResponse.timeLimit
        ApplicationUi(
            primaryColor = primaryColor,
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            }, applicationSearch = applicationUiModel.value.getSearchAppList(),
            savedList = applicationUiModel.value.getSavedApplicationList(),
            onRemoveClick = {
                popupDescription.value = getString(R.string.delete_msg_alert)+" \"" + it.name + "\"?"
                popupDialogPositiveClick = fun() {
                    // The confirmed action removes this app through the view model; success then
                    // reloads the saved list through the peopleRemoveApp collector.
                    applicationViewModel.loadPeopleSelectedRemoveApp(it)
                    showConfirmDialog.value = false
                }
                popupDialogNegativeClick = fun() {
                    showConfirmDialog.value = false

                }
                showConfirmDialog.value = true
            },
            searchText = applicationViewModel.applicationFormState.value.searchTextChanged,
            onSearchTextChanged = {
                if(it.length<2){
                    // A query shorter than 2 characters clears the search results here. The text
                    // is still passed to the view model, so the search field stays in step with
                    // what the user typed.
                    applicationUiModel.value = applicationUiModel.value.copy(appSearchResponse = AppSearchResponse())
                }
                applicationViewModel.onSelectionChange(it)
            },
            showAllowFor = timeLimitEnable,
            onSearchIconClick = {
                applicationViewModel.searchTextIconClick(it)
            },
            onApplicationSelectedForSave = {
                if (applicationUiModel.value.isInSavedList(it)) {
                    // An app that is already in the saved list gives an error message and is not
                    // sent to the server again.
                    errorDescription.value = it.name + " " + getString(R.string.is_already_added_in_the_list)
                    showErrorDialog.value = true
                } else {
                    applicationViewModel.loadPeopleSelectedApplication(it)
                }
            },
            onApplicationStatusChange = { index, appId ->
                if (index == 0) {
                    // Index 0 sends the entity with true and any other index sends false; both
                    // send "00:00" as the time.
                    applicationViewModel.loadPeopleSelectedApplication(AppEntity(appId, "", true, "", "00:00"))
                } else {
                    applicationViewModel.loadPeopleSelectedApplication(AppEntity(appId, "", false, "", "00:00"))
                }
            },
            onAppTimeSelected = { hour, min, appId ->
                var timeStr = if (hour < 10) {
                    "0$hour:"
                } else {
                    "$hour:"
                }

                timeStr = if (min < 10) {
                    "${timeStr}0$min"
                } else {
                    "$timeStr$min"
                }
                applicationViewModel.loadPeopleSelectedApplication(AppEntity(appId, "", false, "", timeStr))
            },
            showTimeRangePicker = { app, hour, min ->
                val timeSetListener = TimePickerDialog.OnTimeSetListener { view, mHourOfDay, mMinuteOfDay ->
                    try {
                        // The hour is padded to two digits and then the minute, so 7 and 5 give
                        // "07:05" and 12 and 30 give "12:30".
                        val updatedTime = if (mHourOfDay < 10) {
                            "0$mHourOfDay:"
                        } else {
                            "$mHourOfDay:"
                        }

                        val timeStr = if (mMinuteOfDay < 10) {
                            "${updatedTime}0$mMinuteOfDay"
                        } else {
                            "$updatedTime$mMinuteOfDay"
                        }

                        // The chosen time is sent with the flag false, the same way
                        // onAppTimeSelected sends it.
                        applicationViewModel.loadPeopleSelectedApplication(AppEntity(app.id, "", false, "", timeStr))
                    } catch (ex: Exception) {
                    }
                }
                showTimePickerDialog(hour.toString(), min.toString(), timeSetListener)
            }
        )
        // The title is the app name, or the app_name string resource when the name is empty. Both
        // buttons only close the dialog.
        if (showErrorDialog.value) {
            val title = if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName()
            val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            GenericDialog(
                title = title,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = primaryColor,
                onPositiveClick = fun() { showErrorDialog.value = false },
                onNegativeClick = fun() { showErrorDialog.value = false })
        }

        // The stored action runs before it is reset to an empty lambda, and the dialog closes
        // after that, so each confirmation runs its action once.
        if (showConfirmDialog.value) {
            val title = if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName()
            val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            GenericDialog(
                title = title,
                message = popupDescription.value,
                positiveButtonText = stringResource(R.string.yes),
                negativeButtonText = stringResource(R.string.no),
                primaryColor = primaryColor,
                onPositiveClick = {
                    popupDialogPositiveClick.invoke()
                    popupDialogPositiveClick = {}
                    popupDialogPositiveClick = {}
                    showConfirmDialog.value = false
                },
                onNegativeClick = {
                    popupDialogNegativeClick.invoke()
                    popupDialogNegativeClick = {}
                    popupDialogNegativeClick = {}
                    showConfirmDialog.value = false
                })
        }

        // The progress dialog stays up while showProgressDialog is true, which happens after any
        // collector receives Loading and until a later response clears it.
        if (showProgressDialog.value) {
            val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            ProgressDialog(
                primary = primaryColor
            )
        }
    }

    /**
     * Two server messages are matched without regard to case and replaced with localized strings.
     * For example, "no APP found" gives no_app_found. Every other error is passed to errorHandling
     * along with its type.
     */
    internal fun applicationErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc.equals("Select an application to get started", ignoreCase = true)) {
            getString(R.string.select_an_application)
        } else if (errorDesc.equals("No app found", ignoreCase = true)) {
            getString(R.string.no_app_found)
        } else {
            errorHandling(errorType, errorDesc)
        }
    }

    /**
     * Both strings must hold whole numbers, because toInt throws NumberFormatException otherwise.
     * The caller passes hour.toString() and min.toString().
     */
    private fun showTimePickerDialog(mHourStr: String, mMinuteStr: String, mTimeSetListener: TimePickerDialog.OnTimeSetListener) {
        var mHour = mHourStr.toInt()
        var mMinute = mMinuteStr.toInt()

        // An hour of 24 is treated as 0, so "24" and "0" become 0:00. The check below then turns
        // 0:00 into 1:00, so the picker never opens at a zero time.
        if (mHour == 24) {
            mHour = 0
        }

        if (mHour == 0 && mMinute == 0) {
            mHour = 1
        }

        // The picker uses a 24-hour view and moves the minutes in steps of 5.
        mTimePicker = DurationTimePickDialog(
            context = this,
            themeResId = R.style.HoloDialog,
            listener = mTimeSetListener,
            hourOfDay = mHour,
            minute = mMinute,
            is24HourView = true,
            increment = 5
        )
        // The picker itself is passed as the click listener for both buttons, so it handles Done
        // and cancel. The positive label is the fixed text "Done", while the negative label comes
        // from resources.
        mTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, "Done", mTimePicker as DialogInterface.OnClickListener?)
        mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), mTimePicker as DialogInterface.OnClickListener?)
        mTimePicker.setMin(0, 1)
        mTimePicker.show()
    }
}
