/*
 * Shows extra details for one device, whose id comes from the DEVICE_ID intent extra, and lets the
 * user change that device's type. On each start the activity reads the id and asks the view model
 * to load the details. Two coroutines started in onCreate collect the view model's details flow
 * and type-change flow, and write the results into the activity's Compose state fields. The
 * composable reads those fields to draw the details list, the category picker and the error and
 * progress dialogs. A successful type change reloads the details with the same id.
 */
package com.bradavo.thingsui.activities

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
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardListModel
import com.bradavo.network.BaseResponse
import com.bradavo.thingsui.R
import com.bradavo.thingsui.compose.AdditionalDetailsUi
import com.bradavo.thingsui.uimodels.AdditionalDetailsUiModel
import com.bradavo.thingsui.viewmodels.AdditionalDetailsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class AdditionalDetailsActivity : BaseActivity() {
    /**
     * Reassigned from the runtime state on every recomposition; the cast throws if the stored
     * value is not a DashboardListModel.
     */
    lateinit var dashboardList: DashboardListModel
    private lateinit var runtimeState: IRuntimeState
    private val additionalDetailsViewModel: AdditionalDetailsViewModel by viewModels()
    /**
     * Reads isBradavoDevice() once, when the activity object is constructed; later updates only
     * replace the loaded details through copy, so this flag stays as first read.
     */
    var additionalDetailsUiModel =
        mutableStateOf(AdditionalDetailsUiModel(isBradavoDevice = isBradavoDevice().value))
    var showErrorDialog = mutableStateOf(false)
    /**
     * Starts true so the spinner shows from the first frame until a result arrives or the offline
     * branch clears it.
     */
    var showProgressDialog = mutableStateOf(true)
    var errorDescription = mutableStateOf("")
    /**
     * Runs when the matching error-dialog button is clicked, then is reset to a no-op, so an
     * action set for one dialog cannot fire on a later one.
     */
    private var errorDialogPositiveClick = {}
    private var errorDialogNegativeClick = {}
    private var selectedType = mutableStateOf("")

    /**
     * Filled by initialAPI and reused to reload the details after a successful type change.
     */
    var deviceId = ""

    /**
     * initialAPI runs before super.onStart and on every start, so returning to this screen reloads
     * the details each time.
     */
    override fun onStart() {
        initialAPI()
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val light: SystemBarStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )

        val systemBar: SystemBarStyle = SystemBarStyle.light(
            resources.getColor(R.color.white), resources.getColor(
                R.color.white
            )
        )

        // enableEdgeToEdge takes the status bar style first, so the white light style goes to the
        // status bar and the black-scrim style named light goes to the navigation bar.
        enableEdgeToEdge(systemBar, light)
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background,
            ) {
                AdditionDetailsPage()
            }
        }
        // Must be set before AdditionDetailsPage first runs, because the composable reads it with
        // no null check.
        runtimeState = (application as IBradavoApplication).getRuntimeState()
        additionalDetailsViewModel.isBradavoDevice = isBradavoDevice().value

        lifecycleScope.launch {
            // Runs for the life of lifecycleScope. Success stores the data through copy, so
            // observers recompose; Error maps type and text through errorHandling; any other
            // response subtype hides both dialogs.
            additionalDetailsViewModel.thingsDeviceDetailsResult.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        additionalDetailsUiModel.value = additionalDetailsUiModel.value.copy(
                            thingsDeviceDetails = it.data
                        )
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
            // Success reuses the error dialog to show the update-success text, then reloads the
            // details so the new type appears.
            additionalDetailsViewModel.changeDeviceType.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            getString(R.string.device_type_update_success)
                        additionalDetailsViewModel.loadDeviceDetails(deviceId)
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
    }

    private fun initialAPI() {
        // getStringExtra returns null when the extra is absent, and toString then yields the
        // literal text "null", which is still sent to loadDeviceDetails.
        deviceId = intent.getStringExtra("DEVICE_ID").toString()
        // When offline no request is made, so the spinner is cleared here and the no-internet
        // message is shown instead.
        if (isInternetAvailable()) {
            additionalDetailsViewModel.loadDeviceDetails(deviceId)
        } else {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    @Composable
    fun AdditionDetailsPage() {
        // These assignments keep the activity's state fields as the remembered instances, so the
        // collectors in onCreate and onStart write into the state this screen actually observes. The
        // progress dialog starts visible until the first result arrives.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }

        dashboardList = runtimeState.getAnyState("DEVICE_CATEGORIES") as DashboardListModel

        // Runs only once details with a non-null type have loaded; it maps the stored type to its
        // display name among the categories, and that name becomes the picker's initialValue.
        additionalDetailsUiModel.value.thingsDeviceDetails?.type?.let { type ->
            selectedType.value = additionalDetailsUiModel.value.getDeviceName(
                context = this,
                category = dashboardList.categories,
                selectedType = type
            )
        }

        AdditionalDetailsUi(
            detailsList = additionalDetailsUiModel.value.getThingsDetailsList(this),
            categories = additionalDetailsUiModel.value.getOptionsNameList(
                this,
                dashboardList.categories
            ),
            onDeviceChanged = {
                if (additionalDetailsUiModel.value.routerMapResponse.routers.isNotEmpty() && additionalDetailsUiModel.value.routerMapResponse.routers[0].status != "GOOD") {
                    // Reached when the router list is non-empty and the first router's status is
                    // not exactly "GOOD". With an empty list the change goes ahead, and only
                    // routers[0] is checked.
                    showErrorDialog.value = true
                    errorDescription.value =
                        getString(R.string.m_no_response_server)
                    errorDialogPositiveClick = {
                        showErrorDialog.value = false
                    }
                } else {
                    val oldType = selectedType.value
                    // Picking the name that is already shown sends no request; otherwise the
                    // chosen display name is turned back into a type through getDeviceType.
                    if (oldType != it) {
                        // The !! needs details to be loaded; if thingsDeviceDetails or its
                        // deviceId is null, this throws.
                        additionalDetailsViewModel.changeDeviceType(
                            additionalDetailsUiModel.value.thingsDeviceDetails?.deviceId!!,
                            additionalDetailsUiModel.value.getDeviceType(
                                this, dashboardList.categories,
                                it
                            ).toString()
                        )
                    }
                }
            },
            initialValue = selectedType.value,
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            }
        )

        // One dialog serves errors, the no-internet notice and the type-change success message.
        // Either button runs its stored action, clears both actions and hides the dialog.
        if (showErrorDialog.value) {
            GenericDialog(
                title = appName.ifEmpty { stringResource(R.string.app_name) },
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(primaryColor.toColorInt()),
                onPositiveButtonClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeButtonClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }
        // Driven by both collectors and initialAPI; a Loading response from either flow turns it
        // back on.
        if (showProgressDialog.value) {
            ProgressDialog(Color(primaryColor.toColorInt()))
        }
    }
}
