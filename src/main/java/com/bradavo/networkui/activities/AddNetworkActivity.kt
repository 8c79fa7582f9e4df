/*
 * Runs the screen where the user adds a guest, work-from-home or custom Wi-Fi network. onCreate
 * gets the runtime state from the application, sets up the system bars and Compose content, and
 * starts collecting the view model's result flows. onStart builds the date format and a UI model
 * from the cached "DASHBOARD" and "FEATURES" states, and when online starts the API calls and
 * seeds the form once. AddNetworkPage passes form events to AddNetworkViewModel and shows dialogs
 * from mutableStateOf flags, some of them public. After a successful add, the user can share the
 * details and a Wi-Fi QR code.
 */
package com.bradavo.networkui.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.AddNetworkSharedBottomDialog
import com.bradavo.networkui.compose.AddNetworkUi
import com.bradavo.networkui.compose.LimitReachBottomPopup
import com.bradavo.networkui.uimodels.AddNetworkUiModel
import com.bradavo.networkui.viewmodels.AddNetworkState
import com.bradavo.networkui.viewmodels.AddNetworkViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap
import kotlinx.coroutines.launch
import android.content.Intent
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.utils.NetworkConstants
import com.bradavo.networkui.utils.escapeWifiQrValue

class AddNetworkActivity : BaseActivity() {
    /**
     * Obtained through the viewModels() delegate, so it outlives configuration changes and keeps
     * formState across a rotation even though onStart runs again.
     */
    private val addNetworkViewModel: AddNetworkViewModel by viewModels()
    /**
     * When true, AddNetworkPage shows a GenericDialog with errorDescription as its text. Either
     * button hides it and calls clearErrors on the view model.
     */
    var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Success dialog flag. Its positive button opens the share popup, and its negative button only
     * closes it.
     */
    var networkAddedDialog = mutableStateOf(false)
    private var showNetworkSharePopup = mutableStateOf(false)
    /**
     * Set when the user taps an inactive network type. It shows LimitReachBottomPopup until that
     * popup is dismissed.
     */
    private var showOptionPopup = mutableStateOf(false)
    var errorDescription = mutableStateOf("")

    /**
     * Assigned in onCreate and read in onStart. The lifecycle always runs onCreate before onStart,
     * so onStart can read it without a check.
     */
    private lateinit var runtimeState: IRuntimeState

    /**
     * Assigned in onStart. AddNetworkPage and shareExternal read it without a check, so onStart
     * must have run before either one uses it.
     */
    private lateinit var dateAndTimeFormat: DateAndTimeFormat
    /**
     * Begins with no date format and default dashboard data. onStart replaces the whole value, and
     * that makes every composable reading networkEditUiModel.value recompose.
     */
    internal var networkEditUiModel = mutableStateOf(AddNetworkUiModel(dateAndTimeFormat = null))

    /**
     * dateAndTimeFormat and networkEditUiModel are rebuilt on every start, so returning to the
     * screen re-runs the API calls; the form state is initialised only once and keeps what the
     * user entered. runtimeState must already be set by onCreate.
     */
    override fun onStart() {
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        // Each cached state is first checked by type. If it is missing or has another type, an
        // empty default model is used instead, so the cast can't fail. For example, if "FEATURES"
        // holds null, featuresResponse becomes DashboardAvailabilityModel().
        networkEditUiModel.value =
            AddNetworkUiModel(
                dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build(),
                dashboardResponse =  (if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel) runtimeState.getAnyState("DASHBOARD") else DashboardResponseModel())as DashboardResponseModel,
                featuresResponse = (if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel) runtimeState.getAnyState("FEATURES") else DashboardAvailabilityModel())as DashboardAvailabilityModel
            )

        // When offline, the API calls and the form setup are both skipped. The no_internet text
        // goes into the error dialog instead.
        if(isInternetAvailable()){
            // These calls return nothing here. The view model exposes flows for the outcomes, and
            // onCreate collects them.
            addNetworkViewModel.encryptionTypeAPICall()
            addNetworkViewModel.secondaryTypeAPICall()
            addNetworkViewModel.getSecondNetAPI()
            // The form state is initialised only after the three API calls are started, and only
            // while it has no start date yet (its first start online), so a later start keeps
            // the entered form. The security type is seeded from 6 GHz availability in the
            // freshly built model, so that model has to be built first.
            if (addNetworkViewModel.formState.startDate.isEmpty()) {
                addNetworkViewModel.initializedFormState(this, dateAndTimeFormat)
                addNetworkViewModel.initSecurityTypeInFormState(networkEditUiModel.value.is6gAvailable())
            }
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        // super.onStart runs only after the model and the form state are ready.
        super.onStart()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casts the application to IBradavoApplication. If the application has another type, this
        // throws ClassCastException.
        runtimeState = (this.application as IBradavoApplication).runtimeState

        // Black navigation bar drawn with light icons, and a white status bar.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )

        val insetsController: WindowInsetsControllerCompat =
            WindowInsetsControllerCompat(window, window.decorView)
        // Asks for dark status-bar icons so they stay visible on the white status bar.
        insetsController.isAppearanceLightStatusBars = true
        setContent {
            // testTagsAsResourceId exposes Compose test tags as view resource ids for UI
            // automation. It needs the ExperimentalComposeUiApi opt-in on onCreate.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                AddNetworkPage()
            }
        }

        // Collect encryption data, secondary types, secondary list, the add results and the
        // validation errors; the collectors' bodies stand in the classes beside this Activity.
        lifecycleScope.launch {
            // Each flow gets its own coroutine because collect suspends for as long as the flow is
            // active. lifecycleScope cancels all six coroutines when the Activity is destroyed.
            addNetworkViewModel.encryptionData.collect(AddNetworkEncryptionTypeCollector<Any>(this@AddNetworkActivity))
        }
        lifecycleScope.launch {
            addNetworkViewModel.secondaryTypeData.collect(AddNetworkSecondaryTypeCollector<Any>(this@AddNetworkActivity))
        }
        lifecycleScope.launch {
            addNetworkViewModel.secondaryListTypeData.collect(AddNetworkSecondaryListCollector<Any>(this@AddNetworkActivity))
        }
        lifecycleScope.launch {
            addNetworkViewModel.addSecondaryNetworkResult.collect(AddSecondaryNetworkResultCollector<Any>(this@AddNetworkActivity))
        }
        lifecycleScope.launch {
            addNetworkViewModel.validationErrors.collect(AddNetworkValidationErrorsCollector<Any>(this@AddNetworkActivity))
        }
        lifecycleScope.launch {
            addNetworkViewModel.addGuestNetworkResult.collect(AddGuestNetworkResultCollector<Any>(this@AddNetworkActivity))
        }
    }

    /**
     * Message checks come first as case-insensitive substring matches, then response codes, then
     * the base class's errorHandling. For example, code 409 with message "Conflict" gives
     * api_msg_ssid_already_exit. Code 100 returns the raw message unchanged.
     */
    fun localErrorHandling(responseCode: Int, message: String): String {
        return when {
            message.contains("ssid already exists", ignoreCase = true) -> {
                this.application.getString(R.string.api_msg_ssid_already_exit)

            }
            // This text has no leading "[", so it matches anywhere in a longer server message.
            message.contains(
                "addGuestWifi] already has 2 guest wifis, so can NOT add anymore",
                ignoreCase = true
            ) -> {
                this.application.getString(R.string.guest_network_limit_2)

            }
            message.contains("missing input params, need guest wifi info to add",
                ignoreCase = true
            ) -> {
                this.application.getString(R.string.no_devices_found)

            }

            responseCode == 409 -> {
                this.application.getString(R.string.api_msg_ssid_already_exit)

            }

            responseCode == 100 -> {
                 message

            }

            else -> {
                errorHandling(responseCode, message)
            }
        }
    }

    /**
     * Branches are tried in order and the first match wins. Four different "guest wifi not found"
     * wordings all map to m_failed_guest_wifi_event. For example, code 406 with message "bad name"
     * gives ssids_cannot_contain_special_characters, and code 500 with an unknown text falls
     * through to errorHandling.
     */
    fun guestNetworkErrorHandling(responseCode: Int, errorDesc: String): String {
        return when {
            errorDesc.contains("ssid already exists", ignoreCase = true) -> {
                getString(R.string.api_msg_ssid_already_exit)
            }

            errorDesc.contains("no guest wifi exists for this user", ignoreCase = true) -> {
                getString(R.string.m_failed_guest_wifi_event)
            }
            errorDesc.contains(
                "Failed to find Guest Wi-fi from this event",
                ignoreCase = true
            ) -> {
                getString(R.string.m_failed_guest_wifi_event)
            }

            errorDesc.contains(
                "failed to find guest wifi from this event id",
                ignoreCase = true
            ) -> {
                getString(R.string.m_failed_guest_wifi_event)
            }

            errorDesc.contains(
                "did NOT find guest wifi with this event",
                ignoreCase = true
            ) -> {
                getString(R.string.m_failed_guest_wifi_event)
            }

            errorDesc.contains("not communicating with router", ignoreCase = true) -> {
                getString(R.string.m_no_response_server)
            }

            // Any message containing "already exists" lands here. Messages that mention the
            // specific SSID text were already caught by the first branch.
            errorDesc.contains("already exists", ignoreCase = true) -> {
                this.application.getString(R.string.api_msg_ssid_already_exit)
            }

            // The 4-network and 2-network limits map to different strings. The bracketed prefix is
            // part of each match.
            errorDesc.contains(
                "[addGuestWifi] already has 4 guest wifis, so can NOT add anymore",
                ignoreCase = true
            ) -> {
                getString(R.string.guest_network_limit)
            }

            errorDesc.contains(
                "[addGuestWifi] already has 2 guest wifis, so can NOT add anymore",
                ignoreCase = true
            ) -> {
                getString(R.string.guest_network_limit_2)
            }

            responseCode == 409 -> {
                getString(R.string.api_msg_ssid_already_exit)
            }

            responseCode == 406 -> {
                getString(R.string.ssids_cannot_contain_special_characters)
            }

            responseCode == 100 -> {
               errorDesc
            }

            else -> {
                errorHandling(responseCode, errorDesc)
            }
        }
    }

    @SuppressLint("IntentReset")
    private fun shareExternal(addNetworkState: AddNetworkState) {
        // The shared text starts with three fixed lines, each followed by a blank line.
        var message =
            "\n" + getString(R.string.guest_wifi_1) + "\n\n" +
                    getString(R.string.guest_wifi_2) + "\n\n" +
                    getString(R.string.guest_wifi_3) + "\n\n"

        // Only guest networks get a time window. An indefinite guest network adds nothing here.
        if (addNetworkState.networkType == NetworkConstants.NETWORK_TYPE_GUEST) {
            val dateAndTime = if (addNetworkState.isIndefinite) {
                ""
            } else {
                // Both start and end are built the same way. The view model first combines the
                // date and time, then the result is formatted with the default date-and-time
                // format, labelled and ended with a newline.
                val starttime = getString(R.string.guest_wifi_5) + " " +
                        dateAndTimeFormat?.getCustomDateAndTimeFormat(
                            addNetworkViewModel.getConvertDateAndTime(addNetworkState.startDate, addNetworkState.startTime),
                            dateAndTimeFormat!!.defaultDateAndTimeFormat
                        ) + "\n"

                val endtime = getString(R.string.guest_wifi_6) + " " +
                        dateAndTimeFormat?.getCustomDateAndTimeFormat(
                            addNetworkViewModel.getConvertDateAndTime(addNetworkState.endDate, addNetworkState.endTime),
                            dateAndTimeFormat!!.defaultDateAndTimeFormat
                        ) + "\n"

                starttime + endtime
            }

            message += dateAndTime
        }

        // Add SSID and Password
        message += "SSID : ${addNetworkState.ssid}"
        // Security type 0 is treated as open. No password line is added, the QR type is "None" and
        // the QR password is empty. Any other type adds the password line and shows WPA as the QR
        // type.
        if (addNetworkState.securityType != 0) {
            message += "\n" + getString(R.string.guest_wifi_7) + " " + addNetworkState.wifiPassword
        }

        // Generate QR code content
        val encryptType = if (addNetworkState.securityType == 0) "None" else getString(R.string.wpa)
        // This is the standard Wi-Fi QR payload. For example, SSID Home with security shown as
        // "None" and no password gives WIFI:S:Home;T:None;P:;. Special characters in the SSID or
        // password are escaped with a backslash.
        val wifiSsid = "WIFI:S:%1\$s;T:%2\$s;P:%3\$s;".format(
            escapeWifiQrValue(addNetworkState.ssid),
            encryptType,
            if (addNetworkState.securityType == 0) "" else escapeWifiQrValue(addNetworkState.wifiPassword)
        )

        // Generate QR code bitmap
        val qrCodeBitmap = generateQrCodeBitmap(wifiSsid, 512)

        // Create Intent
        if (checkAndRequestPermissions()) {
            // If checkAndRequestPermissions returns false, nothing is shared and the generated
            // bitmap goes unused. Otherwise getBitmapUri supplies the URI of the QR image sent as
            // EXTRA_STREAM, along with the text as EXTRA_TEXT.
            Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, message) // Message to be shared
                putExtra(
                    Intent.EXTRA_STREAM,
                    getBitmapUri(qrCodeBitmap)
                ) // Bitmap image to be shared
                type = "image/jpeg" // MIME type for image
                // The subject line depends on the network type. Guest and work-from-home networks
                // have their own subjects, and every other type uses the custom subject.
                if (addNetworkState.networkType == NetworkConstants.NETWORK_TYPE_GUEST) {
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.guest_network_new_subject)
                    ) // Subject line
                } else if (addNetworkState.networkType == NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME) {
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.work_from_home_network_subject)
                    ) // Subject line
                } else {
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.custom_network_subject)
                    ) // Subject line
                }

                // Grant temporary read permission to the content URI
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The chooser lets the user pick the receiving app, titled with
                // share_network_details.
                startActivity(
                    Intent.createChooser(
                        this,
                        getString(R.string.share_network_details)
                    )
                )
            }
        }
    }

    // Generate QR Code bitmap using ZXing QRCodeWriter
    private fun generateQrCodeBitmap(text: String, size: Int): Bitmap {
        // A margin of four modules gives the white quiet zone scanners need.
        val hintMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            put(EncodeHintType.MARGIN, 4)
        }
        // Encodes the text into a size by size module matrix. With size 512, the margin is part of
        // that 512, not added outside it.
        val bitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hintMap)

        // RGB_565 stores 16 bits per pixel and has no alpha, which is enough for black and white.
        // Every pixel is set one at a time, so 512 makes 262,144 setPixel calls.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }


    /**
     * Reads networkEditUiModel, the view model's formState and the dialog flags. A change to any
     * of them recomposes the form and the dialogs below it.
     */
    @Composable
    fun AddNetworkPage() {
        val context = LocalContext.current
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a valid colour
        // string.
        val pageColor = ComposeColor(Color.parseColor(primaryColor))

        AddNetworkUi(
            primaryColor = pageColor,
            networkTypes = networkEditUiModel.value.getNetworkType(context),
            formState = addNetworkViewModel.formState,
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            ssidValidator = { newSsidName ->
                addNetworkViewModel.validateSsidName(filterTextSsidPassword(newSsidName))
            }, // Accept String and extract text
            passwordValidator = { newPassword ->
                addNetworkViewModel.validateWifiPass(filterTextSsidPassword(newPassword))
            }, // Accept String and extract text
            onBandTypeChanged = { newBand ->
                addNetworkViewModel.bandTypeChanged(newBand, networkEditUiModel.value.is6gAvailable())
            }, // Accept String and extract text
            onSecurityTypeChanged = { newSecurity ->
                addNetworkViewModel.securityTypeChanged(newSecurity)

            },
            onNetworkTypeChanged = { newNetworkType , isActive ->
                if (isActive) {
                    // Any type above 3 is clamped to 3 for the checks only; networkTypeChanged
                    // still gets the unclamped value. If the current type is 3 or more, tapping
                    // another such type is ignored. For example, moving from 4 to 5 does nothing,
                    // but moving from 1 to 5 calls networkTypeChanged with 5. Tapping the type
                    // already selected also does nothing.
                    var networkType = newNetworkType
                    if (networkType > 3) {
                        networkType = 3
                    }

                    if (!(networkType == 3 && addNetworkViewModel.formState.networkType >= 3)) {
                        if (networkType != addNetworkViewModel.formState.networkType)
                           addNetworkViewModel.networkTypeChanged(newNetworkType, is6gAvailable = networkEditUiModel.value.is6gAvailable())
                    }

                } else {
                    // Tapping an inactive type doesn't change the form. It opens the limit popup
                    // instead.
                    showOptionPopup.value = true
                }
            },
            onTooltipClick = {
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.add_network_info_clicked)
                )
            },
            onSaveClick = {
                addNetworkViewModel.submitForm(context, networkEditUiModel.value.getSplitSsidStatus())
            },
            onIsolationToggled = addNetworkViewModel::isolationStatusChanged,
            onPrioritization = addNetworkViewModel::smartQosStatusChanged,
            isPrioritizationEnable = networkEditUiModel.value.getPrioritizationStatus(),
            bandList = networkEditUiModel.value.getBandList(this),
            selectedBand = addNetworkViewModel.getSelectedBand(this),
            securityTypeList = networkEditUiModel.value.getEncryptionTypes(context, addNetworkViewModel.formState.networkType),
            spiltSsidStatus = networkEditUiModel.value.getSplitSsidStatus(),
            onDurationSelected = addNetworkViewModel::onDurationChanged,
            onStartDateSelected = addNetworkViewModel::onStartDateSelected,
            onEndDateSelected = addNetworkViewModel::onEndDateSelected,
            onStartTimeSelected = addNetworkViewModel::onStartTimeSelected,
            onEndTimeSelected = addNetworkViewModel::onEndTimeSelected,
            displayDateFormat = dateAndTimeFormat.dateFormat,
            displayTimeFormat = dateAndTimeFormat.timeFormat,
            is24HourFormat = dateAndTimeFormat.is24HourFormat,
            is6GAvailable = networkEditUiModel.value.is6gAvailable()
        )

        if(showErrorDialog.value) {
            // This local appName shadows the inherited one. If the inherited name is empty, the
            // app_name resource is used.
            val appName = if (appName.isEmpty()) stringResource(R.string.app_name) else appName
            val primaryColor = ComposeColor(Color.parseColor(primaryColor))
            GenericDialog(
                title = appName,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = primaryColor,
                onPositiveClick = {
                    showErrorDialog.value = false
                    addNetworkViewModel.clearErrors()
                },
                onNegativeClick = {
                    addNetworkViewModel.clearErrors()
                    showErrorDialog.value = false
                }
            )
        }

        // The positive button hides this dialog and the progress dialog, then opens the share
        // popup. The negative button closes the dialog and stays on the screen.
        if(networkAddedDialog.value) {
            val appName = if (appName.isEmpty()) stringResource(R.string.app_name) else appName
            val primaryColor = ComposeColor(Color.parseColor(primaryColor))
            GenericDialog(
                title = appName,
                message = stringResource(R.string.network_added_succesfully),
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = primaryColor,
                onNegativeClick = {
                    addNetworkViewModel.clearErrors()
                    showErrorDialog.value = false
                    networkAddedDialog.value = false
                },
                onPositiveClick = {
                    showNetworkSharePopup.value = true
                    addNetworkViewModel.clearErrors()
                    networkAddedDialog.value = false
                    showProgressDialog.value = false
                }
            )
        }

        // Dismiss and Cancel both close the popup and navigate back, leaving the screen. Share
        // passes the current formState to shareExternal and leaves the popup open.
        if(showNetworkSharePopup.value) {
            AddNetworkSharedBottomDialog(
                primaryColor = ComposeColor(Color.parseColor(primaryColor)),
                msgText = stringResource(R.string.new_network, addNetworkViewModel.formState.ssid),
                onDismiss = {
                    showNetworkSharePopup.value = false
                    onBackPressedDispatcher.onBackPressed()
                },
                onClickCancel = {
                    showNetworkSharePopup.value = false
                    onBackPressedDispatcher.onBackPressed()
                    addNetworkViewModel.clearErrors()
                },
                sharedClick = {
                    shareExternal(addNetworkViewModel.formState)
                })
        }

        // Shows the limit message until it is dismissed, and changes no form state.
        if (showOptionPopup.value) {
            LimitReachBottomPopup(primaryColor = ComposeColor(Color.parseColor(primaryColor)),
                onDismiss = { showOptionPopup.value = false
                },)
        }
        // Shown while showProgressDialog is true. The success dialog's positive button turns it
        // off.
        if(showProgressDialog.value)
            ProgressDialog(primaryColor = ComposeColor(
                Color.parseColor(primaryColor)))

    }
}
