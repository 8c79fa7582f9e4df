/*
 * Shows the alerts list screen: it loads alerts through AlertsListViewModel and draws them with
 * the AlertsUi composable, plus error, delete-confirmation and progress dialogs. onCreate reads
 * the application runtime state, sets the Compose content and starts collecting alertsListResult.
 * onStart runs after it, rebuilds alertsUiModel from the runtime state entries and calls
 * initialAPI to request the list. Each result updates the Compose state fields (progress, error
 * text, model), and AlertPage reads them to redraw. Dialog button actions are kept in lambda
 * fields, and each is reset to a no-op once a button is pressed.
 */
package com.bradavo.alertsui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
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
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.alerts.model.AlertsResponse
import com.bradavo.alertsui.R
import com.bradavo.alertsui.compose.AlertsUi
import com.bradavo.alertsui.uimodels.AlertsUiModel
import com.bradavo.alertsui.viewmodels.AlertsListViewModel
import com.bradavo.baseui.R as BaseUiR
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

class AlertsActivity : BaseActivity() {
    private val alertsListViewModel: AlertsListViewModel by viewModels()
    /**
     * Filter passed to every view-model request. It starts empty, changes only through
     * onFilterSelected, and is reused on every reload, delete and mark-as-read.
     */
    var selectedFilter: String = ""
    /**
     * Placeholder model with no date format, used until onStart replaces it with one built from
     * the runtime state.
     */
    var alertsUiModel: MutableState<AlertsUiModel> =
        mutableStateOf(AlertsUiModel(isBradavoDevice().value, dateAndTimeFormat = null))
    var showErrorDialog = mutableStateOf(false)
    /**
     * Starts true, so the progress dialog shows until the first result arrives or initialAPI finds
     * no connection.
     */
    var showProgressDialog = mutableStateOf(true)
    var errorDescription = mutableStateOf("")
    /**
     * Extra actions for the error dialog buttons. They run once and are reset to no-ops after
     * either button is pressed.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    /**
     * Set in onCreate. onStart depends on it, which works because Android calls onCreate before
     * onStart.
     */
    private lateinit var runtimeState: IRuntimeState

    private var showRemoveDialog = mutableStateOf(false)
    private var removeDescription = mutableStateOf("")
    private var removeButtonText: MutableState<String> = mutableStateOf("")
    /**
     * Holds the pending delete request set by onAlertDelete or onDeleteAll. It runs only when the
     * user confirms.
     */
    private var removeDialogPositiveClick: () -> Unit = {}
    private var removeDialogNegativeClick: () -> Unit = {}

    override fun onStart() {
        // Rebuilds the screen model on every start, and initialAPI then reloads the list into it.
        val isBradavo: Boolean = isBradavoDevice().value
        val dateTimeInstance: DateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        // Each runtime state entry is used only if it has the expected type. For example, if
        // "DASHBOARD" is missing or holds another type, an empty DashboardResponseModel() is used
        // instead. The same applies to the other three keys.
        val dashboardModel: DashboardResponseModel =
            if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel)
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            else DashboardResponseModel()
        val featuresModel: DashboardAvailabilityModel =
            if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel)
                runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
            else DashboardAvailabilityModel()
        val dashboardRouterMapModel: DashboardRouterMapModel =
            if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel)
                runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
            else DashboardRouterMapModel()
        val baseResponseModel: DashboardMenuListModel =
            if (runtimeState.getAnyState("ROUTER_MODELS") is DashboardMenuListModel)
                runtimeState.getAnyState("ROUTER_MODELS") as DashboardMenuListModel
            else DashboardMenuListModel()
        // Replaces the whole state holder, which drops any alerts list loaded before this start.
        alertsUiModel = mutableStateOf(
            AlertsUiModel(
                isBradavoDevice = isBradavo,
                dashboardResponse = dashboardModel,
                dateAndTimeFormat = dateTimeInstance,
                featuresResponse = featuresModel,
                routerMapResponse = dashboardRouterMapModel,
                routerModelsResponse = baseResponseModel
            )
        )

        // Triggers the list request before the rest of the start work in super.onStart.
        initialAPI()
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).runtimeState
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        // Marks the status bar as light so its icons are drawn dark against the white bar set
        // above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI automation can find
                        // elements.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                AlertPage()
            }
        }
        runtimeState = (application as IBradavoApplication).runtimeState
        // Copies the device flag to the view model before any request is made through it.
        alertsListViewModel.isBradavoDevice = isBradavoDevice().value
        // The collection runs in lifecycleScope, so it keeps handling results until the activity
        // is destroyed.
        lifecycleScope.launch {
            alertsListViewModel.alertsListResult.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        alertsUiModel.value =
                            alertsUiModel.value.copy(alertsListResponse = response.data)
                        val alerts = response.data

                        // Notifications are cleared when the list is empty or nothing is unread.
                        // With datas = [] the first branch clears. With items and unreadCount 0
                        // the second branch clears. A null unreadCount counts as 1, so nothing is
                        // cleared.
                        if (alerts?.datas?.isEmpty() == true) {
                            alertsListViewModel.clearNotifications()
                        } else if ((alerts?.unreadCount ?: 1) == 0) {
                            alertsListViewModel.clearNotifications()
                        }

                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            alertsErrorHandling(response.errorType, response.errorDesc)

                        // These two server messages mean there is nothing to show, so
                        // notifications are cleared here too. The match is by case-sensitive
                        // substring.
                        if (response.errorDesc.contains("No current unread notifications") ||
                            response.errorDesc.contains("Notification can not be found")
                        ) {
                            alertsListViewModel.clearNotifications()
                        }

                        // Resets the list to an empty response so alerts from an earlier load are
                        // not left on screen after an error.
                        alertsUiModel.value =
                            alertsUiModel.value.copy(alertsListResponse = AlertsResponse())
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response type only hides the error dialog.
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    fun initialAPI() {
        // Without a connection no request is made, so the progress dialog is hidden and the error
        // dialog is shown instead.
        if (isInternetAvailable()) {
            // Reuses the current filter, so a restart keeps the user's selection.
            alertsListViewModel.loadAlertsList(selectedFilter)
        } else {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(BaseUiR.string.no_internet)
        }
    }


    /**
     * Opens the home page action, limited to this app's package. FLAG_ACTIVITY_CLEAR_TOP finishes
     * the activities above an existing home instance in the task instead of stacking a new one on
     * top.
     */
    private fun onBackClick() {
        val i = Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
    }

    @Composable
    fun AlertPage() {
        // Routes the system back gesture to the home page instead of simply finishing this
        // activity.
        BackHandler { onBackClick() }
        // The activity's dialog states are remembered so updates trigger recomposition
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        val color: Color = Color(getPrimaryColor().toColorInt())
        // Mark-as-read actions call the view model directly. Both delete actions first store their
        // request in removeDialogPositiveClick and open the confirmation dialog. Those stored
        // lambdas read selectedFilter when they run, not when they are created.
        AlertsUi(
            primaryColor = color,
            isBradavoDevice = isBradavoDevice().value,
            alertsList = alertsUiModel.value.getAlertsList(LocalContext.current),
            alertCount = alertsUiModel.value.getAlertCountString(LocalContext.current),
            onBackClick = {
                onBackClick()
            },
            onSettingsClick = {
                startActivity(Intent("com.bradavo.settingsui.ALERT_PAGE").setPackage(packageName))
            },
            selectedFilter = selectedFilter,
            filtersList = alertsUiModel.value.getFilterList(LocalContext.current),
            onFilterSelected = {
                selectedFilter = it

                alertsListViewModel.loadAlertsList(selectedFilter)
            },
            onAlertDelete = { alertsId ->
                showRemoveDialog.value = true
                removeDescription.value =
                    getString(R.string.delete_notification)
                removeButtonText.value = getString(R.string.yes_delete_alert)
                removeDialogPositiveClick = {
                    alertsListViewModel.deleteAlert(selectedFilter, alertsId)
                }
            },
            onMarkAsRead = { alertId ->
                alertsListViewModel.markAsRead(selectedFilter, alertId)
            },
            onMarkAllAsRead = {
                alertsListViewModel.markAllAsRead(selectedFilter)
            },
            onDeleteAll = {
                showRemoveDialog.value = true
                removeDescription.value =
                    getString(R.string.are_you_sure_you_want_to_delete_all)
                removeButtonText.value = getString(R.string.yes_delete_alerts)
                removeDialogPositiveClick = {
                    alertsListViewModel.deleteAllAlerts(selectedFilter)
                }
            } ,
            onAlertsSelected = {
                val intent = Intent("com.bradavo.alertsui.ALERTS_DETAIL_PAGE")
                intent.setPackage(packageName)
                intent.putExtra("ALERT_ID", it)
                startActivity(intent)
            },
            selectAllAvailable = alertsUiModel.value.isSelectAllAvailable(),
            markAllAsReadAvailable = alertsUiModel.value.isMarkAllAsReadAvailable()
        )

        // Both buttons run their stored action, reset both actions to no-ops so none can run
        // twice, then hide the dialog. The title falls back to the app_name resource when
        // getAppName returns an empty string.
        if (showErrorDialog.value) {
            val title =
                getAppName().ifEmpty { stringResource(R.string.app_name) }
            val color: Color =
                Color(getPrimaryColor().toColorInt())
            GenericDialog(title = title,
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                color = color,
                onPositiveButtonClick = {
                    errorDialogPositiveClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    this@AlertsActivity.showErrorDialog.value = false
                },
                onNegativeButtonClick = {
                    errorDialogNegativeClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    this@AlertsActivity.showErrorDialog.value = false
                })
        }

        // onClickDelete runs the stored delete request. onDismiss runs only the negative action.
        // Both clear the stored actions and hide the dialog, so a dismissed delete is never run
        // later.
        if (this@AlertsActivity.showRemoveDialog.value) {
            val title =
                stringResource(R.string.delete_alerts22)
            val color: Color =
                Color(getPrimaryColor().toColorInt())
            RemoveConfirmationBottomDialog(
                primaryColor = color,
                onDismiss = {
                    removeDialogNegativeClick.invoke()
                    removeDialogPositiveClick = {}
                    removeDialogNegativeClick = {}
                    this@AlertsActivity.showRemoveDialog.value = false
                },
                onClickDelete = {
                    removeDialogPositiveClick.invoke()
                    removeDialogPositiveClick = {}
                    removeDialogNegativeClick = {}
                    this@AlertsActivity.showRemoveDialog.value = false
                },
                appName = title,
                description = removeDescription.value,
                deleteButtonText = removeButtonText.value
            )
        }

        // The progress dialog shows while the list request is in progress. Once that is done, it
        // also shows while any entry of combinedApiLoadingState has a true value, which covers the
        // delete and mark-as-read calls.
        if (showProgressDialog.value)
            ProgressDialog(Color(getPrimaryColor().toColorInt()))
        else {
            val loadingState = alertsListViewModel.combinedApiLoadingState.filter { it.value }
            if (loadingState.isNotEmpty())
                ProgressDialog(Color(getPrimaryColor().toColorInt()))
        }
    }

    /**
     * Logs the raw error, then turns it into the text shown in the error dialog. The two "nothing
     * to show" messages map to the no_current_unread_notifications string. Every other error goes
     * to errorHandling with its type and description.
     */
    fun alertsErrorHandling(errorType: Int, errorDesc: String): String {
        (application as IBradavoApplication).logger.logD(
            "Alerts",
            "$errorDesc $errorType"
        )
        return if (errorDesc.contains("No current unread notifications") ||
            errorDesc.contains("Notification can not be found")
        ) {
            getString(R.string.no_current_unread_notifications)
        } else {
            errorHandling(errorType, errorDesc)
        }
    }
}
