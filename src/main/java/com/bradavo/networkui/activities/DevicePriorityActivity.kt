/*
 * Shows and edits a device priority setting: the selected devices, whether the priority is
 * permanent or timed, and its duration. onCreate sets up the system bars and puts
 * DevicePriorityPage on screen. It then starts three collectors on the view model's get, save and
 * delete result flows and requests the current data. Collectors and UI callbacks share the Compose
 * state fields below, which drive one reusable GenericDialog and a ProgressDialog. onStart fetches
 * again only when the runtime flag "IS_DEVICE_SAVED" is set, and clears it.
 */
package com.bradavo.networkui.activities

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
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
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.DevicePriorityUi
import com.bradavo.networkui.viewmodels.DevicePriorityViewModel
import com.bradavo.uitoolkit.compose.basic.people.DurationTimePickDialog
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

internal class DevicePriorityActivity : BaseActivity() {
    private val devicePriorityViewModel: DevicePriorityViewModel by viewModels()
    private lateinit var runtimeState: IRuntimeState

    /**
     * Compose state read by DevicePriorityPage, so writing these from a collector or a callback
     * recomposes the page. showErrorDialog gates a single GenericDialog that serves for errors,
     * success notices and the remove-device confirmation alike.
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    /**
     * Empty means default: the positive text falls back to the OK string, and the negative text is
     * passed to the dialog as an empty string. Both are cleared again after every dialog click.
     */
    private var errorNegativeText = mutableStateOf("")
    private var errorPositiveText = mutableStateOf("")
    /**
     * Action run when the dialog's positive button is pressed, then reset to a no-op. Save success
     * sets it to go back, and removing a device sets it to the delete call.
     */
    var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    /**
     * Assigned a new dialog on every call to showTimePickerDialog, which also passes this same
     * dialog as the click listener for both of its buttons.
     */
    private lateinit var mTimePicker: DurationTimePickDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application must implement IBradavoApplication or this cast throws. runtimeState is
        // set here so that onStart, which runs after onCreate, can read it.
        runtimeState = (application as IBradavoApplication).runtimeState

        // The navigation bar uses the dark style with one black scrim, so it looks the same in light
        // and dark mode and its icons are drawn light.
        val darkScrim = resources.getColor(R.color.black)
        // The status bar gets the light style with a white scrim in both modes, which means dark
        // icons on white.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white), resources.getColor(
                    R.color.white
                )
            ),
            navigationBarStyle = SystemBarStyle.dark(darkScrim)
        )
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // Explicitly asks for dark status-bar icons so they stay readable on the white status bar.
        windowInsetsController.isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids for UI automation tools.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                DevicePriorityPage()
            }

        }
        // Each collector lives in lifecycleScope until the activity is destroyed and maps Loading,
        // Success and Error onto the shared dialog flags. Any other response clears both dialogs.
        lifecycleScope.launch {
            devicePriorityViewModel.getDevicePriorityResultData.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // Fall back to 2h30m when no complete duration was returned
                    var duration = "0230"
                    // Examples: a null duration has length 0 and a "130" duration has length 3, so
                    // both become "0230". A "0145" duration is kept as it is.
                    if ((response.data?.duration?.length ?: 0) < 4) {
                        duration = "0230"
                    } else {
                        duration = response.data?.duration ?: ""
                    }
                    // Stores the duration as one four-character string, the same format that the
                    // time picker listener stores.
                    devicePriorityViewModel.storeDurationInState(duration)
                    devicePriorityViewModel.devicePriorityResponse.value = response.data
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // errorHandling builds the message from the response's error type and
                    // description.
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)

                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            devicePriorityViewModel.saveDevicePriorityResultData.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // On success the shared dialog becomes a notice, and its positive click then
                    // runs the back action, so the screen closes only after the user acknowledges
                    // it.
                    showErrorDialog.value = true
                    errorDescription.value =
                        getString(R.string.device_updated_successfully)
                    errorDialogPositiveClick = {
                        onBackPressedDispatcher.onBackPressed()
                    }

                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)

                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            devicePriorityViewModel.deleteDevicePriorityResultData.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        getString(R.string.device_removed_successfully)
                    // Fetches the list again after a removal, so the get collector refreshes
                    // devicePriorityResponse and the device list is redrawn.
                    devicePriorityViewModel.getDevicePriority()

                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(response.errorType, response.errorDesc)

                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }

        // Initial load. Its result arrives through the first collector above.
        devicePriorityViewModel.getDevicePriority()
    }

    override fun onStart() {
        // onStart also runs right after onCreate, and this check keeps it from fetching a second
        // time unless the flag is set. The flag is cleared even when there is no connection, so it
        // is handled at most once.
        if (runtimeState.getBoolState("IS_DEVICE_SAVED")) {
            if (isInternetAvailable()) {
                devicePriorityViewModel.getDevicePriority()
            } else {
                showErrorDialog.value = true
                errorDescription.value =
                    getString(com.bradavo.baseui.R.string.no_internet)
            }
            runtimeState.putBoolState("IS_DEVICE_SAVED", false)
        }
        super.onStart()
    }

    /**
     * Builds the page from view model state on every recomposition and wires each UI callback to
     * the view model or to the shared dialog state.
     */
    @Composable
    fun DevicePriorityPage() {
        // The activity-wide dialog flag is kept as the remembered state
        showErrorDialog = remember { showErrorDialog }
        // getPrimaryColor must return a string that parseColor accepts, or this throws
        // IllegalArgumentException.
        val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        // A null response counts as not permanent.
        val isPermanent = devicePriorityViewModel.devicePriorityResponse.value?.isPermanent == true
        // Display label such as "02 <hours> 30 <minutes>", using the localized words between the
        // form values.
        val duration =
            devicePriorityViewModel.formStates.hours +
                    " " + getString(R.string.hours) + " " +
                    devicePriorityViewModel.formStates.minutes +
                    " " + getString(R.string.minutes)
        val selectedDevices =
            devicePriorityViewModel.devicePriorityResponse.value?.selectedDevices ?: emptyList()
        DevicePriorityUi(
            primaryColor = primaryColor,
            isPermanent = isPermanent,
            duration = duration,
            onAddClick = {
                val currentDevices =
                    devicePriorityViewModel.devicePriorityResponse.value?.currentDevices
                if (!currentDevices.isNullOrEmpty()) {
                    // An implicit intent made explicit to this app by setPackage, so only this
                    // app's own activity can receive it. Since currentDevices is non-empty here,
                    // the response is non-null and the permanent extra is a real value.
                    val intent = Intent(
                        "com.bradavo.networksui.ADD_DEVICE_PRIORITIES"
                    )
                    intent.setPackage(packageName)
                    // The duration extra is hours then minutes joined, for example "02" and "30"
                    // give "0230".
                    intent.putExtra(
                        "DEVICE_PRIORITY_DURATION",
                        devicePriorityViewModel
                            .formStates.hours + devicePriorityViewModel.formStates.minutes
                    )
                    intent.putExtra(
                        "DEVICE_PRIORITY_IS_PERMANENT",
                        devicePriorityViewModel.devicePriorityResponse
                            .value?.isPermanent
                    )
                    startActivity(intent)
                } else {
                    // When there are no current devices, a message is shown instead of opening the
                    // next screen.
                    showErrorDialog.value = true
                    errorDescription.value =
                        getString(R.string.no_devices_available)
                }
            },
            onRadioButtonSelected = { isChecked ->
                devicePriorityViewModel.devicePriorityResponse.value = devicePriorityViewModel
                    .devicePriorityResponse.value?.copy(
                        isPermanent = isChecked
                    )
                if (isChecked) {
                    // Choosing the permanent option resets the form duration to 02:30, the same
                    // value used as the fetch fallback.
                    devicePriorityViewModel.formStates.hours = "02"
                    devicePriorityViewModel.formStates.minutes = "30"
                }

            },
            onCancelClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onSaveClick = {
                if (!devicePriorityViewModel.devicePriorityResponse.value?.selectedDevices.isNullOrEmpty()) {
                    // Saving is allowed only when at least one device is selected. Otherwise the
                    // dialog explains why.
                    devicePriorityViewModel.saveDevicePriority()
                } else {
                    showErrorDialog.value = true
                    errorDescription.value =
                        getString(R.string.no_devices_selected)
                }
            },
            onTimePickerClick = {
                val mTimeSetListener: TimePickerDialog.OnTimeSetListener =
                    TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                        try {
                            // Zero-pads both fields. For example, 1 hour and 5 minutes gives "01"
                            // + "05" = "0105".
                            val hour = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
                            val min = if (minute < 10) "0$minute" else "$minute"
                            devicePriorityViewModel.storeDurationInState(hour + min)
                        } catch (e: Exception) {
                            (application as IBradavoApplication).logger.logD(
                                "Catch Exception",
                                minute.toString()
                            )
                        }

                    }
                showTimePickerDialog(
                    devicePriorityViewModel.formStates.hours,
                    devicePriorityViewModel.formStates.minutes,
                    mTimeSetListener
                )
            },
            onRemoveDeviceClick = { device ->
                showErrorDialog.value = true
                errorDescription.value =
                    getString(R.string.are_you_sure_want_to) + " \"" + device.name + "\"?"
                errorPositiveText.value = getString(R.string.yes)
                errorNegativeText.value = getString(R.string.no)
                errorDialogPositiveClick = {
                    devicePriorityViewModel.deleteDevicePriority(
                        device.macAddr ?: ""
                    )
                }
            },
            deviceList = selectedDevices
        )


        // Title is the app name, or the app_name string when that name is empty. Either button
        // runs its stored action, then resets both actions and both texts, so the next use starts
        // as a plain OK notice.
        if (showErrorDialog.value) {
            GenericDialog(title = getAppName().ifEmpty {
                stringResource(R.string.app_name)
            },
                message = errorDescription.value, primaryColor =
                Color(
                    android.graphics.Color.parseColor(getPrimaryColor())
                ), positiveButtonText = errorPositiveText.value.ifEmpty {
                    stringResource(R.string.ok)
                }, negativeButtonText =
                    errorNegativeText.value, onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                    errorNegativeText.value = ""
                    errorPositiveText.value = ""
                }, onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                    errorNegativeText.value = ""
                    errorPositiveText.value = ""
                }
            )
        }

        // The progress dialog appears when the local flag is true, or when any entry in
        // combinedApiLoadingState is true. For example, a map with false and true values shows it
        // even while the flag is false.
        if (showProgressDialog.value == false && devicePriorityViewModel.combinedApiLoadingState.filterValues { it }
                .isNotEmpty()) {
            ProgressDialog(color = Color(android.graphics.Color.parseColor(getPrimaryColor())))
        } else if (showProgressDialog.value == true) {
            ProgressDialog(color = Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }

    /**
     * Opens a fresh picker starting at the form's "HH" and "MM" values. Non-numeric strings make
     * parseInt throw NumberFormatException.
     */
    private fun showTimePickerDialog(
        currentHour: String,
        currentMinute: String,
        mHourSetListener: TimePickerDialog.OnTimeSetListener
    ) {
        var hour = Integer.parseInt(currentHour)
        val min = Integer.parseInt(currentMinute)
        // An hour of 24 is shown as 0, and a start of 0:00 is raised to 1:00. For example, "24"
        // and "00" become 0 and 0, then 1 and 0.
        if (hour == 24) {
            hour = 0
        }
        if (hour == 0 && min == 0) {
            hour = 1
        }
        // Built with this activity, the HoloDialog style, the given listener and the adjusted hour
        // and minute.
        mTimePicker = DurationTimePickDialog(
            this,
            R.style.HoloDialog,
            mHourSetListener,
            hour,
            min,
            true,
            1
        )
        // The dialog itself handles both buttons. The positive label is the literal "Done", while
        // the negative label comes from resources.
        mTimePicker.setButton(
            DialogInterface.BUTTON_POSITIVE,
            "Done",
            mTimePicker
        )
        mTimePicker.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.cancel),
            mTimePicker
        )
        mTimePicker.setMin(0, 1)
        mTimePicker.show()
    }
}
