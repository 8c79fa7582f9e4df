/*
 * Collects a router's MAC address, serial number and model for onboarding, prefilling the form
 * from runtime state and letting the user scan either value through a separate scanner activity.
 * The scanner result is cleaned, then written into the view model's formState, which the Compose
 * screen in DeviceDetails renders. On Next, onboard flow 3 submits through the view model, whose
 * result flows are collected in onCreate and handed to per-result collector classes. Any other
 * flow validates locally, stores the values back into runtime state and opens the next setup page.
 * The three dialog flags and errorDescription are shared Compose state: any code holding this
 * activity can raise a dialog by setting them.
 */
package com.bradavo.home.activities.scandevice

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.auth.model.LoginResponse
import com.bradavo.auth.model.RouterSubscriberInfoModel
import com.bradavo.auth.model.WhiteLabelResponse
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.RouterConfigurationUI
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.RouterSetupResponse
import com.bradavo.home.utils.HomeUiUtils
import com.bradavo.home.viewmodels.RouterSetupViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.dialog.SmartThingDialog
import kotlinx.coroutines.launch

class RouterConfiguration : BaseActivity() {
    /**
     * Assigned in onCreate before setContent, and DeviceDetails reads it during composition, so
     * nothing may compose or read it before onCreate runs.
     */
    lateinit var runtimeState: IRuntimeState
    /**
     * Scoped to this activity. Its formState is both what the screen shows and what the scanner
     * callback overwrites.
     */
    internal val routerSetupViewModel: RouterSetupViewModel by viewModels()
    /**
     * Public Compose state read by DeviceDetails. Setting it to true from anywhere recomposes the
     * screen with the error dialog, which shows errorDescription.
     */
    var showErrorDialog = mutableStateOf(false)
    var showCommandWorxLinkedTextDialog = mutableStateOf(false)
    /**
     * When false, a progress dialog can still appear if any entry of the view model's
     * combinedApiLoadingState is true.
     */
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")

    /**
     * Registered as a property initializer, so it exists before the activity is started, as the
     * Activity Result API requires. Results other than RESULT_OK are ignored, so cancelling a scan
     * leaves the form as it was.
     */
    private val scannerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                
                // The value decides which field the scan fills. A missing or unknown value falls
                // through to the else branch, which changes no field.
                val from = intent?.getStringExtra("FROM_TYPE")

                when (from) {
                    "from_mac" -> {
                        // A missing extra becomes "", which passes the check below. The re-read at
                        // the next step then turns it into the text "null", and the hex filter
                        // reduces that to an empty string.
                        val macAddress = intent?.getStringExtra("macAddress") ?: ""
                        // A scanned MAC longer than 12 characters once colons are removed, or
                        // containing '&', is rejected, so a colon-separated scan such as
                        // "AA:BB:CC:DD:EE:FF" (17 characters) passes on and is
                        // stripped below.
                        if(macAddress.replace(":", "").length  >12 || macAddress.contains("&")){
                            showErrorDialog.value = true
                            errorDescription.value= getString(R.string.invalid_code)
                        }else{
                            // Worked case: " aa:bb:cc:dd:ee:ff " is trimmed and stripped of colons
                            // to "aabbccddeeff", and all 12 characters survive the filter.
                            val macAddress = intent?.getStringExtra("macAddress")
                                .toString().let { mac ->
                                    // Remove colons from MAC address
                                    val cleanMac = mac
                                        .trim()
                                        .replace(":", "")
                                        .replace(":", "")
                                    // Apply regex filtering: allow only hexadecimal characters (0-9, a-f, A-F) and colons
                                    val regex = "[0123456789abcdefABCDEF:]".toRegex()
                                    // Each character is tested against a one-character class. Any
                                    // character such as 'G', '-' or a space is dropped, so the
                                    // stored value can be shorter than 12 characters.
                                    cleanMac.filter { it.toString().matches(regex) }
                                }
                            // The form is replaced by a copy, so the serial number and model
                            // already in it are kept.
                            routerSetupViewModel.formState = (
                                routerSetupViewModel.formState.copy(
                                    macAddress = macAddress
                                )
                            )
                        }
                    }

                    "from_serial" -> {
                        val serialNumber =
                            intent?.getStringExtra("serialNumber") ?: ""
                        // A serial containing '&' is rejected with the same invalid_code message
                        // as a bad MAC.
                        if (serialNumber.contains("&")) {
                            showErrorDialog.value = true
                            errorDescription.value = getString(R.string.invalid_code)
                        } else {
                            val serialStr = if (serialNumber.isNullOrEmpty()) {
                                ""
                            } else {
                                // Only letters and digits are kept. For example, "SN-12 34/AB"
                                // becomes "SN1234AB". isLetterOrDigit accepts Unicode letters, so
                                // letters outside ASCII are kept too.
                                val stringBuilder = StringBuilder()
                                serialNumber.forEach {
                                    if (it.isLetterOrDigit()) {
                                        stringBuilder.append(it)
                                    }
                                }
                                stringBuilder.toString()
                            }
                            routerSetupViewModel.formState = (
                                routerSetupViewModel.formState.copy(
                                    serialNumber = serialStr
                                )
                            )
                        }
                    }

                    else -> {
                        // Only reached for an unrecognised FROM_TYPE, and it copies the form
                        // unchanged.
                        routerSetupViewModel.formState = (
                            routerSetupViewModel.formState.copy()
                        )
                    }
                }
                (application as IBradavoApplication).logger.logD("RouterConfig",routerSetupViewModel.formState.toString())
            }
        }

    override fun onStart() {

        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)

       runtimeState = (application as IBradavoApplication).runtimeState
        // Values saved earlier are loaded into the form. The MAC is stored colon-separated when
        // Next is pressed, so colons are removed here: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        routerSetupViewModel.updateValuesFromScanning(
            runtimeState.getStringState("RUNTIME_STATE_MAC_ADDRESS").replace(":",""),
            runtimeState.getStringState("RUNTIME_STATE_SERIAL_NUMBER"),
            runtimeState.getIntState("RUNTIME_STATE_ROUTER_MODEL")
        )

        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )
        // Forces dark status bar icons so they stay visible against the white status bar set just
        // above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

       setContent {
           Surface(
               modifier = Modifier
                   .fillMaxSize()
                   .semantics {},
               color = MaterialTheme.colorScheme.background
           ) {
               DeviceDetails()
           }
       }

        // Observe Router Setup data
        lifecycleScope.launch {
            // Each of these collectors runs in lifecycleScope until the activity is destroyed,
            // including while it is in the background. A new collector object is built for every
            // emission and given this activity, so no collector keeps state between results.
            routerSetupViewModel.routerSetupData.collect { result: BaseResponse<RouterSetupResponse> ->
                // Handle result
                Log.e("ROUTER_SETUP-->", result.toString())
                RouterConfigurationResponseCollector(this@RouterConfiguration).emit(result)
            }
        }
        // observe whitelabel api response
        lifecycleScope.launch {
            routerSetupViewModel.whitelabelResult.collect { result: BaseResponse<WhiteLabelResponse> ->
                // Handle result
                Log.e("WHITELABEL-->", result.toString())
                RouterConfigurationWhiteLabelCollector(this@RouterConfiguration).emit(result)
            }
        }
        // Observe login api response
        lifecycleScope.launch {
            routerSetupViewModel.loginResult.collect { result: BaseResponse<LoginResponse> ->
                // Handle result
                Log.e("LOGIN-->", result.toString())
                RouterConfigurationLoginCollector(this@RouterConfiguration).emit(result)


            }
        }
        // observe dashboard availability api response
        lifecycleScope.launch {
            routerSetupViewModel.featureAvailability.collect { result: BaseResponse<DashboardAvailabilityModel> ->
                // Handle result
                Log.e("FEATURE-->", result.toString())
                RouterConfigurationDashboardCollector(this@RouterConfiguration).emit(result)


            }
        }
        // Observe any validation errors
        lifecycleScope.launch {
            // Validation errors are routed to the HTTP collector, like the API result flows are
            // routed to their own collectors.
            routerSetupViewModel.validationErrors.collect { result ->
                Log.e("ERRORS-->", result.toString())
                RouterConfigurationHttpCollector(this@RouterConfiguration).emit(result)
            }
        }
        // Observe third-party router info response
        lifecycleScope.launch {
            routerSetupViewModel.thirdPartyRouterInfoResult.collect { result: BaseResponse<RouterSubscriberInfoModel> ->

                Log.e("THIRD_PARTY-->", result.toString())
                RouterConfigurationSubscriberCollector(this@RouterConfiguration).emit(result)

            }
        }
    }

    /**
     * One-shot actions for the error dialog. Both dialog buttons reset them to no-ops after
     * running, so a later dialog cannot repeat an earlier action.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    @SuppressLint("ComposableNaming")
    @Composable
    fun DeviceDetails() {
        // The two lists are rebuilt on each recomposition and filled in one loop, so index i of
        // modelsList matches index i of imageList.
        val modelsList = mutableListOf<String>()
        val imageList = mutableListOf<Int>()

        HomeUiUtils.getRouterModelsList(
            LocalContext.current
        ).forEach {
            modelsList.add(it.modelName)
            imageList.add(it.defaultImage)
        }

        RouterConfigurationUI(
            primaryColor = Color(primaryColor.toColorInt()),
            steps = runtimeState.getStringState("RUNTIME_STATE_SELECTED_STEP"),
            scanText = stringResource(R.string.enter_device_details_manually),
            formState = routerSetupViewModel.formState,
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onMacAddressChange = { routerSetupViewModel.validateMacAddress(it) },
            onSerialNumberChange = { routerSetupViewModel.validateSerialNumber(it) },
            onDeviceModelChange = { routerSetupViewModel.validateRouterModel(it) },
            deviceNameList = modelsList,
            deviceImage = imageList,
            onMacImageClick = {
                val intent = Intent("com.bradavo.home.FULL_SCREEN_SCAN").apply {
                    // Setting the package limits the implicit action to this app's own scanner
                    // activity.
                    `package` = packageName
                    putExtra("FROM_DEVICE_DETAILS", "from_mac")
                }
                scannerLauncher.launch(intent) },
            onSerialImageClick = {
                val intent = Intent("com.bradavo.home.FULL_SCREEN_SCAN").apply {
                    `package` = packageName
                    putExtra("FROM_DEVICE_DETAILS", "from_serial")
                }
                scannerLauncher.launch(intent) },
            onClickNext = {
                if(runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 3) {
                    routerSetupViewModel.submitForm(this)
                }else {
                    val isFormValid = routerSetupViewModel.submitFormWithoutApi(this)
                    if (isFormValid) {
                        // Store the MAC address as colon-separated byte pairs
                        val formattedMac = routerSetupViewModel.formState.macAddress
                            .trim()
                            .replace(":", "")
                            .chunked(2)
                            .joinToString(":")

                        // Worked case: "aabbccddeeff" is chunked in twos and joined to
                        // "aa:bb:cc:dd:ee:ff". An odd-length value such as "abc" becomes "ab:c".
                        // onCreate strips the colons again when it reloads the value.
                        runtimeState.putStringState("RUNTIME_STATE_MAC_ADDRESS", formattedMac)
                        runtimeState.putStringState("RUNTIME_STATE_SERIAL_NUMBER", routerSetupViewModel.formState.serialNumber)
                        runtimeState.putIntState("RUNTIME_STATE_ROUTER_MODEL", routerSetupViewModel.formState.routerModelIndex)

                        // This activity is not finished, so going back from the next page returns
                        // here with the form as it was.
                        startActivity(Intent("com.bradavo.home.ROUTER_SETUP_FIRST_PAGE").apply { `package` = packageName })
                    }
                }
            }
        )

        if (showErrorDialog.value) {
            // The negative button text is empty. Either button runs its pending action, clears
            // both actions and hides the dialog.
            GenericDialog(
                title = if(appName.isEmpty()) stringResource(R.string.app_name)  else appName,
                message = errorDescription.value,
                stringResource(R.string.ok),
                "",
                Color(primaryColor.toColorInt()),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }
        if (showCommandWorxLinkedTextDialog.value) {
            // Its link opens the Play Store listing through openCommandWorxPlayStoreIntent, and
            // its OK button only hides the dialog.
            SmartThingDialog(
                title = if(appName.isEmpty()) stringResource(R.string.app_name)  else appName,
                message = stringResource(R.string.onboard_ciq),
                linkingText = stringResource(R.string.app_name_biz),
                positiveButtonText = stringResource(R.string.ok),
                Color(primaryColor.toColorInt()),
                onPositiveClick = { showCommandWorxLinkedTextDialog.value = false },
                onLinkClick = { openCommandWorxPlayStoreIntent() }
            )
        }
        if (showProgressDialog.value) {
            ProgressDialog(Color(primaryColor.toColorInt()))
        }else{
            // Shows a progress dialog while any entry in the combined loading state is true, even
            // when showProgressDialog is false.
            var apiCallsFilter = routerSetupViewModel.combinedApiLoadingState.filter { it.value }
            if(apiCallsFilter.isNotEmpty())
                ProgressDialog(Color(primaryColor.toColorInt()))
        }

    }

    private fun openCommandWorxPlayStoreIntent() {
        // The market: URI needs an app that can handle it. If none is installed,
        // ActivityNotFoundException sends the user to the same listing on the web instead, and
        // that second start is not wrapped in a try.
        try {
            val openPlayStoreIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.bradavo.ciqpro")
            )
            startActivity(openPlayStoreIntent)
        } catch (anfe: ActivityNotFoundException) {
            val openPlayStoreIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.bradavo.ciqpro")
            )
            startActivity(openPlayStoreIntent)

        }
    }

    /**
     * Turns an errorType and server description into a user message. Values 500, 405 and 404 map
     * straight to fixed strings. For all other values the description's text is checked before
     * 406, so a 406 whose description contains "need both macAddress & serialNumber" returns
     * api_msg_mac_address. Anything unmatched goes to the inherited errorHandling.
     */
    fun routerOnboardErrorHandling(errorType: Int, errorDesc: String): String {
        when (errorType) {
            500 -> {
                return getString(R.string.m_enter_valid_address_number)
            }

            405 -> {
                return getString(R.string.onboard_ciq)
            }

            404 -> {
                return getString(R.string.this_device_is_having_trouble_connecting)
            }

            else -> {
                return if (errorDesc.contains("need both macAddress & serialNumber")) {
                    getString(R.string.api_msg_mac_address)
                } else if (errorDesc.contains("Please call your service provider to add the router")) {
                    getString(R.string.service_provider_error_msg)
                } else if (errorType == 406) {
                    getString(R.string.factory_reset_406_error)
                } else {
                    errorHandling(errorType, errorDesc)
                }
            }

        }
    }
}
