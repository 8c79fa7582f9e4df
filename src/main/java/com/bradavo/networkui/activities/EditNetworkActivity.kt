/*
 * Shows the edit screen for one secondary network chosen by the SECONDARY_NETWORK_ID extra, and
 * turns ViewModel results into dialogs. onCreate reads the runtime state and the network id, sets
 * up the Compose content and starts one collector per ViewModel flow. onStart, which always runs
 * after it, rebuilds the UI model from the runtime FEATURES and DASHBOARD entries and requests
 * encryption types, secondary types and the network list. Compose state flags on the Activity
 * decide which dialog EditNetworkPage draws, and the collectors and dialog buttons flip them. Two
 * error-mapping methods turn server messages and codes into string resources, and shareExternal
 * sends the network details with a Wi-Fi QR image.
 */
package com.bradavo.networkui.activities

import android.content.Intent
import android.graphics.Bitmap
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.set
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.AddNetworkSharedBottomDialog
import com.bradavo.networkui.compose.EditNetworkUi
import com.bradavo.networkui.uimodels.EditNetworkUiModel
import com.bradavo.networkui.viewmodels.EditNetworkFormState
import com.bradavo.networkui.viewmodels.EditNetworkViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap
import kotlinx.coroutines.launch
import com.bradavo.networkui.utils.NetworkConstants
import com.bradavo.networkui.utils.escapeWifiQrValue

/**
 * The collectors launched in onCreate receive this Activity, so the public state holders and the
 * two error-mapping methods are the surface they work through.
 */
class EditNetworkActivity : BaseActivity() {

    /**
     * Assigned in onStart; EditNetworkPage and shareExternal read it, and any read before that
     * assignment throws because it is lateinit.
     */
    lateinit var dateAndTimeFormat: DateAndTimeFormat
    /**
     * Scoped to this Activity by viewModels(), so its formState and flows outlive configuration
     * changes while the mutableStateOf fields below are recreated.
     */
    internal val editNetworkViewModel: EditNetworkViewModel by viewModels()
    /**
     * Set in onCreate from the application object; onStart depends on it, which holds because
     * onCreate always runs first.
     */
    private lateinit var runtimeState: IRuntimeState
    /**
     * Paired with errorDescription: whoever raises the error dialog sets the text as well, and the
     * OK button only lowers the flag.
     */
    var showErrorDialog = mutableStateOf(false)
    /**
     * Raised by the Delete action in EditNetworkUi; the dialog it shows asks the user to confirm
     * removing the network named by eventId.
     */
    private var showDeleteNetworkDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    /**
     * Its OK button refreshes the network list and leaves for the My Networks page.
     */
    var showDeleteNetworkConfirmDialog = mutableStateOf(false)
    /**
     * Its OK button chains into the share popup, so accepting it is the only path to
     * shareExternal.
     */
    var networkAddedDialog = mutableStateOf(false)
    private var showNetworkSharePopup = mutableStateOf(false)
    /**
     * Cleared by the success dialog's OK button as well as by whatever code raised it.
     */
    var showProgressDialog  = mutableStateOf(false)

    /**
     * Holds a model built from null until onStart assigns a full one; EditNetworkPage reads its
     * fields, so they must tolerate that first value.
     */
    var editNetworkUiModel = mutableStateOf(
        EditNetworkUiModel(null)
    )
    /**
     * The network id used for deletion and for looking up the SSID shown in the delete prompt.
     */
    var eventId: String = ""

    /**
     * onStart runs on every return to the foreground, so the model is rebuilt and the three API
     * calls repeat each time, not just once.
     */
    override fun onStart() {
        this.dateAndTimeFormat =
            DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()

        val dateAndTimeFormat =
            DateAndTimeFormat.DateAndTimeFormatBuilder(this)
                .build()

        // The `is` check makes a missing entry or one of another type fall back to a default model
        // instead of throwing on the cast.
        val availability: DashboardAvailabilityModel =
            if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel) {
                runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
            } else {
                DashboardAvailabilityModel()
            }

        // Same fallback as above: anything that is not a DashboardResponseModel yields an empty
        // DashboardResponseModel().
        val dashboardData: DashboardResponseModel =
            if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel) {
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            } else {
                DashboardResponseModel()
            }

        // Replaces the value of the same state holder, so the dialogs and EditNetworkPage that
        // observe it recompose with the rebuilt model.
        editNetworkUiModel.value =
            EditNetworkUiModel(
                dateAndTimeFormat,
                featuresResponse = availability,
                dashboardResponse = dashboardData
            )

        // Without a connection no request is sent and the no-internet text goes into the shared
        // error dialog.
        if (isInternetAvailable()) {
            editNetworkViewModel.encryptionTypeAPICall()
            editNetworkViewModel.secondaryTypeAPICall()
            editNetworkViewModel.getSecondNetAPI()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }

        // Must follow the model assignment above, since is6gAvailable is read from the newly built
        // model.
        editNetworkViewModel.initSecurityTypeInFormState(editNetworkUiModel.value.is6gAvailable)
        // super.onStart() runs last, after the model and requests are in place.
        super.onStart()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Casts the Application to IBradavoApplication; any other Application class makes this
        // throw ClassCastException.
        runtimeState = (application as IBradavoApplication).runtimeState

        // When the extra is absent, toString() on null gives the text "null", so eventId is never
        // left as its initial empty value.
        eventId = intent.getStringExtra("SECONDARY_NETWORK_ID").toString()

        // Uses a dark navigation bar style on black and a light status bar style on white; the
        // next line then asks for dark status-bar icons so they stay visible on white.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize().semantics {
                        // Exposes Compose test tags as resource ids so UI Automator tools can find
                        // elements by id.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                EditNetworkPage()
            }
        }

        // Each collector turns one ViewModel result into dialog state; their bodies stand in the
        // collector classes beside this Activity.
        lifecycleScope.launch {
            // Each flow gets its own coroutine because collect suspends until the flow ends;
            // putting these in one launch would leave all but the first uncollected.
            // lifecycleScope cancels them when the Activity is destroyed.
            editNetworkViewModel.encryptionData.collect(EncryptionTypeCollector(this@EditNetworkActivity))
        }
        lifecycleScope.launch {
            editNetworkViewModel.secondaryTypeData.collect(SecondaryNetworkTypeCollector(this@EditNetworkActivity))
        }
        lifecycleScope.launch {
            editNetworkViewModel.secondaryListTypeData.collect(SecondaryNetworkCollector(this@EditNetworkActivity))
        }
        lifecycleScope.launch {
            editNetworkViewModel.removeSecondaryNetworkResult.collect(DeleteNetworkResponseCollector(this@EditNetworkActivity))
        }
        lifecycleScope.launch {
            editNetworkViewModel.updateSecondaryNetworkResult.collect(SecondaryUpdateResponseCollector(this@EditNetworkActivity))
        }
        lifecycleScope.launch {
            editNetworkViewModel.updateGuestNetworkResult.collect(GuestWifiResponseCollector(this@EditNetworkActivity))
        }
        lifecycleScope.launch {
            editNetworkViewModel.validationErrors.collect(ErrorDescriptionResponseCollector(this@EditNetworkActivity))
        }
    }

    /**
     * Reading the .value of each mutableStateOf flag here subscribes this composable, so setting a
     * flag from a collector or a button recomposes the page and shows or hides its dialog.
     */
    @Composable
    fun EditNetworkPage() {
        val context = LocalContext.current
        // parseColor throws IllegalArgumentException if getPrimaryColor() returns text it cannot
        // parse, such as an empty string; a value like "#1A73E8" parses to an opaque colour.
        val color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        EditNetworkUi(
            primaryColor = color,
            formState = editNetworkViewModel.formState,
            selectedNetworkType = editNetworkViewModel.getNetworkType(
                this,
                editNetworkViewModel.formState.networkType
            ),
            securityTypeList = editNetworkUiModel.value.getEncryptionTypes(
                context,
                editNetworkViewModel.formState.networkType
            ),
            onSecurityTypeChanged = { editNetworkViewModel.securityTypeChanged(it) },
            onDurationSelected = DurationChangedListener(editNetworkViewModel),
            passwordValidator = WifiPassValidator(editNetworkViewModel),
            ssidValidator = SsidNameValidator(editNetworkViewModel),
            isPrioritizationEnable = editNetworkUiModel.value.prioritizationStatus,
            onPrioritization = SmartQosStatusListener(editNetworkViewModel),
            onIsolationToggled = IsolationStatusListener(editNetworkViewModel),
            spiltSsidStatus = editNetworkUiModel.value.splitSsidStatus,
            displayDateFormat = dateAndTimeFormat.dateFormat,
            displayTimeFormat = dateAndTimeFormat.timeFormat,
            onStartDateSelected = StartDateSelectedListener(editNetworkViewModel),
            onStartTimeSelected = StartTimeSelectedListener(editNetworkViewModel),
            onEndDateSelected = EndDateSelectedListener(editNetworkViewModel),
            onEndTimeSelected = EndTimeSelectedListener(editNetworkViewModel),
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onSaveClick = {
                editNetworkViewModel.submitForm(context, editNetworkUiModel.value.splitSsidStatus)
            },
            onDeleteClick = {
                showDeleteNetworkDialog.value = true
            },
            is24HourFormat = dateAndTimeFormat.is24HourFormat,
            is6GAvailable = editNetworkUiModel.value.is6gAvailable
        )

        // The prompt quotes the SSID found for eventId, e.g. a network named Guest1 ends the
        // message with "Guest1"?. Yes removes the network and closes the prompt; No only closes
        // it.
        if (showDeleteNetworkDialog.value) {
            var appName = ""
            // An empty name from getAppName() falls back to the app_name resource; the same choice
            // is repeated for every dialog below.
            if (getAppName().isEmpty()) {
                appName = stringResource(R.string.app_name)
            } else {
                appName = getAppName()
            }
            GenericDialog(
                appName,
                stringResource(R.string.delete_msg_alert) + " \"${editNetworkUiModel.value.getSecondaryEditData(eventId).ssid}\"?",
                stringResource(R.string.yes),
                stringResource(R.string.no),
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    editNetworkViewModel.removeNetwork(eventId)
                    showDeleteNetworkDialog.value = false
                    editNetworkViewModel.clearErrors()
                },
                onNegativeClick = {
                    editNetworkViewModel.clearErrors()
                    showDeleteNetworkDialog.value = false
                }
            )
        }

        if (showDeleteNetworkConfirmDialog.value) {
            var appName = ""
            if (getAppName().isEmpty()) {
                appName = stringResource(R.string.app_name)
            } else {
                appName = getAppName()
            }
            GenericDialog(
                appName,
                stringResource(R.string.deleted_successfully),
                stringResource(R.string.ok),
                null,
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    editNetworkViewModel.clearErrors()
                    lifecycleScope.launch {
                        editNetworkViewModel.getSecondNetAPI()
                    }
                    showDeleteNetworkConfirmDialog.value = false
                    openMyNetworksPage()
                },
                onNegativeClick = {
                }
            )
        }

        // OK closes this dialog and the progress dialog and opens the share popup; the other
        // button closes it and the error dialog without sharing.
        if (networkAddedDialog.value) {
            var appName = ""
            if (getAppName().isEmpty()) {
                appName = stringResource(R.string.app_name)
            } else {
                appName = getAppName()
            }
            GenericDialog(
                appName,
                stringResource(R.string.network_update_succesfully),
                stringResource(R.string.ok),
                null,
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showNetworkSharePopup.value = true
                    editNetworkViewModel.clearErrors()
                    networkAddedDialog.value = false
                    showProgressDialog.value = false
                },
                onNegativeClick = {
                    editNetworkViewModel.clearErrors()
                    showErrorDialog.value = false
                    networkAddedDialog.value = false
                }
            )
        }

        // Shows whatever errorDescription holds at the time, so the text must be set no later than
        // the flag.
        if (showErrorDialog.value) {
            var appName = ""
            if (getAppName().isEmpty()) {
                appName = stringResource(R.string.app_name)
            } else {
                appName = getAppName()
            }
            GenericDialog(
                appName,
                errorDescription.value,
                stringResource(R.string.ok),
                null,
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                    editNetworkViewModel.clearErrors()
                },
                onNegativeClick = {
                }
            )
        }

        // Dismissing or cancelling the popup closes it and goes back; its trailing lambda is the
        // share action.
        if (showNetworkSharePopup.value) {
            AddNetworkSharedBottomDialog(
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
                msgText = stringResource(R.string.edit_network_msg, editNetworkViewModel.formState.ssid),
                onDismiss = {
                    showNetworkSharePopup.value = false
                    onBackPressedDispatcher.onBackPressed()
                },
                onClickCancel = {
                    showNetworkSharePopup.value = false
                    onBackPressedDispatcher.onBackPressed()
                    editNetworkViewModel.clearErrors()
                }
            ) {
                // Shares the form as it is now, i.e. the values that were just saved.
                shareExternal(editNetworkViewModel.formState)
            }
        }

        // Drawn last so it appears above the other dialogs while visible.
        if (showProgressDialog.value) {
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }


    /**
     * Checks run in order and the first match wins, with case ignored. The longer "ssid already
     * exists" is tested before the bare "already exists", and every text check comes before the
     * code checks, so code 409 with text "Ssid Already Exists" maps through the text branch. For
     * example, code 500 with text "timeout" matches nothing and goes to errorHandling.
     */
    fun guestNetworkErrorHandling(responseCode: Int, errorDesc: String): String {
        var errorDesc = errorDesc

        // The parameter is copied into a local var because Kotlin parameters are read-only; each
        // branch replaces it with a localized string.
        if (errorDesc.contains(
                "ssid already exists",
                true
            )
        ) {
            errorDesc = getString(R.string.api_msg_ssid_already_exit)
        } else if (errorDesc.contains(
                "no guest wifi exists for this user",
                true
            )
        ) {
            errorDesc = getString(R.string.m_failed_guest_wifi_event)
        } else if (errorDesc.contains(
                "Failed to find Guest Wi-fi from this event",
                true
            )
        ) {
            errorDesc = getString(R.string.m_failed_guest_wifi_event)
        } else if (errorDesc.contains(
                "failed to find guest wifi from this event id",
                true
            )
        ) {
            errorDesc = getString(R.string.m_failed_guest_wifi_event)
        } else if (errorDesc.contains(
                "did NOT find guest wifi with this event",
                true
            )
        ) {
            errorDesc = getString(R.string.m_failed_guest_wifi_event)
        } else if (errorDesc.contains(
                "not communicating with router",
                true
            )
        ) {
            errorDesc = getString(R.string.m_no_response_server)
        } else if (errorDesc.contains(
                "already exists",
                true
            )
        ) {
            // Catches any other "already exists" wording once the SSID-specific text above has not
            // matched, and maps it to the same SSID message.
            errorDesc =
                this@EditNetworkActivity.application.getString(R.string.api_msg_ssid_already_exit)
        } else if (errorDesc.contains(
                "[addGuestWifi] already has 4 guest wifis, so can NOT add anymore",
                true
            )
        ) {
            errorDesc = getString(R.string.guest_network_limit)
        } else if (errorDesc.contains(
                "[addGuestWifi] already has 2 guest wifis, so can NOT add anymore",
                true
            )
        ) {
            errorDesc = getString(R.string.guest_network_limit_2)
        } else if (responseCode == 409) {
            errorDesc = getString(R.string.api_msg_ssid_already_exit)
        } else if (responseCode == 406) {
            errorDesc = getString(R.string.ssids_cannot_contain_special_characters)
        } else if (responseCode == 404 || responseCode == 100) {
            // keep the original description
        } else {
            // Everything unmatched, including codes such as 500 or 0, is handed to errorHandling.
            errorDesc = errorHandling(responseCode, errorDesc)
        }

        return errorDesc
    }

    /**
     * Follows the same first-match order as guestNetworkErrorHandling with a different set of
     * phrases. Only code 100 keeps the text, so code 404 goes to errorHandling here, unlike in the
     * guest version.
     */
    fun localErrorHandling(responseCode: Int, errorDesc: String): String {
        var errorDesc = errorDesc
        if (errorDesc.contains(
                "ssid already exists",
                true
            )
        ) {
            errorDesc = getString(R.string.api_msg_ssid_already_exit)
        } else if (errorDesc.contains(
                "not communicating with router",
                true
            )
        ) {
            errorDesc = getString(R.string.m_no_response_server)
        } else if (errorDesc.contains(
                "addGuestWifi] already has 2 guest wifis, so can NOT add anymore",
                true
            )
        ) {
            // The pattern has no leading bracket, so it matches both "[addGuestWifi] already has 2
            // ..." and the same text with any prefix.
            errorDesc =
                this@EditNetworkActivity.application.getString(R.string.guest_network_limit_2)
        } else if (errorDesc.contains(
                "missing input params, need guest wifi info to add",
                true
            )
        ) {
            // The missing-input-params server text is shown with the no_devices_found message.
            errorDesc =
                this@EditNetworkActivity.application.getString(R.string.no_devices_found)
        } else if (errorDesc.contains(
                "[addGuestWifi] already has 4 guest wifis, so can NOT add anymore",
                true
            )
        ) {
            errorDesc = getString(R.string.guest_network_limit)
        } else if (responseCode == 409) {
            errorDesc = getString(R.string.api_msg_ssid_already_exit)
        } else if (responseCode == 406) {
            errorDesc = getString(R.string.ssids_cannot_contain_special_characters)
        } else if (responseCode == 100) {
            // keep the original description
        } else {
            errorDesc = errorHandling(responseCode, errorDesc)
        }

        return errorDesc
    }

    /**
     * Builds the share text: three fixed lines, then the start and end time for a guest network
     * that is not indefinite, then the SSID and, if secured, the password.
     */
    private fun shareExternal(formState: EditNetworkFormState) {
        var initMsg = "\n"
        initMsg += getString(R.string.guest_wifi_1) + "\n\n"
        initMsg += getString(R.string.guest_wifi_2) + "\n\n"
        initMsg += getString(R.string.guest_wifi_3) + "\n\n"

        // Dates are joined with getConvertDateAndTime and then formatted with the default pattern
        // from dateAndTimeFormat, once for the start and once for the end.
        if (formState.networkType == NetworkConstants.NETWORK_TYPE_GUEST) {
            if (!formState.isIndefinite) {
                initMsg += getString(R.string.guest_wifi_5) + " " +
                        this.dateAndTimeFormat.getCustomDateAndTimeFormat(
                            editNetworkViewModel.getConvertDateAndTime(
                                formState.startDate,
                                formState.startTime
                            ),
                            this.dateAndTimeFormat.defaultDateAndTimeFormat
                        ) + "\n" + getString(R.string.guest_wifi_6) + " " +
                        this.dateAndTimeFormat.getCustomDateAndTimeFormat(
                            editNetworkViewModel.getConvertDateAndTime(
                                formState.endDate,
                                formState.endTime
                            ),
                            this.dateAndTimeFormat.defaultDateAndTimeFormat
                        ) + "\n"
            }
        }
        initMsg += "SSID : ${formState.ssid}"

        // securityType 0 is treated as an open network in both the text and the QR payload, so no
        // password is written for it.
        if (formState.securityType != 0) {
            initMsg += "\n" + getString(R.string.guest_wifi_7) + " ${formState.wifiPassword}"
        }

        // Every non-zero securityType is shown in the QR code as the single WPA type string from
        // resources.
        val type = if (formState.securityType == 0) "None" else getString(R.string.wpa)
        // Builds the Wi-Fi QR payload "WIFI:S:<ssid>;T:<type>;P:<password>;". For an open network
        // (securityType 0) the type is "None" and P is left empty. The SSID and password have
        // their special characters escaped with a backslash.
        val text =
            "WIFI:S:%1\$s;T:%2\$s;P:%3\$s;".format(
                escapeWifiQrValue(formState.ssid),
                type,
                if (formState.securityType != 0) escapeWifiQrValue(formState.wifiPassword) else ""
            )
        // A 512-pixel square bitmap holds the QR image.
        val bitmap = generateQrCodeBitmap(text, 512)

        // Nothing is shared unless checkAndRequestPermissions returns true, so a denied or pending
        // request leaves the popup as it is.
        if (checkAndRequestPermissions()) {
            val share = Intent()
            share.setAction(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_TEXT, initMsg)
            // The bitmap is passed as a content URI in EXTRA_STREAM and the type is image/jpeg, so
            // receivers get the text and the image together.
            share.putExtra(Intent.EXTRA_STREAM, (this.getBitmapUri(bitmap)))
            share.type = "image/jpeg"
            if (formState.networkType == NetworkConstants.NETWORK_TYPE_GUEST) {
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.guest_network_new_subject))
            } else if (formState.networkType == NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME) {
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.work_from_home_network_subject))
            } else {
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.custom_network_subject))
            }
            // Without this flag the app picked in the chooser could not read the image URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(share, getString(R.string.share_network_details)))
        }
    }

    /**
     * Draws the QR payload into a size×size RGB_565 bitmap, one pixel per matrix cell, with a
     * quiet zone of four modules because MARGIN is 4. For example, size 512 makes a 512×512
     * image, and QRCodeWriter scales the modules up to fill it.
     */
    private fun generateQrCodeBitmap(text: String, size: Int): Bitmap {
        // Create a matrix to encode the QR code
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // With this hint the four-module quiet zone is part of the size×size matrix, not added
        // around it.
        hints[EncodeHintType.MARGIN] = 4
        val bitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)

        // Convert the matrix to a bitmap
        for (x in 0 until size) {
            for (y in 0 until size) {
                val color =
                    if (bitMatrix.get(x, y))
                        android.graphics.Color.BLACK
                    else
                        android.graphics.Color.WHITE
                // The core-ktx indexing operator here writes one pixel through setPixel.
                bitmap[x, y] = color
            }
        }
        // The bitmap is not recycled here; shareExternal passes it on to getBitmapUri.
        return bitmap
    }
}
