/*
 * Shows extra details for one piece of network equipment, reached with router id and MAC extras in
 * its intent. onCreate copies those extras into the view model and into a Compose-observed UI
 * model, then starts four coroutines that each collect one view-model result stream. onStart fires
 * the requests for either the Bradavo or the non-Bradavo path, so the collectors must already be
 * running. Every collector writes the same progress and error flags and folds its successful data
 * into its own field of the UI model. The composable page renders that model plus the dialogs
 * driven by the flags.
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
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.SatThingsDetailsUi
import com.bradavo.networkui.uimodels.ViewEquipmentAdditionalDetailsUiModel
import com.bradavo.networkui.viewmodels.ViewEquipmentAdditionalDetailsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

/**
 * Depends on BaseActivity for device type, connectivity, credentials, app name, primary colour and
 * errorHandling, none of which is defined here.
 */
class ViewEquipmentAdditionalDetailsActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState

    // Get the appropriate ViewModel using the ViewModelProvider
    private val viewEquipmentAdditionalDetailsViewModel: ViewEquipmentAdditionalDetailsViewModel by viewModels()

    /**
     * Built once at construction from isBradavoDevice() and rebuilt in onCreate, so the model
     * reflects the device type read after the activity is created.
     */
    private var viewEquipmentAdditionalDetailsUiModel =
        mutableStateOf(ViewEquipmentAdditionalDetailsUiModel(isBradavoDevice = isBradavoDevice().value))

    /**
     * Shared by all four collectors, onStart and the dialog buttons; whichever writes last decides
     * whether the error dialog is visible.
     */
    var showErrorDialog = mutableStateOf(false)
    /**
     * Because each collector sets this flag on its own, one stream's Success can clear it while
     * another request is still loading, so the page also checks the view model's combined loading
     * state.
     */
    var showProgressDialog = mutableStateOf(false)
    /**
     * Holds the message for the next error dialog and is not cleared on dismiss; a later error
     * overwrites it.
     */
    var errorDescription = mutableStateOf("")

    /**
     * The order matters: the UI state is set up before setContent, and the inputs and collectors
     * are ready before onStart sends any request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewEquipmentAdditionalDetailsUiModel =
            mutableStateOf(ViewEquipmentAdditionalDetailsUiModel(isBradavoDevice = isBradavoDevice().value))

        // Set the system bar colors using ComponentActivity's method
        val darkScrim = resources.getColor(R.color.black)
        // Gives the status bar a white scrim and the navigation bar a black one.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(resources.getColor(R.color.white), resources.getColor(R.color.white)),
            navigationBarStyle = SystemBarStyle.dark(darkScrim)
        )
        // Forces dark status-bar icons so they stay visible against the white status bar.
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = true

        // Composition reads the UI model's state, so the copies made below and by the collectors
        // trigger recomposition without calling setContent again.
        setContent {
            Surface(modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background) {
                ViewEquipmentAdditionalDetailsPage()
            }
        }

        // The cast throws ClassCastException unless the Application class implements
        // IBradavoApplication.
        runtimeState = (application as IBradavoApplication).runtimeState

        viewEquipmentAdditionalDetailsViewModel.isBradavoDevice = isBradavoDevice().value
        // A missing extra becomes an empty string here, as in the UI model below.
        viewEquipmentAdditionalDetailsViewModel.routerId = intent.getStringExtra("ROUTER_ID") ?: ""
        // Keeps the UI model's routerId in step with the view model's, so both hold the same
        // value.
        viewEquipmentAdditionalDetailsUiModel.value = viewEquipmentAdditionalDetailsUiModel.value.copy(routerId = intent.getStringExtra("ROUTER_ID") ?: "")
        viewEquipmentAdditionalDetailsViewModel.routerMac = intent.getStringExtra("ROUTER_MAC").toString()
        viewEquipmentAdditionalDetailsUiModel.value = viewEquipmentAdditionalDetailsUiModel.value.copy(routerMac = intent.getStringExtra("ROUTER_MAC") ?: "")

        // Each Success replaces only equipmentDetailResult through copy(), so data already stored
        // from the other streams stays in the model; lifecycleScope cancels this collection when
        // the activity is destroyed.
        @Suppress("RedundantSuspendModifier")
        lifecycleScope.launch {
            viewEquipmentAdditionalDetailsViewModel.equipmentDetailResult
                .collect { response ->
                    // Update UI based on the API result
                    when (response) {
                        is BaseResponse.Success -> {
                            showProgressDialog.value = false
                            viewEquipmentAdditionalDetailsUiModel.value = viewEquipmentAdditionalDetailsUiModel.value.copy(equipmentDetailResult = response.data)
                        }

                        is BaseResponse.Error -> {
                            showProgressDialog.value = false
                            showErrorDialog.value = true
                            // errorHandling turns the error type and description into the text
                            // that the dialog shows as its message.
                            errorDescription.value = errorHandling(response.errorType, response.errorDesc)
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

        @Suppress("RedundantSuspendModifier")
        lifecycleScope.launch {
            // Collects the equipment result requested by loadApigeeEquipment in the non-Bradavo
            // branch of onStart and stores its data in apigeeEquipmentDetailResult.
            viewEquipmentAdditionalDetailsViewModel.apigeeEquipmentDetailResult.collect { response ->
                // Update UI based on the API result
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        viewEquipmentAdditionalDetailsUiModel.value = viewEquipmentAdditionalDetailsUiModel.value.copy(apigeeEquipmentDetailResult = response.data)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(response.errorType, response.errorDesc)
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

        @Suppress("RedundantSuspendModifier")
        lifecycleScope.launch {
            // Collects the result of loadApigeeDeviceStatus; it runs alongside the equipment
            // collector, so the two can switch the shared flags in either order.
            viewEquipmentAdditionalDetailsViewModel.apigeeDeviceStatus.collect { response ->
                // Update UI based on the API result
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        viewEquipmentAdditionalDetailsUiModel.value = viewEquipmentAdditionalDetailsUiModel.value.copy(apigeeDeviceStatus = response.data)

                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(response.errorType, response.errorDesc)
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

        @Suppress("RedundantSuspendModifier")
        lifecycleScope.launch {
            // Stores a successful equipmentResult as satelliteDetail after logging a debug line.
            viewEquipmentAdditionalDetailsViewModel.equipmentResult.collect { response ->
                // Update UI based on the API result
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        (application as IBradavoApplication).logger.logD("equipment","Equipment result")
                        viewEquipmentAdditionalDetailsUiModel.value = viewEquipmentAdditionalDetailsUiModel.value.copy(satelliteDetail = response.data)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(response.errorType, response.errorDesc)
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
     * Runs on every start, including a return from the background, so the requests are sent again
     * each time; super.onStart() is called only after they are issued.
     */
    override fun onStart() {
        // Refreshed before branching so the Bradavo or non-Bradavo request path matches the current
        // device type.
        viewEquipmentAdditionalDetailsViewModel.isBradavoDevice = isBradavoDevice().value
        if (isInternetAvailable()) {
            if (isBradavoDevice().value) {
                // Only an exact empty string (also given for a missing extra) takes this branch;
                // any other routerId value goes to loadEquipment().
                if (viewEquipmentAdditionalDetailsViewModel.routerId == "") {
                    viewEquipmentAdditionalDetailsViewModel.getEquipment()
                } else {
                    viewEquipmentAdditionalDetailsViewModel.loadEquipment()
                }
            } else {
                // Non-Bradavo devices load two separate results, equipment and device status, each
                // collected by its own coroutine in onCreate.
                viewEquipmentAdditionalDetailsViewModel.loadApigeeEquipment(
                    getAccessToken(),
                    getClientId(),
                    getOrgId()
                )
                // Each call asks getAccessToken() and getClientId() again rather than reusing the
                // values passed to the call above.
                viewEquipmentAdditionalDetailsViewModel.loadApigeeDeviceStatus(
                    getAccessToken(),
                    getClientId()
                )
            }
        } else {
            // With no connection no request is made, and the no_internet message appears in the
            // error dialog.
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    /**
     * Draws the details screen, then an optional error dialog, then an optional progress dialog
     * over it.
     */
    @Composable
    fun ViewEquipmentAdditionalDetailsPage() {
        // The composable remembers the existing holders, so flags set before the first composition
        // are kept. The collectors read the property on each write, so they update the instances
        // this UI observes.
        showErrorDialog = remember {
            showErrorDialog
        }

        showProgressDialog = remember {
            showProgressDialog
        }
            // Reading viewEquipmentAdditionalDetailsUiModel.value subscribes this composable, so
            // every copy() from a collector rebuilds routerInfo through getAdditionalDetails with
            // the current context.
            SatThingsDetailsUi(
                routerInfo = viewEquipmentAdditionalDetailsUiModel.value.getAdditionalDetails(
                    LocalContext.current
                ),
                onBackClick = onBackPressedDispatcher::onBackPressed
            )
            if (showErrorDialog.value) {
                // An empty getAppName() falls back to the app_name resource; any other value is
                // used as is.
                val title = if (getAppName().isEmpty()) stringResource(com.bradavo.networkui.R.string.app_name) else getAppName()
                // Both buttons only clear showErrorDialog, which removes the dialog on the next
                // recomposition.
                GenericDialog(
                    title = title,
                    message = errorDescription.value,
                    positiveButtonText = stringResource(com.bradavo.networkui.R.string.ok),
                    primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                    onPositiveClick = { showErrorDialog.value = false },
                    onNegativeClick = { showErrorDialog.value = false }
                )
            }
            // The flag takes priority; if it is false, the spinner still appears while any request
            // is loading.
            if (showProgressDialog.value) {
                ProgressDialog(
                    color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
                )
            } else {
                // Keeps only entries whose value is true; for example, with the flag false and
                // entries {true, false}, one entry is left and the spinner is shown.
                if (viewEquipmentAdditionalDetailsViewModel.getCombinedApiLoadingState().filter {
                        it.value
                    }.isNotEmpty()) {
                    ProgressDialog(
                        color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
                    )
                }
            }
        }
}
