/*
 * Shows one alert's details as a Compose screen, keeps the alert's state in observable holders,
 * and routes user actions through AlertDetailsViewModel. onCreate reads the alert id, sets up
 * edge-to-edge bars and content, and starts collectors for four result streams before any load is
 * triggered. onStart rebuilds the UI model from cached runtime-state entries and calls initialAPI,
 * so the list loads again each time the screen becomes visible. Collectors update the model and
 * the dialog flags, which AlertsPage reads to decide what to draw. Dialog actions are stored as
 * one-shot lambdas that are reset to no-ops after they run.
 */
package com.bradavo.alertsui.activities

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
import com.bradavo.alerts.model.AlertsResponse
import com.bradavo.alerts.model.TopVirusInfoResponse
import com.bradavo.alertsui.R
import com.bradavo.alertsui.compose.AlertDetailsUi
import com.bradavo.alertsui.uimodels.AlertDetailsUiModel
import com.bradavo.alertsui.viewmodels.AlertDetailsViewModel
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.dialog.RemoveConfirmationBottomDialog
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

class AlertDetailsActivity : BaseActivity() {
    /**
     * Assigned in onCreate, which the platform calls before onStart, where this is first read.
     */
    lateinit var runtimeState: IRuntimeState
    /**
     * Filled from the "ALERT_ID" intent extra in onCreate and used for mark-as-read, delete and
     * the model built in onStart.
     */
    var alertId = ""
    private val alertDetailsViewModel: AlertDetailsViewModel by viewModels()
    private var selectedFilter: String = ""
    /**
     * A placeholder model with no date format; onStart replaces it with one built from runtime
     * state before the first load.
     */
    var alertsUiModel = mutableStateOf(
        AlertDetailsUiModel(isBradavoDevice().value, dateAndTimeFormat = null)
    )

    /*----------------DIALOGS----------------*/
    var showErrorDialog = mutableStateOf(false)
    /**
     * Forces the spinner on while a request reports Loading; AlertsPage also shows the spinner
     * when any view-model loading flag is true.
     */
    var showProgressDialog = mutableStateOf(false)
    /**
     * Holds the text of the shared info dialog, which shows both error and success messages.
     */
    var errorDescription = mutableStateOf("")
    /**
     * The action the OK button runs once; success handlers set it to leave the screen, and every
     * dialog close resets it to a no-op.
     */
    var errorDialogPositiveClick = {}
    private var errorDialogNegativeClick = {}

    /**
     * Remove-confirmation state, filled by the delete action in AlertsPage and cleared when that
     * dialog closes.
     */
    private var showRemoveDialog = mutableStateOf(false)
    private var removeDescription = mutableStateOf("")
    private var removeButtonText = mutableStateOf("")
    private var removeDialogPositiveClick = {}
    private var removeDialogNegativeClick = {}

    /**
     * Each `as?` cast falls back to an empty default when a key is missing or holds another type,
     * so the model is built even before the dashboard data is cached.
     */
    override fun onStart() {
        val isBradavoDevice = isBradavoDevice().value
        val format =
            DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        val topViruses =
            runtimeState.getAnyState("RUNTIME_STATE_TOP_VIRUSES") as? TopVirusInfoResponse
                ?: TopVirusInfoResponse()
        val dashboard = (runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel) ?: DashboardResponseModel()
        val availabilityModel = (runtimeState.getAnyState("FEATURES") as? DashboardAvailabilityModel) ?: DashboardAvailabilityModel()
        val routerMapModel = (runtimeState.getAnyState("ROUTER_MAP") as? DashboardRouterMapModel) ?: DashboardRouterMapModel()
        val dashboardMenuList = (runtimeState.getAnyState("ROUTER_MODELS") as? DashboardMenuListModel) ?: DashboardMenuListModel()
        // Swaps in a new state holder instead of copying; later result handlers copy into this new
        // holder.
        alertsUiModel = mutableStateOf(AlertDetailsUiModel(isBradavoDevice = isBradavoDevice, alertId, dashboard, topViruses, format, availabilityModel,routerMapModel, dashboardMenuList))
        // Triggers the load after the holder is replaced, so the results land in the model that
        // holds the current alertId.
        initialAPI()
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts the extra with toString, so alertId is a String even when the extra is absent.
        alertId = intent.getStringExtra("ALERT_ID").toString()
        runtimeState = (application as IBradavoApplication).runtimeState
            // A dark scrim for the navigation bar and a white one for the status bar; the
            // light-status-bar flag below then draws dark icons on that white bar.
            val darkScrim = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
            val lightScrim = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
            enableEdgeToEdge(
                statusBarStyle = lightScrim,
                navigationBarStyle = darkScrim
            )
            WindowInsetsControllerCompat(
                window,
                window.decorView
            ).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so view-based UI automation
                        // tools can find the nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background

            ) {
                AlertsPage()
            }
        }
        runtimeState = (application as IBradavoApplication).runtimeState
        alertDetailsViewModel.isBradavoDevice = isBradavoDevice().value
        // Collectors are launched here in onCreate so they are already listening when onStart
        // starts the first load; lifecycleScope cancels them when the activity is destroyed.
        lifecycleScope.launch {
            alertDetailsViewModel.alertsListResult.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        alertsUiModel.value = alertsUiModel.value.copy(alertsListResponse = result.data)
                        // Marks the alert read on the server only when the loaded alert is still
                        // unread, so reopening a read alert sends no request.
                        if(!alertsUiModel.value.alert.isRead)
                            alertDetailsViewModel.markAsRead(alertId)

                        // Fetches virus info only for an AV security alarm whose cached list is
                        // empty; if topViruses or its list is null, the comparison with true fails
                        // and nothing is fetched.
                        if((alertsUiModel.value.alert.type.equals("SECURITY_ALARM", true)) &&
                            (alertsUiModel.value.alert.securityAlarm?.type.equals("AV", true))
                            && (alertsUiModel.value.topViruses?.virusInfos?.isEmpty() == true)){
                            alertDetailsViewModel.getTopVirusInfo()
                        }
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = alertsErrorHandling(result.errorType, result.errorDesc)
                        // Clears the response on failure so the screen does not show alert data
                        // from before the failed load.
                        alertsUiModel.value = alertsUiModel.value.copy(alertsListResponse = AlertsResponse())
                    }
                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            alertDetailsViewModel.deleteAlertResult.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = getString(R.string.deleted_successfully)
                        // After a delete, pressing OK on the success message closes the screen.
                        errorDialogPositiveClick = { onBackPressedDispatcher.onBackPressed() }
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            alertDetailsViewModel.topVirusInfoResult.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Caching the result here is what lets onStart and later screens read
                        // "RUNTIME_STATE_TOP_VIRUSES" without another request; a null value is not
                        // stored.
                        result.data?.let { runtimeState.putAnyState("RUNTIME_STATE_TOP_VIRUSES", it) }
                        alertsUiModel.value = alertsUiModel.value.copy(topViruses = result.data)
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        // A failed virus lookup is not reported; the screen keeps whatever
                        // topViruses it already had.
                        showErrorDialog.value = false
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> showErrorDialog.value = false
                }
            }
        }
        // A trust-list result is handled like a delete: success shows a message whose OK closes
        // the screen, and failure shows the mapped error.
        lifecycleScope.launch {
            alertDetailsViewModel.addTrustedListResult.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = getString(R.string.add_to_trust_list)
                        errorDialogPositiveClick = { onBackPressedDispatcher.onBackPressed() }
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> showErrorDialog.value = false
                }
            }
        }
    }

    /**
     * Without a connection no request is made and the no-internet message appears instead; with
     * one, the result arrives through the alertsListResult collector.
     */
    fun initialAPI(){
        if(isInternetAvailable()){
            alertDetailsViewModel.loadAlertsList(selectedFilter)
        }
        else{
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    /**
     * Reads the state holders directly, so any change to a flag or to the model value recomposes
     * the page and its dialogs.
     */
    @Composable
    fun AlertsPage() {
        // These remembers keep the activity-level state holders when the page is first
        // composed, so flags set before the first composition are kept and the spinner follows
        // the load results.
        showErrorDialog = remember {
            // Returns the existing holder, so assigning the remembered value back to the field
            // keeps the same object.
            showErrorDialog
        }
        showProgressDialog = remember {
            showProgressDialog
        }
        AlertDetailsUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            appLogo = getAppLogo(),
            isBradavoDevice = isBradavoDevice().value,
            alert = alertsUiModel.value.getAlert(LocalContext.current),
            additionalInfo = alertsUiModel.value.getAdditionalInfo(LocalContext.current),
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onAlertDelete = {
                showRemoveDialog.value = true
                removeDescription.value = getString(R.string.delete_notification)
                removeButtonText.value = getString(R.string.yes_delete_alert)
                removeDialogPositiveClick = {
                    alertDetailsViewModel.deleteAlert(alertId)
                }
            },
            onAddToTrustList = {alertDetailsViewModel.addAlertToTrustedList(alertsUiModel.value.alert)},
            onPromoClick = {url->
                redirectToUrl(url)
            },
        )
        // Delete runs only through this confirmation; both buttons reset the stored actions before
        // hiding, so a later dialog cannot repeat a stale delete.
        if (showRemoveDialog.value) {
            // Loaded in the composable with stringResource and passed to the dialog's appName slot
            // as its heading text.
            val infoText = stringResource(R.string.delete_alerts22)
            RemoveConfirmationBottomDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onDismiss = {
                    removeDialogNegativeClick.invoke()
                    removeDialogPositiveClick = {}
                    removeDialogNegativeClick = {}
                    showRemoveDialog.value = false
                },
                onClickDelete = {
                    removeDialogPositiveClick.invoke()
                    removeDialogPositiveClick = {}
                    removeDialogNegativeClick = {}
                    showRemoveDialog.value = false
                },
                appName = infoText, description = removeDescription.value, deleteButtonText = removeButtonText.value
            )
        }
        // Dismissing by either button runs its stored action first, then clears both actions and
        // hides the dialog.
        if (showErrorDialog.value) {
            GenericDialog(
                title = buildString {
                    // Falls back to the app_name resource when getAppName returns an empty string.
                    append(getAppName().ifEmpty { stringResource(R.string.app_name) })
                },
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                color = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    errorDialogNegativeClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }
        // When no request flag is set, the spinner still shows if any view-model loading entry is
        // true; for example {list=false, virus=true} filters to {virus=true}, which is not empty,
        // so it shows.
        if(!showProgressDialog.value) {
            val map = alertDetailsViewModel.combinedApiLoadingState
                .filter { (_, value) ->
                    value == true
                }.toMap()
            if (map.isNotEmpty()) {

                ProgressDialog(
                    color = Color(
                        android.graphics.Color.parseColor(
                            getPrimaryColor()
                        )
                    )
                )
            }
        }
        else
            ProgressDialog(color = Color(android.graphics.Color.parseColor(getPrimaryColor())))
    }

    /**
     * Logs the URL, ignores empty ones, and turns any exception from building or starting the view
     * intent into the invalid-URL message.
     */
    private fun redirectToUrl(url: String) {
        (application as IBradavoApplication).logger.logD("Alerts",url)
        try {
            if (url.isNotEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        } catch (e: Exception) {
            showErrorDialog.value = true
            errorDescription.value = getString(R.string.invalid_url)
        }
    }

    /**
     * Two known server texts, matched as substrings, map to the friendlier no-unread-notifications
     * message; every other error goes to the inherited errorHandling.
     */
    fun alertsErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc.contains("No current unread notifications") ||
            errorDesc.contains("Notification can not be found")
        ) {
            getString(R.string.no_current_unread_notifications)
        } else {
            errorHandling(errorType, errorDesc)
        }
    }
}
