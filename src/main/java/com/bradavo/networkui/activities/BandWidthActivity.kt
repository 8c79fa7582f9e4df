/*
 * Runs bandwidth speed tests and shows their progress and results in a Compose screen, along one
 * of two paths chosen by isBradavoDevice(). On the Bradavo path, onStart fetches the router map, and a
 * button click walks the supported routers one at a time. Each router gets a two-minute timer, and
 * after the last router the topology is fetched. On the other path, onStart loads device
 * capability, and a click starts a single "tcp" test. View model flows are collected in onCreate,
 * and their results reach the UI by writing the activity's mutable state fields, which
 * BandwidthTestUiPage reads.
 */
package com.bradavo.networkui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.BandwidthTestUi
import com.bradavo.networkui.uimodels.BandWidthUiModel
import com.bradavo.networkui.viewmodels.BandWidthViewModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.ButtonState
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceLatencyResultResponse
import com.bradavo.networks.model.ApigeeDeviceRunLatencyTestResponse
import com.bradavo.networks.model.RunSpeedTestResponse
import com.bradavo.networks.model.SpeedtestStartResponseModel
import kotlinx.coroutines.flow.FlowCollector

class BandWidthActivity : BaseActivity() {

    /**
     * Assigned in onCreate and read in onStart and during composition, so it must be set before
     * either of those runs.
     */
    private lateinit var runtimeState: IRuntimeState
    internal val bandWidthViewModel: BandWidthViewModel by viewModels()
    /**
     * Replaced in onCreate with a model built from the serial number; later updates copy the
     * current value rather than mutating it.
     */
    internal var bandWidthUiModel = mutableStateOf(BandWidthUiModel())

    internal var showErrorDialog = mutableStateOf(false)
    /**
     * Controls the dialog that runs errorDialogPositiveClick when dismissed, unlike
     * showErrorDialog, which only closes.
     */
    internal var showErrorDialogForSpeedTest = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal var errorDescription = mutableStateOf("")
    private var currentSpeedTestRouterName = mutableStateOf("")
    internal var isRunSpeedTest = mutableStateOf(false)
    /**
     * One-shot continuation run when the speed-test error dialog is dismissed; the dialog resets
     * it to a no-op so it cannot fire twice.
     */
    internal var errorDialogPositiveClick = { }
    /**
     * Drives the test button and also guards runBradavoDeviceSpeedTest, which only starts a run from
     * Idle.
     */
    var buttonState: MutableState<ButtonState> = mutableStateOf(ButtonState.Idle)


    /**
     * Holds the single pending per-router timeout; startTimerForEachRouter cancels any previous
     * job before storing a new one.
     */
    private var timeoutJobForEachRouter: Job? = null
    internal var timeoutReachedForEachRouter: Boolean = false


    /**
     * Sets up edge-to-edge display, the Compose content and the view model collectors.
     *
     * @param savedInstanceState The activity's previously saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated here so the model carries the serial number, which BaseActivity can supply
        // only once the activity exists.
        bandWidthUiModel = mutableStateOf(BandWidthUiModel(getSerialNumber()))
        
        // Set up edge-to-edge content display
        val navigationBarStyle =
            SystemBarStyle.dark(resources.getColor(R.color.black))
        val statusBarStyle =
            SystemBarStyle.light(resources.getColor(R.color.white), resources.getColor(R.color.white))
        enableEdgeToEdge(
            statusBarStyle = statusBarStyle,
            navigationBarStyle = navigationBarStyle
        )

        // The composable reads the activity's state fields, so writes from the collectors below
        // trigger recomposition.
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics(mergeDescendants = false) { },
                color = MaterialTheme.colorScheme.background
            ) {
                BandwidthTestUiPage()
            }
        }

        // Initialize runtime state
        runtimeState = (application as IBradavoApplication).getRuntimeState()

        // Collect speed test results
        lifecycleScope.launch {
            // Each collect suspends until its flow completes, so every flow gets its own launch;
            // otherwise later collectors would never start. lifecycleScope cancels them all when
            // the activity is destroyed.
            bandWidthViewModel.speedTestResultData.collect(speedTestResultCollector(this@BandWidthActivity))
        }

        // Collect device capability data
        lifecycleScope.launch {
            bandWidthViewModel.apigeeDeviceCapability.collect(apigeeDeviceCapabilityCollector(this@BandWidthActivity))
        }

        // Collect latency test results
        lifecycleScope.launch {
            bandWidthViewModel.latencyResultData.collect(latencyResultCollector(this@BandWidthActivity))
        }

        // Collect latency test run status
        lifecycleScope.launch {
            bandWidthViewModel.runLatencyTestData.collect(runLatencyTestCollector(this@BandWidthActivity))
        }

        // Collect speed test run results
        lifecycleScope.launch {
            bandWidthViewModel.runSpeedTestData.collect(runSpeedTestCollector(this@BandWidthActivity))
        }

        // Collect router map list
        lifecycleScope.launch {
            bandWidthViewModel.routerMapList.collect(routerMapListCollector(this@BandWidthActivity))
        }

        // Collect speed test start results for Bradavo devices
        lifecycleScope.launch {
            bandWidthViewModel.speedTestStartResult.collect(speedTestStartCollector(this@BandWidthActivity))
        }


        // complete data of bradavo device speed test come here
        lifecycleScope.launch {
            bandWidthViewModel.speedTestGetResult.collect(speedTestGetCollector(this@BandWidthActivity))
        }

        // Collect speed test topology results
        lifecycleScope.launch {
            bandWidthViewModel.speedTestTopologyResult.collect(speedTestTopologyCollector(this@BandWidthActivity))
        }

    }

    override fun onStart() {
        // The view model is told which path applies before any fetch, on every start, so returning
        // to the screen reloads the data.
        bandWidthViewModel.isBradavoDevice = isBradavoDevice().value
        showProgressDialog.value = true
        if (isBradavoDevice().value) {
            // Cast with as, not as?, so the "ROUTER_MODELS" entry must hold a
            // DashboardMenuListModel, or this throws ClassCastException.
            bandWidthUiModel.value =
                bandWidthUiModel.value.copy(routerModelsResponse = (runtimeState.getAnyState("ROUTER_MODELS") as DashboardMenuListModel))
            if (isInternetAvailable()) {
                bandWidthViewModel.fetchRouterMapList()
            } else {
                // Without a connection nothing is fetched; the error dialog reuses the shared
                // errorDescription text.
                showErrorDialog.value = true
                showProgressDialog.value = false
                errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
            }
        } else {
            if (isInternetAvailable()) {
                bandWidthViewModel.loadApigeeDeviceCapability(
                    getAccessToken(), getClientId(), getSerialNumber()
                )
            } else {
                showErrorDialog.value = true
                showProgressDialog.value = false
                errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
            }
        }

        super.onStart()
    }

    @Composable
    fun BandwidthTestUiPage() {
        // Dialog states
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }

        var progressDialogText =
            if (buttonState.value == ButtonState.Running) {
                // For example, a serial of "ABC123" gives "<testing_on_device> ABC123's Router"
                // while running; when not running the text is empty.
                stringResource(R.string.testing_on_device) + " " + getSerialNumber() + "'s Router"
            } else {
                ""
            }
        val progressIndicatorColor = Color(getPrimaryColor().toColorInt())

        // Get real speed test data from the UI model
        val currentContext = LocalContext.current
        val speedTestList =
            if (isBradavoDevice().value) bandWidthUiModel.value.speedTestListForBradavoDeviceLocal else bandWidthUiModel.value.runSpeedTestResult(
                currentContext
            )
        val onStartTestClick =
            { if (isBradavoDevice().value) runBradavoDeviceSpeedTest() else runSpeedTestClick() }
        val onClickBackArrow = { onBackPressedDispatcher.onBackPressed() }

        val currentButtonState = buttonState.value
        // Get the time elapsed using convertLongToTime
        val timeElapsed = bandWidthUiModel.value.convertLongToTime(this)

        progressDialogText =
            if (isBradavoDevice().value) stringResource(R.string.testing_on_device) + " " + currentSpeedTestRouterName.value + "..." else progressDialogText
        val isOoklaPowered = if (isBradavoDevice().value) {
            // A safe cast with a default model, so a missing or wrong-typed "FEATURES" entry still
            // yields an answer rather than throwing.
            val feature = runtimeState.getAnyState("FEATURES")
                    as? DashboardAvailabilityModel ?: DashboardAvailabilityModel()
            bandWidthUiModel.value.isSpeedTestPoweredOokla(
                feature
            )
        } else {
            false
        }

        BandwidthTestUi(
            primaryColor = progressIndicatorColor,
            bandWidthTest = speedTestList,
            onRunSpeedTestClick = onStartTestClick,
            onBackClick = onClickBackArrow,
            buttonState = currentButtonState,
            lastTestRanOn = timeElapsed,
            runningLabel = progressDialogText,
            isOoklaPowered,
            isBradavoDevice().value,
            onLogoClicked = { speedTestLogoIntent() },
            onPrivacyPolicyClicked = {
                speedTestPrivacyPolicyIntent()
            }
        )

        if (showErrorDialog.value) {
            // Falls back to the app_name resource when getAppName() returns an empty string.
            val alertTitle = getAppName().ifEmpty {
                stringResource(R.string.app_name)
            }
            val colorPrimary = Color(getPrimaryColor().toColorInt())

            GenericDialog(
                title = alertTitle,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = colorPrimary,
                onPositiveClick = {
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                }
            )
        }
        if (showErrorDialogForSpeedTest.value) {
            val alertTitle = getAppName().ifEmpty {
                stringResource(R.string.app_name)
            }
            val colorPrimary = Color(getPrimaryColor().toColorInt())

            GenericDialog(
                title = alertTitle,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = colorPrimary,
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = { }
                    showErrorDialogForSpeedTest.value = false
                },
                onNegativeClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = { }
                    showErrorDialogForSpeedTest.value = false

                }
            )
        }
        if (showProgressDialog.value) {
            ProgressDialog(colorPrimary = Color(getPrimaryColor().toColorInt()))
        }

    }

    // Collectors of the ViewModel flows; the speed test result, capability, topology and result
    // polling bodies stand in the collector classes beside this Activity.
    private fun speedTestResultCollector(activity: BandWidthActivity) = RunSpeedTestResultCollector<Any>(activity)
    private fun apigeeDeviceCapabilityCollector(activity: BandWidthActivity) = ApigeeDeviceCapabilityCollector<Any>(activity)
    private fun speedTestTopologyCollector(activity: BandWidthActivity) = SpeedTestTopologyCollector<Any>(activity)
    private fun speedTestGetCollector(activity: BandWidthActivity) = SpeedTestResponseCollector(activity)

    // Latency results arrive last in the Apigee chain, so a finished run resets the button.
    private fun latencyResultCollector(activity: BandWidthActivity) =
        FlowCollector<BaseResponse<List<ApigeeDeviceLatencyResultResponse>>> { value ->
            when (value) {
                is BaseResponse.Success -> {
                    activity.showProgressDialog.value = false
                    activity.bandWidthUiModel.value = activity.bandWidthUiModel.value.copy(apigeeDeviceLatencyResultResponse = value.data)
                    if (activity.isRunSpeedTest.value) {
                        activity.buttonState.value = ButtonState.Idle
                        activity.isRunSpeedTest.value = false
                    }
                }
                is BaseResponse.Error -> activity.showSpeedTestError(value)
                is BaseResponse.Loading -> if (activity.buttonState.value != ButtonState.Running) activity.showProgressDialog.value = true
                else -> activity.showProgressDialog.value = false
            }
        }

    // A started latency test is followed by reading the speed test results again.
    private fun runLatencyTestCollector(activity: BandWidthActivity) =
        FlowCollector<BaseResponse<ApigeeDeviceRunLatencyTestResponse>> { value ->
            when (value) {
                is BaseResponse.Success -> {
                    activity.bandWidthUiModel.value = activity.bandWidthUiModel.value.copy(apigeeDeviceRunLatencyTestResponse = value.data)
                    activity.bandWidthViewModel.getSpeedTestResult(activity.accessToken, activity.clientId, activity.serialNumber)
                }
                is BaseResponse.Error -> activity.showSpeedTestError(value)
                else -> {}
            }
        }

    // A finished speed test run on an Apigee router is followed by its latency test.
    private fun runSpeedTestCollector(activity: BandWidthActivity) =
        FlowCollector<BaseResponse<RunSpeedTestResponse>> { value ->
            when (value) {
                is BaseResponse.Success -> {
                    activity.bandWidthUiModel.value = activity.bandWidthUiModel.value.copy(runSpeedTestResponse = value.data)
                    activity.bandWidthViewModel.runLatencyTest(activity.accessToken, activity.clientId, activity.serialNumber)
                }
                is BaseResponse.Error -> activity.showSpeedTestError(value)
                else -> {}
            }
        }

    // The router map gives the routers to test; the last results come from the topology.
    private fun routerMapListCollector(activity: BandWidthActivity) =
        FlowCollector<BaseResponse<DashboardRouterMapModel>> { value ->
            when (value) {
                is BaseResponse.Success -> {
                    activity.bandWidthUiModel.value = activity.bandWidthUiModel.value.copy(routerMapResponse = value.data)
                    activity.bandWidthViewModel.fetchTopologyApiForBradavoDevices()
                }
                is BaseResponse.Error -> activity.showSpeedTestError(value)
                is BaseResponse.Loading -> activity.showProgressDialog.value = true
                else -> {}
            }
        }

    // A started test on a Bradavo router is polled for its result; a failed start moves on.
    private fun speedTestStartCollector(activity: BandWidthActivity) =
        FlowCollector<BaseResponse<SpeedtestStartResponseModel>> { value ->
            when (value) {
                is BaseResponse.Success -> activity.bandWidthViewModel.callApiAfterTenSeconds()
                is BaseResponse.Error -> activity.checkAndCallSpeedTestStartApi()
                else -> {}
            }
        }

    private fun showSpeedTestError(value: BaseResponse.Error<*>) {
        showProgressDialog.value = false
        showErrorDialog.value = true
        errorDescription.value = errorHandling(value.errorType, value.errorDesc)
        if (isRunSpeedTest.value) {
            buttonState.value = ButtonState.Idle
            isRunSpeedTest.value = false
        }
    }

    /**
     * Executes a speed test for all online Bradavo routers.
     * Sets up the testing state and initiates the speed test process.
     */
    private fun runBradavoDeviceSpeedTest() {
        // Only start speed test if not already running
        if (buttonState.value == ButtonState.Idle) {
            // Snapshots the router list at click time; the walk below indexes into this list by
            // currentRouterPosition.
            bandWidthViewModel.speedTestSupportedRouterList =
                bandWidthUiModel.value.getRouterListForSpeedTestTrigger()
            if (bandWidthUiModel.value.isAtLeastOneRouterOnline(bandWidthViewModel.speedTestSupportedRouterList)) {
                isRunSpeedTest.value = true
                buttonState.value = ButtonState.Running
                // Set to -1 because checkAndCallSpeedTestStartApi increments before indexing, so
                // the first router tested is at position 0.
                bandWidthViewModel.currentRouterPosition = -1
                checkAndCallSpeedTestStartApi()
            }
        }
    }

    /**
     * Checks if there are more routers to test and initiates speed test for the next router.
     * If all routers have been tested, proceeds to fetch topology information.
     */
    internal fun checkAndCallSpeedTestStartApi() {
        // Advancing first lets callers, whether a finished result, a timeout dialog or the skip
        // below, all simply call this method again to move on.
        bandWidthViewModel.currentRouterPosition++
        (application as IBradavoApplication).getLogger()
            .logD("FireBaseHelper", "RouterCount" + bandWidthViewModel.currentRouterPosition)
        // If all routers have been tested, proceed to topology
        if (bandWidthViewModel.currentRouterPosition >= bandWidthViewModel.speedTestSupportedRouterList.size) {
            // Past the last router, the timer is cancelled so a stale timeout cannot flag the
            // finished run, and topology is fetched. An empty list goes straight here on the first
            // call.
            destroyTimer()

            bandWidthViewModel.fetchTopologyApiForBradavoDevices()
        } else {
            // Skip disconnected routers
            if (!bandWidthViewModel.speedTestSupportedRouterList[bandWidthViewModel.currentRouterPosition].status.equals(
                    "DISCONNECTED", ignoreCase = true
                )
            ) {
                // The timer is restarted only for routers actually tested. The name is set before
                // the start call so the progress text matches the router being tested.
                resetTimer()

                currentSpeedTestRouterName.value =
                    bandWidthViewModel.speedTestSupportedRouterList[bandWidthViewModel.currentRouterPosition].routerName
                bandWidthViewModel.startBradavoRoutersSpeedTest()
            } else {
                // Recursively call for next router if current is disconnected
                checkAndCallSpeedTestStartApi()
            }
        }
    }

    /**
     * Opens the Speedtest website when the Speedtest logo is clicked.
     */
    internal fun speedTestLogoIntent() {
        // ACTION_VIEW with a web URI hands the page to whatever app handles it, usually a browser.
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse("http://www.speedtest.net/")
        startActivity(browserIntent)
    }

    /**
     * Opens the Speedtest privacy policy page.
     */
    internal fun speedTestPrivacyPolicyIntent() {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse("http://www.speedtest.net/privacy")
        startActivity(browserIntent)
    }

    /**
     * Handles timeout for individual router speed tests.
     * Shows an error dialog and moves to the next router.
     */
    internal fun timeOutReachedMoveToNextRouter() {
        // This does not advance at once. The next router starts only after the user dismisses the
        // dialog, through the stored continuation.
        errorDescription.value = getString(R.string.request_timeout)
        errorDialogPositiveClick = { checkAndCallSpeedTestStartApi() }
        showErrorDialogForSpeedTest.value = true
    }

    /**
     * Starts a 2-minute timer for individual router speed tests.
     * Sets timeoutReachedForEachRouter to true when the timer expires.
     */
    private fun startTimerForEachRouter() {
        timeoutJobForEachRouter?.cancel()
        // GlobalScope is not tied to the activity lifecycle, which is why destroyTimer runs in
        // onDestroy and at the end of a run.
        timeoutJobForEachRouter = GlobalScope.launch {
            // 2 × 60 × 1000 = 120000 ms, two minutes per router.
            delay(2 * 60 * 1000L)
            // Only the flag changes; any reaction to the timeout happens elsewhere.
            timeoutReachedForEachRouter = true
        }
    }

    /**
     * Resets the timer for router speed tests.
     * Cancels any existing timer and starts a new one.
     */
    private fun resetTimer() {
        // The flag is cleared before the new job starts, so the previous router's timeout does not
        // carry over to the next router.
        timeoutReachedForEachRouter = false
        startTimerForEachRouter()
    }

    /**
     * Cancels the router speed test timer.
     */
    private fun destroyTimer() {
        timeoutJobForEachRouter?.cancel()
    }

    /**
     * Cleans up resources when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending GlobalScope job from outliving the activity; lifecycleScope collectors
        // are cancelled by the framework.
        destroyTimer()
    }

    /**
     * Handles the speed test button click.
     * Starts a TCP speed test if available, otherwise shows an error dialog.
     */
    private fun runSpeedTestClick() {
        // Check if speed test is available
        // When no test is available, the button and run flag are reset to idle so the user can try
        // again, and the view model is not called.
        if (!bandWidthUiModel.value.isSpeedTestAvailable()) {
            // Show error if no speed test is available
            showErrorDialog.value = true
            errorDescription.value = getString(R.string.no_speed_test_available)
            buttonState.value = ButtonState.Idle
            isRunSpeedTest.value = false
            return
        }
        isRunSpeedTest.value = true
        buttonState.value = ButtonState.Running
        // Runs one test for this device using the session's token, client id and serial number,
        // with "tcp" as the test type.
        bandWidthViewModel.runSpeedTest(
            getAccessToken(), getClientId(), getSerialNumber(), "tcp"
        )
    }

}
