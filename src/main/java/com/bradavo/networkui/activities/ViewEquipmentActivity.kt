/*
 * Drives a Compose screen that shows one piece of network equipment and lets the user reboot,
 * rename, re-place or delete it, or open its LED, bandwidth and detail pages. onCreate reads the
 * router id and MAC extras and starts one collector per view model result stream. onStart then
 * calls init, which starts either the Bradavo or the Apigee requests. The collectors turn Loading,
 * Success, Initial and Error into a named loading flag in the view model, a copy of the UI model,
 * or the shared error dialog. ViewEquipmentPage reads those Compose states, so results redraw the
 * screen, and it shows a progress dialog while any loading flag is set.
 */
package com.bradavo.networkui.activities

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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.EquipmentEditPopupUi
import com.bradavo.networkui.compose.EquipmentRemovePopupUi
import com.bradavo.networkui.compose.ViewEquipmentUi
import com.bradavo.networkui.uimodels.FormState
import com.bradavo.networkui.uimodels.PlaceState
import com.bradavo.networkui.uimodels.ViewEquipmentUiModel
import com.bradavo.networkui.uimodels.mapToEquipmentDetailModel
import com.bradavo.networkui.uimodels.router
import com.bradavo.networkui.viewmodels.ViewEquipmentViewModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.alerts.RebootDialog
import com.bradavo.uitoolkit.compose.basic.mynetwork.equipment.HavingIssuePopupUi
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.EquipmentDetailModel
import com.bradavo.utils.ConversionUtils
import kotlinx.coroutines.launch

/**
 * The dialog flags are Compose mutable states. The collectors in onCreate and the click lambdas in
 * ViewEquipmentPage write them, and the composition reads them.
 */
class ViewEquipmentActivity : BaseActivity() {

    /**
     * Assigned in onCreate from the application. init reads it, so init only works once onCreate
     * has run, which the onCreate-then-onStart lifecycle order gives.
     */
    lateinit var runtimeState: IRuntimeState
    /**
     * Obtained through the viewModels delegate, so the view model outlives a configuration change
     * while this activity and its collectors are created again.
     */
    internal val viewEquipmentViewModel: ViewEquipmentViewModel by viewModels()
    /**
     * Each result handler replaces this state with a copy that changes only its own fields, so the
     * router id, MAC, map and detail gathered from different streams add up in one model.
     */
    var viewEquipmentUiModel = mutableStateOf(ViewEquipmentUiModel(isBradavoDevice = isBradavoDevice().value))
    /**
     * Shows the remove-equipment popup. The delete click sets it, and dismissing or confirming
     * clears it.
     */
    private var removeEquipmentDialog= mutableStateOf(false)
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    /**
     * Shows the reboot dialog. The reboot click sets it, and the dialog's close and done buttons
     * clear it.
     */
    private var showRebootDialogForConfirm= mutableStateOf(false)
    /**
     * Reset to true by init on each start, so a dismissed warning shows again after the user
     * leaves and returns.
     */
    private var showReplacingRouterInfo= mutableStateOf(true)
    /**
     * Passed to RebootDialog and set by either reboot stream on success.
     */
    var isRebootCompleted = mutableStateOf(false)
    /**
     * Set by the edit click, and cleared by dismissing the popup or by a successful save.
     */
    var showEquipmentEditNamePlaceDialog = mutableStateOf(false)
    private var havingIssueDialog = mutableStateOf(false)
    /**
     * Runs once when the error dialog's OK button is pressed. Both callbacks are then set back to
     * no-ops, so a handler set for one error never fires for a later one.
     */
    var errorDialogPositiveClick:()->Unit ={}
    private var errorDialogNegativeClick:()->Unit ={}
    /**
     * Feature flags read from runtime state by init. They gate the reboot row and the LED rows.
     */
    var featuresResponse= DashboardAvailabilityModel()
    /**
     * Router map read from runtime state by init. The UI uses its first router's name and id for
     * the pending text, the satellite retry and the delete call.
     */
    var routerMapResponse= DashboardRouterMapModel()
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is rebuilt after super.onCreate, so isBradavoDevice() is read once the base
        // activity has been created.
        viewEquipmentUiModel = mutableStateOf(ViewEquipmentUiModel(isBradavoDevice = isBradavoDevice().value))
        // Draws edge to edge, with a white status bar in the light style and a black navigation
        // bar in the dark style.
        enableEdgeToEdge(
            statusBarStyle =SystemBarStyle.light(
                resources.getColor(R.color.white), resources.getColor(R.color.white)),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black))
        )
        // Forces dark status bar icons so they stay readable on the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                ViewEquipmentPage()
            }
        }
        // The cast throws if the application does not implement IBradavoApplication.
        runtimeState = (application as IBradavoApplication).runtimeState
        viewEquipmentViewModel.isBradavoDevice = isBradavoDevice().value
        // A missing router id extra falls back to an empty string, for the view model and the UI
        // model below alike.
        viewEquipmentViewModel.routerId = intent.getStringExtra("ROUTER_ID") ?: ""
        viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(routerId = intent.getStringExtra("ROUTER_ID") ?: "")
        viewEquipmentViewModel.routerMac = intent.getStringExtra("ROUTER_MAC").toString()
        viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(routerMac = intent.getStringExtra("ROUTER_MAC") ?: "")

        // Each collector runs in lifecycleScope, so it keeps collecting while the activity is
        // stopped and ends when the activity is destroyed. This one reacts only to Error; the
        // other states of the validation stream are ignored.
        lifecycleScope.launch {
            viewEquipmentViewModel.validationErrors.collect { response ->
                if (response is BaseResponse.Error){
                    showErrorDialog.value = true
                    errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                }
            }
        }
        // The Bradavo detail stream and the Apigee detail stream share the "equipmentDetails"
        // loading key. When either one finishes, the key is cleared, even if the other is still
        // loading.
        lifecycleScope.launch {
            // Bradavo detail results. A Success with data sets both the form state and the
            // displayed detail.
            viewEquipmentViewModel.equipmentDetailResult.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        // Initial clears the flag, so a stream that returns to its start state
                        // never leaves the progress dialog up.
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",false)
                        if (response.data!=null){
                            // Seeding the form state from the loaded router gives the edit popup
                            // the current name and place.
                            viewEquipmentViewModel.updateFormStateForData(
                                formState=FormState(response.data.router.routerName, response.data.router.belongsToUi.placeName),
                            )
                            viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(equipmentDetail = response.data.router)
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",false)
                        showErrorDialog.value = true
                        // Errors here go through routerMapErrorHandling, so a corrupted-token
                        // message shows the logout text instead of the generic mapping.
                        errorDescription.value=routerMapErrorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Apigee detail results, fed by loadApigeeEquipment in init for non-Bradavo devices.
            viewEquipmentViewModel.apigeeEquipmentDetailResult.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",false)
                        if (response.data!=null){
                            // The Apigee response is mapped into the same EquipmentDetailModel the
                            // Bradavo path uses, so the UI has only one model to read.
                            viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(equipmentDetail = response.data.mapToEquipmentDetailModel())
                            // The form name is the serial number, or empty when that is null. The
                            // place is always empty on this path.
                            viewEquipmentViewModel.updateFormStateForData(
                                formState=FormState(response.data.serialNumber ?: "", ""),
                            )
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentDetails",false)
                        showErrorDialog.value = true
                        errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Status results use their own "equipmentStatus" flag, so they finish independently of
            // the detail request.
            viewEquipmentViewModel.apigeeDeviceStatus.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentStatus",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentStatus",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentStatus",false)
                        if (response.data!=null){
                            // The model mapped from the status response replaces the whole
                            // equipmentDetail field. Of the detail and status responses, whichever
                            // arrives last decides what equipmentDetail holds.
                            viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(equipmentDetail = response.data.mapToEquipmentDetailModel())
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("equipmentStatus",false)
                        showErrorDialog.value = true
                        errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }

        // The Apigee reboot marks completion but does not reload the equipment. The Bradavo reboot
        // below does reload it.
        lifecycleScope.launch {
            viewEquipmentViewModel.apigeeEquipmentRebootResult.collect { response ->
                when(response) {
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("reboot",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("reboot",true)
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("reboot",false)
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(response.errorType, response.errorMessage)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("reboot",false)
                        // Once set, closing the reboot dialog sends the user to the home page
                        // instead of only hiding it.
                        isRebootCompleted.value =true
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Bradavo reboot results, started from the reboot dialog when the device is a Bradavo
            // device. Loading, Error and Success are each logged under the equipment tag.
            viewEquipmentViewModel.equipmentRebootResult.collect { response ->
                when (response) {
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("reboot",false)
                    }

                    is BaseResponse.Loading -> {
                        // Both reboot streams share the "reboot" flag, so the progress dialog
                        // stays up while either is in flight.
                        viewEquipmentViewModel.updateLoadingState("reboot",true)
                        "RebootClicked true".apply { (application as IBradavoApplication).logger.logD("equipment",this) }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("reboot",false)
                        "RebootClicked false".apply { (application as IBradavoApplication).logger.logD("equipment",this) }
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(response.errorType, response.errorMessage)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("reboot",false)
                        isRebootCompleted.value =true
                        "RebootClicked true".apply { (application as IBradavoApplication).logger.logD("equipment",this) }
                        // After a successful Bradavo reboot the equipment is fetched again, so the
                        // screen shows the state after the restart.
                        viewEquipmentViewModel.loadEquipment()
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Places feed the edit popup's list of choices.
            viewEquipmentViewModel.placesResult.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("places",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("places",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("places",false)
                        if (response.data!=null){
                            // After storing the list, the view model matches the current detail's
                            // place name and equipment type to a place. It reads equipmentDetail
                            // as it stands when the places arrive.
                            viewEquipmentViewModel.updatePlaceState(placeState=PlaceState(response.data.places))
                            viewEquipmentViewModel.findPlaceId(viewEquipmentUiModel.value.equipmentDetail.belongsToUi.placeName,viewEquipmentUiModel.value.equipmentDetail.type)

                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("places",false)
                        showErrorDialog.value = true
                        errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Results of saving the edited name and place.
            viewEquipmentViewModel.placesUpdateResult.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        // Shares the "places" flag with the places list stream, so the spinner
                        // covers both the save and the reload it triggers.
                        viewEquipmentViewModel.updateLoadingState("places",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("places",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("places",false)
                        // The edit popup closes on any success, even one without data.
                        showEquipmentEditNamePlaceDialog.value = false
                        if (response.data!=null){
                            // equipmentDetail is reset to a blank model with an empty name, and
                            // progress shows until the reload lands. While the name is empty, the
                            // edit popup's initial name falls back to the view model's form name.
                            viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(equipmentDetail = EquipmentDetailModel(routerName = ""), isShowProgress = true)
                            viewEquipmentViewModel.loadEquipment()
                            viewEquipmentViewModel.getPlacesAPI()
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("places",false)
                        showErrorDialog.value = true
                        errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Answers getEquipment, which init calls only when no router id came with the intent.
            viewEquipmentViewModel.equipmentResult.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("equipment",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("equipment",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("equipment",false)
                        if (response.data!=null){
                            // A non-empty id means a router was found. It is kept in the UI model,
                            // and its details and places are fetched.
                            if (response.data.routerId.isNotEmpty()){
                                viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(routerId = response.data.routerId )
                                viewEquipmentViewModel.loadEquipment()
                                viewEquipmentViewModel.getPlacesAPI()
                            }else{
                                viewEquipmentViewModel.updateLoadingState("equipment", false)

                                // With no router found, the progress is cleared and the user is
                                // sent to the home page.
                                viewEquipmentUiModel.value = viewEquipmentUiModel.value.copy(isShowProgress = false)

                                // setPackage limits the implicit action to this app's package, so
                                // only an activity in this app can take it.
                                startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
                            }
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("equipment",false)
                        showErrorDialog.value = true
                        errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Delete results. The user is sent home only when the success carries data.
            viewEquipmentViewModel.deleteEquipmentResult.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("deleteEquipment",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("deleteEquipment",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("deleteEquipment",false)
                        if (response.data!=null){
                            startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("deleteEquipment",false)
                        showErrorDialog.value = true
                        errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Results of satelliteTryAgain, which the retry click calls with the first cached
            // router's id, or an empty id when there are no routers.
            viewEquipmentViewModel.tryAgainSatelliteResult.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("trySatelliteAgain",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("trySatelliteAgain",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("trySatelliteAgain",false)
                        if (response.data!=null){
                            // A successful retry shows progress and reloads details and places, so
                            // the screen reflects the new state.
                            viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(isShowProgress = true)
                            viewEquipmentViewModel.loadEquipment()
                            viewEquipmentViewModel.getPlacesAPI()
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("trySatelliteAgain",false)
                        showErrorDialog.value = true
                        errorDescription.value=errorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // The router map comes from fetchDashboardRouterMap, which init calls for Bradavo
            // devices.
            viewEquipmentViewModel.routerMapState.collect {response->
                when(response){
                    is BaseResponse.Initial -> {
                        viewEquipmentViewModel.updateLoadingState("routerMap",false)
                    }

                    is BaseResponse.Loading -> {
                        viewEquipmentViewModel.updateLoadingState("routerMap",true)
                    }

                    is BaseResponse.Success -> {
                        viewEquipmentViewModel.updateLoadingState("routerMap",false)
                        if (response.data!=null){
                            // Storing the map and its router list in runtime state lets the next
                            // init read the fresh map into routerMapResponse. This handler updates
                            // the UI model's map but not that field.
                            runtimeState.setState("ROUTER_MAP", response.data)
                            runtimeState.setState("ROUTER_UI", response.data.routers)
                            viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(routerMap = response.data, isShowProgress = true)
                            // For a Bradavo device with a router id, init has already called
                            // loadEquipment and getPlacesAPI, so a successful map fetch runs both
                            // a second time.
                            viewEquipmentViewModel.loadEquipment()
                            viewEquipmentViewModel.getPlacesAPI()
                        }
                    }

                    is BaseResponse.Error -> {
                        viewEquipmentViewModel.updateLoadingState("routerMap",false)
                        showErrorDialog.value = true
                        errorDescription.value=routerMapErrorHandling(response.errorType,response.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * init runs before super.onStart on every start. Returning from the LED, bandwidth or detail
     * pages rereads runtime state and starts the requests again.
     */
    override fun onStart() {
        init()
        super.onStart()
    }

    @Composable
    fun ViewEquipmentPage() {
        // getPrimaryColor returns a color string. toColorInt parses it and throws
        // IllegalArgumentException if it is not a valid color.
        val primaryColor = Color(getPrimaryColor().toColorInt())
        val isBradavoDevice=this@ViewEquipmentActivity.isBradavoDevice().value
        // On first composition, the existing states of these fields are remembered. From then on,
        // collectors and click handlers write to the instances the UI observes.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        showRebootDialogForConfirm = remember { showRebootDialogForConfirm }
        // The reboot row needs both the UI model's flag and the reboot feature. Each LED row needs
        // its feature and a non-empty router id, so a missing router id turns both LED rows off.
        // isConnectedTo is the inverse of checkRg for the view model's router id against the
        // cached routers. The pending text is filled with the first router's name, or empty when
        // there are no routers.
        ViewEquipmentUi(
            primaryColor = primaryColor,
            isBradavoDevice=isBradavoDevice,
            showDelete = viewEquipmentUiModel.value.isDeleteVisible,
            showReboot = viewEquipmentUiModel.value.isRebootVisible && featuresResponse.reboot,
            isRebootEnabled = viewEquipmentUiModel.value.isRebootEnabled,
            isLedOn = featuresResponse.ledOnOff && viewEquipmentUiModel.value.routerId.isNotEmpty(),
            isLedBrightness = featuresResponse.ledDimming && viewEquipmentUiModel.value.routerId.isNotEmpty(),
            isBelongsTo = viewEquipmentUiModel.value.equipmentDetail.belongsToUi.placeName.isNotEmpty(),
            isConnectedTo = !viewEquipmentUiModel.value.checkRg(viewEquipmentViewModel.routerId,routerMapResponse.routers),
            content = String.format(getString(R.string.pending_insta_desc_v4_1),routerMapResponse.routers.firstOrNull()?.routerName ?: ""),
            placeName = viewEquipmentUiModel.value.equipmentDetail.belongsToUi.placeName,
            placeCount = viewEquipmentUiModel.value.equipmentDetail.belongsToUi.placeCount,
            equipmentDetailModel = viewEquipmentUiModel.value.equipmentDetail,
            connectedToRgDetail=viewEquipmentUiModel.value.connectedToDetails,
            showBandwidth=viewEquipmentUiModel.value.getBandwidthMap(LocalContext.current).isShowBand,
            downloadUnit=if (ConversionUtils.isGbps(viewEquipmentUiModel.value.getBandwidthMap(this@ViewEquipmentActivity).download)){
                            // For download and upload alike, the unit label is Gbps when
                            // ConversionUtils.isGbps holds for that raw value and Mbps otherwise.
                            // convertAndFormatSpeed formats the matching number.
                            stringResource(R.string.gbps)
                            }else{
                            stringResource(R.string.mbps1)
                            },
            uploadUnit=if (ConversionUtils.isGbps(viewEquipmentUiModel.value.getBandwidthMap(this@ViewEquipmentActivity).upload)){
                            stringResource(R.string.gbps)
                            }else{
                            stringResource(R.string.mbps1)
                            },
            download = ConversionUtils.convertAndFormatSpeed(viewEquipmentUiModel.value.getBandwidthMap(this@ViewEquipmentActivity).download),
            upload = ConversionUtils.convertAndFormatSpeed(viewEquipmentUiModel.value.getBandwidthMap(this@ViewEquipmentActivity).upload),
            limitExceeded = viewEquipmentUiModel.value.getSpeedLimitExceeded(LocalContext.current),
            labelPing = viewEquipmentUiModel.value.getBandwidthMap(LocalContext.current).ping,
            bandwidthTestID =  stringResource(R.string.bandwidth_txt),
            showReplacingRouterInfo=showReplacingRouterInfo.value,
            onAdditionalDetailsClick={startActivity(Intent("com.bradavo.networksui.VIEW_EQUIPMENT_ADDITIONAL_DETAILS").setPackage(packageName).apply {
                // Passes the view model's router id and MAC, not the UI model's, to the details
                // page.
                putExtra("ROUTER_ID",viewEquipmentViewModel.routerId)
                putExtra("ROUTER_MAC",viewEquipmentViewModel.routerMac)
            })},
            onBandWidthClick={startActivity(Intent("com.bradavo.networksui.BANDWIDTH_TEST_PAGE").setPackage(packageName))},
            onLedLightClick={startActivity(Intent("com.bradavo.networksui.LED_ON_OFF").setPackage(packageName).apply {
                putExtra("ROUTER_ID",viewEquipmentViewModel.routerId)
                // The current LED state goes along, so the LED page starts from it.
                putExtra("LED_ON_OFF",viewEquipmentUiModel.value.equipmentDetail.ledIsOn)
            })},
            onLedBrightnessClick={startActivity(Intent("com.bradavo.networksui.LED_BRIGHTNESS").setPackage(packageName).apply {
                putExtra("ROUTER_ID",viewEquipmentViewModel.routerId)
                // The current brightness goes along, so the brightness page starts from it.
                putExtra("BRIGHTNESS",viewEquipmentUiModel.value.equipmentDetail.brightness)
            })},
            onClickCancel={onBackPressedDispatcher.onBackPressed()},
            onClickEdit={showEquipmentEditNamePlaceDialog.value = true},
            onClickReboot={
                (application as IBradavoApplication).logger.logD("equipment","RebootCLicked "+viewEquipmentUiModel.value.isRebootEnabled)
                showRebootDialogForConfirm.value = true},
            onClickDelete={removeEquipmentDialog.value = true},
            havingIssueClick={havingIssueDialog.value = true},
            onWarningDismiss={showReplacingRouterInfo.value = false},
            tryAgainClick = {viewEquipmentViewModel.satelliteTryAgain(if(routerMapResponse.routers.isEmpty())"" else routerMapResponse.routers[0].routerId)})



        if (showRebootDialogForConfirm.value ) {
            // onRebootClick reads isBradavoDevice at click time. Bradavo devices reboot through
            // the Bradavo call; others go through the Apigee call with the access token and client
            // id. Each result arrives in its own collector set up in onCreate.
            RebootDialog(
                primaryColor = primaryColor,
                onClickClose = {
                    if (isRebootCompleted.value) {
                        // After a finished reboot, closing goes to the home page; before that,
                        // closing only hides the dialog.
                        startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
                        showRebootDialogForConfirm.value = false
                    } else {
                        showRebootDialogForConfirm.value = false
                    }
                },
                onRebootClick = {
                   if (this@ViewEquipmentActivity.isBradavoDevice().value)viewEquipmentViewModel.loadBradavoEquipmentReboot() else viewEquipmentViewModel.loadApigeeEquipmentReboot(getAccessToken(), getClientId())
                },
                onDoneClick = {
                    showRebootDialogForConfirm.value = false
                },
                isRebootCompleted = isRebootCompleted.value,
                routerName = viewEquipmentUiModel.value.equipmentDetail.routerName
            )
        }


        if (showEquipmentEditNamePlaceDialog.value) {
           // The name field starts from the detail's router name, or from the form name when that
           // is empty. Name and place edits go straight to the view model's handlers, and submit
           // hands this activity to the view model.
           EquipmentEditPopupUi(
               primaryColor=primaryColor,
               onDismiss={
                   showEquipmentEditNamePlaceDialog.value = false
               },
               placesList=viewEquipmentViewModel.placeState.getPlacesList(LocalContext.current),
               onTextChanged=viewEquipmentViewModel::nameUpdated,
               onPlacesChanged=viewEquipmentViewModel::placeUpdated,
               initialValueNetworkName=if (viewEquipmentUiModel.value.equipmentDetail.routerName.isEmpty())viewEquipmentViewModel.formState.name else viewEquipmentUiModel.value.equipmentDetail.routerName,
               initialValuePlace=viewEquipmentUiModel.value.equipmentDetail.belongsToUi.placeName,
               submitOnClick={
                   viewEquipmentViewModel.submit(this@ViewEquipmentActivity)
               })
        }


        if (havingIssueDialog.value) {
          // This popup has only a dismiss action here.
          HavingIssuePopupUi(primaryColor=primaryColor,
              onDismiss={havingIssueDialog.value = false})
        }

        if (showErrorDialog.value) {
            // The title falls back to the app_name resource when getAppName returns an empty
            // string. Either button runs its own callback, clears both callbacks and hides the
            // dialog.
            GenericDialog(
                primaryColor = primaryColor,
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                message = errorDescription.value ,
                positiveButtonText = stringResource(R.string.ok),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }

        // A progress dialog shows while showProgressDialog is set, or otherwise while any entry of
        // the view model's combined loading state is true. For example, "places" true with every
        // other key false still shows it. At most one ProgressDialog is composed at a time.
        if (showProgressDialog.value) {
            ProgressDialog(primaryColor=primaryColor)

        } else {
            if (viewEquipmentViewModel.combinedApiLoadingState.any { it.value }){
                ProgressDialog(primaryColor=primaryColor)
            }
        }

        if (removeEquipmentDialog.value) {
            // Confirming closes the popup first, then deletes using the first cached router's id,
            // or an empty id when the cached map has no routers. deleteEquipmentResult handles the
            // outcome.
            EquipmentRemovePopupUi(
                primaryColor=primaryColor,
                onDismiss={removeEquipmentDialog.value = false},
                title=getAppName().ifEmpty { stringResource(R.string.app_name) },
                onClickDelete={
                    removeEquipmentDialog.value = false
                    viewEquipmentViewModel.deleteEquipment(if(routerMapResponse.routers.isEmpty()) "" else routerMapResponse.routers[0].routerId)
                }
            )
        }
    }

    /**
     * Copies cached runtime state into the fields and the UI model, then starts the requests for
     * this device type. Called from onStart.
     */
    internal fun init() {
        showReplacingRouterInfo.value = true
        // The as? casts make a missing or wrongly typed entry fall back to an empty default model.
        featuresResponse= runtimeState.getAnyState("FEATURES") as? DashboardAvailabilityModel ?: DashboardAvailabilityModel()
        routerMapResponse= this.runtimeState.getAnyState("ROUTER_MAP") as? DashboardRouterMapModel ?: DashboardRouterMapModel()
        viewEquipmentUiModel.value=viewEquipmentUiModel.value.copy(routerMap = routerMapResponse)
        viewEquipmentViewModel.isBradavoDevice = isBradavoDevice().value
        // Without internet, no request starts and only the no-internet error shows.
        if (isInternetAvailable()){
            if (isBradavoDevice().value){
                // An empty router id means the intent had none. getEquipment looks one up, and its
                // collector either loads that router or goes home.
                if (viewEquipmentViewModel.routerId.isEmpty()){
                   viewEquipmentViewModel.getEquipment()
                }else{
                   viewEquipmentViewModel.loadEquipment()
                   viewEquipmentViewModel.getPlacesAPI()
                }
                // The map is fetched on every Bradavo start, and its success reloads the details
                // and places again.
                viewEquipmentViewModel.fetchDashboardRouterMap()
            }else{
                // Non-Bradavo devices load the detail and the device status as two separate
                // requests, both using the access token and client id.
                viewEquipmentViewModel.loadApigeeEquipment(getAccessToken(), getClientId(),getOrgId())
                viewEquipmentViewModel.loadApigeeDeviceStatus(getAccessToken(), getClientId())
            }
        }else{
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }
    /**
     * Only a case-insensitive match of the whole corrupted-token message maps to the logout text.
     * Any other error goes to errorHandling with its type and message.
     */
    fun routerMapErrorHandling(errorType: Int, errorDesc: String):String{
        return if (errorDesc.equals("Your token is corrupted, user information can not be found",ignoreCase = true)) getString(R.string.api_msg_logout) else errorHandling(errorType,errorDesc)
    }

}
