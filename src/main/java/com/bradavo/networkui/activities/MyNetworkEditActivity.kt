/*
 * Shows a Compose screen for editing a Wi-Fi network's SSID, password and security type, starting
 * from the SSID index, SSID and name passed in the launching intent. In onStart, isBradavoDevice
 * chooses between two load paths: primary SSID plus encryption type, or SSID pool plus device
 * feature properties using access-token calls. Collectors started in onCreate fold each
 * NetworkEditViewModel response flow into the shared networkEditUiModel state and into the view
 * model's networkEditState, which the screen renders. Shared mutable flags drive the progress and
 * message dialogs. On save, the loaded values are copied into the view model before submit, and a
 * successful update shows a message whose OK goes back.
 */
package com.bradavo.networkui.activities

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.MyNetworkEditUi
import com.bradavo.networkui.uimodels.NetworkEditUiModel
import com.bradavo.networkui.viewmodels.NetworkEditViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class MyNetworkEditActivity : BaseActivity() {

    /**
     * Scoped to the activity by viewModels(), so it outlives configuration changes. Its response
     * flows are collected in onCreate, and its load and submit calls are made from onStart and the
     * save click.
     */
    private val networkEditViewModel: NetworkEditViewModel by viewModels()
    private lateinit var runtimeState: IRuntimeState

    /**
     * This first value holds only the device flag. onCreate replaces the whole state object with
     * one that also carries the intent's SSID and name, and it does so before setContent, so
     * composition only ever reads the replacement.
     */
    private var networkEditUiModel =
        mutableStateOf(NetworkEditUiModel(isBradavoDevice = isBradavoDevice().value))


    /**
     * Controls GenericDialog for every message: error texts, the no-internet text and the update
     * success text. MyNetworkEditScreen swaps this object for a remembered copy, and the
     * collectors keep writing through the field, so they reach that copy.
     */
    private var showErrorDialog = mutableStateOf(false)

    /**
     * Any Loading response sets this, and most Success and Error responses clear it. The network
     * list success is the exception: it leaves the flag set and starts the password request, whose
     * collector clears it.
     */
    var showProgressDialog = mutableStateOf(false)

    /**
     * Message text for the dialog. Whichever collector or onStart branch writes last decides what
     * the dialog shows.
     */
    var errorDescription = mutableStateOf("")

    /**
     * Run when the dialog's OK is pressed. Both update-success collectors set it to go back. The
     * dialog resets it to a no-op after each click, so the action runs at most once.
     */
    var errorDialogPositiveClick = {}

    private var errorDialogNegativeClick = {}

    /**
     * -1 when the intent has no SSID_INDEX extra. It is passed to getSsid both when loading the
     * network list and when saving.
     */
    private var ssidIndex: Int = -1

    private var ssid = ""
    private var ssidName = ""

    private var featuresResponse: DashboardAvailabilityModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).getRuntimeState()

        val lightColor = resources.getColor(R.color.black)
        val lightColorWhite = resources.getColor(R.color.white)
        val hintColorWhite = resources.getColor(R.color.white)
        // A light style is used for the white status bar, and a dark style for the black
        // navigation bar.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                lightColorWhite, hintColorWhite
            ),
            navigationBarStyle = SystemBarStyle.dark(
                lightColor
            ),
        )

        // These extras are read before the UI model is rebuilt below, because that rebuild copies
        // ssid and ssidName into it.
        ssidIndex = intent.getIntExtra("SSID_INDEX", -1)
        ssid = intent.getStringExtra("SSID").toString()
        ssidName = intent.getStringExtra("SSID_NAME").toString()

        networkEditUiModel = mutableStateOf(
            NetworkEditUiModel(
                isBradavoDevice = isBradavoDevice().value,
                ssid = ssid,
                ssidName = ssidName
            )
        )

        // The Surface fills the window with the theme background. Its semantics block covers the
        // whole screen, so test tags anywhere inside are exposed.
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Lets UI testing tools that look up views by resource id find Compose
                        // test tags.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                MyNetworkEditScreen()
            }
        }

        // Each flow gets its own coroutine because collect suspends for as long as the flow is
        // active. The collectors end when lifecycleScope is cancelled at activity destruction.
        lifecycleScope.launch {
            networkEditViewModel.primaryNetwork.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    // The response must be stored in the UI model before the next step, because
                    // getSecurityTypeApiValue reads from that model.
                    networkEditUiModel.value =
                        networkEditUiModel.value.copy(routerSsidPrimaryResponseModel = response.data)
                    // Expects the "ROUTER_MAP" runtime state to hold a DashboardRouterMapModel
                    // with at least one router. The first router's id becomes the network id for
                    // the Bradavo update.
                    val runtimeStateValue = runtimeState.getAnyState("ROUTER_MAP")
                            as DashboardRouterMapModel
                    // A missing primary SSID or password becomes an empty string in the edit
                    // state. For example, data.primary = null gives ssid = "" and password = "".
                    networkEditViewModel.networkEditState.value =
                        networkEditViewModel.networkEditState.value.copy(
                            ssid = response.data?.primary?.ssid ?: "",
                            password = response.data?.primary?.password ?: "",
                            routerId = runtimeStateValue.routers[0].routerId,
                            securityType = networkEditUiModel.value.getSecurityTypeApiValue(),
                        )


                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // The Bradavo-side flows map errors through errorHandling, while the other flows
                    // show response.errorDesc as is.
                    errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            // On success the encryption response is only stored in the UI model; this collector
            // does not touch networkEditState.
            networkEditViewModel.routerEncryptionType.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    networkEditUiModel.value =
                        networkEditUiModel.value.copy(routerEncryptionTypeResponse = response.data)
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            // Result of the Bradavo-side update started by submit. Success reuses the message
            // dialog to confirm the change.
            networkEditViewModel.routerPrimaryUpdate.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    errorDescription.value =
                        getString(R.string.updated_successfully)
                    // Assigned before showErrorDialog is set, so the OK handler is already in
                    // place when the dialog is composed.
                    errorDialogPositiveClick = {
                        onBackPressedDispatcher.onBackPressed()
                    }
                    showErrorDialog.value = true
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            networkEditViewModel.routerNetworkList.collect { response ->
                if (response is BaseResponse.Success) {
                    // Storing the list first matters: getSsid, getPassword,
                    // getSecurityTypeApiValue and getIdForApigeeNetwork on the next lines all read
                    // from the updated model.
                    networkEditUiModel.value = networkEditUiModel.value.copy(
                        apigeeNetworksResult = response.data
                    )
                    // The SSID is picked by the index from the intent. Password and security type
                    // here are provisional, because the password call below overwrites the
                    // password when it succeeds.
                    networkEditViewModel.networkEditState.value =
                        networkEditViewModel.networkEditState.value.copy(
                            ssid = networkEditUiModel.value.getSsid(ssidIndex),
                            password = networkEditUiModel.value.getPassword(),
                            securityType = networkEditUiModel.value.getSecurityTypeApiValue()
                        )
                    // Chains the password lookup for the selected network. The SSID type is fixed
                    // to the primary operator SSID, and the id comes from the list just stored.
                    networkEditViewModel.apigeeNetworkPassword(
                        getAccessToken(),
                        getClientId(),
                        serialNumber = getSerialNumber(),
                        orgId = getOrgId(),
                        ssidType = "primary-operator-ssid",
                        id = networkEditUiModel.value.getIdForApigeeNetwork()
                    )
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // Unlike the Bradavo-side collectors, the token-based ones show errorDesc
                    // without passing it through errorHandling.
                    errorDescription.value = response.errorDesc
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            networkEditViewModel.apigeeDeviceFeature.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    networkEditUiModel.value =
                        networkEditUiModel.value.copy(deviceFeatureResponse = response.data)
                    // Only the security type is refreshed here, since the feature response feeds
                    // getSecurityTypeApiValue. The SSID and password come from the network list
                    // and password collectors.
                    networkEditViewModel.networkEditState.value =
                        networkEditViewModel.networkEditState.value.copy(
                            securityType = networkEditUiModel.value.getSecurityTypeApiValue()
                        )
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = response.errorDesc
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            // Result of the token-based update started by submit. It is handled the same way as
            // routerPrimaryUpdate.
            networkEditViewModel.apigeeDeviceSsidPoolUpdate.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    errorDescription.value =
                        getString(R.string.updated_successfully)
                    // Same success flow as the Bradavo update: the dialog's OK button goes back.
                    errorDialogPositiveClick = {
                        onBackPressedDispatcher.onBackPressed()
                    }
                    showErrorDialog.value = true
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = response.errorDesc
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            networkEditViewModel.apigeeNetworkPassword.collect { response ->
                if (response is BaseResponse.Success) {
                    networkEditUiModel.value =
                        networkEditUiModel.value.copy(apigeeNetworkPasswordResponse = response.data)
                    // Overwrites the provisional password set by the network list collector. The
                    // progress flag is cleared only after the state has been updated, which ends
                    // the load chain.
                    networkEditViewModel.networkEditState.value =
                        networkEditViewModel.networkEditState.value.copy(
                            password = networkEditUiModel.value.getPassword()
                        )
                    showProgressDialog.value = false
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = response.errorDesc
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            // Validation results share the message dialog. A Success hides both dialogs, so a
            // fixed input clears any error message still showing.
            networkEditViewModel.validationErrors.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = response.errorDesc
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showErrorDialog.value = false
                }
            }
        }
    }

    /**
     * Runs each time the activity becomes visible, so the loads are repeated, for example when
     * returning from the background.
     */
    override fun onStart() {
        super.onStart()

        // Falls back to a default model when the FEATURES runtime state is missing or of another
        // type. The screen reads its wifi6 field.
        featuresResponse =
            if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel) {
                (runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel)
            } else
                DashboardAvailabilityModel()


        // Set before any request is started, so the progress dialog appears even before the first
        // Loading response arrives.
        showProgressDialog.value = true
        // Copied into the view model before any load or submit, because both paths branch on it.
        networkEditViewModel.isBradavoDevice = isBradavoDevice().value
        if (isInternetAvailable()) {
            // Bradavo devices load the primary SSID and encryption type. Others load the SSID pool
            // and the device feature properties through the token-based calls.
            if (networkEditViewModel.isBradavoDevice) {
                networkEditViewModel.loadEncryptionType()
                networkEditViewModel.loadSsidPrimary()
            } else {
                networkEditViewModel.loadSsidPool(
                    getAccessToken(),
                    getClientId(),
                    getSerialNumber(),
                    getOrgId()
                )
                networkEditViewModel.featureProperties(
                    getAccessToken(),
                    getClientId(),
                    getSerialNumber()
                )
            }
        } else {
            // No request is made when offline. Only the no-internet message is shown, and the
            // progress flag set above is cleared.
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    /**
     * Reads the activity's shared state, so composition must start only after onCreate has
     * replaced networkEditUiModel. Recomposes whenever the dialog flags or the UI model state
     * change.
     */
    @Composable
    fun MyNetworkEditScreen() {
        val context = LocalContext.current
        // remember returns the same object on every recomposition. After the first composition,
        // the field and the composed state are that one object, seeded with the value the flag
        // held at that moment.
        showErrorDialog = remember { mutableStateOf(showErrorDialog.value) }
        showProgressDialog = remember { mutableStateOf(showProgressDialog.value) }
        val primaryColor =
            Color(getPrimaryColor().toColorInt())

        val networkEditState = networkEditViewModel.networkEditState.value
        // A null features model or a null or false wifi6 value all give false.
        val isWifi6 = (featuresResponse?.wifi6 == true)

        val securityList =
            networkEditUiModel.value.getSecurityTypeList(context)

        MyNetworkEditUi(
            primaryColor = primaryColor,
            ssidValidator = {
                networkEditViewModel.validateSsid(filterTextSsidPassword(it))
            },
            band6Available = isWifi6,
            passwordValidator = {
                networkEditViewModel.validatePassword(filterTextSsidPassword(it))
            },
            securityUpdated = { selectedSecurity ->
                networkEditViewModel.securityUpdated(
                    selectedSecurity,
                )
            },
            networkEditState = networkEditState,
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onSaveClick = {
                networkEditViewModel.oldSsidName = networkEditUiModel.value.getSsid(
                        ssidIndex
                    )
                networkEditViewModel.idForNetwork = networkEditUiModel.value.getIdForApigeeNetwork()
                networkEditViewModel.oldPassword = networkEditUiModel.value.getPassword()
                networkEditViewModel.oldSecurityType = networkEditUiModel.value.getSecurityTypeApiValue()
                networkEditViewModel.submit(this@MyNetworkEditActivity)
            },
            encryptionDataList = securityList,
        )


        if (showErrorDialog.value) {
            val appName = getAppName()
            // A non-empty name from getAppName wins. Otherwise the title is the app_name string
            // resource.
            val errorDialogTitle = appName.ifEmpty {
                stringResource(R.string.app_name)
            }

            val primaryColor = Color(
                getPrimaryColor().toColorInt()
            )

            // No negative button text is passed. Both handlers run the stored action, reset both
            // actions to no-ops and hide the dialog, so the next message starts without a leftover
            // action.
            GenericDialog(title = errorDialogTitle,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = null,
                primaryColor = primaryColor,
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
                })
        }

        // Show the progress dialog while any API call is still loading
        // Keeps only the API entries whose loading flag is true. Any such entry shows the progress
        // dialog, even if showProgressDialog is false.
        if (networkEditViewModel.combinedApiLoadingState.filter { it.value }.isNotEmpty()) {
            // For example, loading flags {a=false, b=true} keep only b, so the dialog shows.
            // Because of the else-if, at most one progress dialog is composed.
            ProgressDialog(progressColor = Color(
                getPrimaryColor().toColorInt()
            ))
        } else if (showProgressDialog.value) {
            // Only reached when no API entry is loading. The shared flag alone then decides
            // whether the dialog shows.
            ProgressDialog(progressColor = Color(
                    getPrimaryColor().toColorInt()
                )
            )
        }
    }

}
