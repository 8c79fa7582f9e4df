/*
 * Hosts the home dashboard screen. On start it asks DashBoardViewModel to load dashboard data, or
 * shows a no-internet error when offline. In onCreate it subscribes to eight view-model flows and
 * hands each value to a collector object built with this activity. HomePage reads mutable state
 * fields on the activity (dashboardUiModel, the dialog flags and errorDescription), so writing any
 * of them redraws the dashboard and its dialogs. Feature pages open by intent action limited to
 * this package and depend on isRouterOnboarded; logout clears stored data before restarting at the
 * landing page in a fresh task.
 */
package com.bradavo.home.activities

import android.content.Intent
import android.graphics.Color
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.baseui.helpers.FirebaseHelper
import com.bradavo.baseui.helpers.RebootUptimeManager
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.DashBoardUi
import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.uimodels.DashboardUiModel
import com.bradavo.home.viewmodels.DashBoardViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.ConversionUtils
import kotlinx.coroutines.launch

/**
 * Most behaviour flows one way: view-model flows feed the collectors, the collectors presumably
 * write the public state fields below, and the Compose tree reads those fields.
 */
class HomeActivity : BaseActivity() {

    /**
     * Scoped to this activity by the viewModels() delegate, so it survives configuration changes
     * while the activity's own state fields are rebuilt.
     */
    internal val dashboardViewModel: DashBoardViewModel by viewModels()
    /**
     * Assigned in onCreate after setContent, so setApllicationCustomName and clearDataForLogout
     * throw UninitializedPropertyAccessException if they run before onCreate.
     */
    lateinit var runtimeState: IRuntimeState

    /**
     * Replaced with a fresh state object in onCreate before setContent, so the composition reads
     * the replacement; a later reassignment of the field would not be seen by HomePage, only
     * writes to .value.
     */
    var dashboardUiModel = mutableStateOf(
        DashboardUiModel(
            isBradavoDevice = isBradavoDevice().value == true
        )
    )

    /**
     * Shared by the no-internet path in onStart and any caller that fills errorDescription plus
     * the two click callbacks below.
     */
    var showErrorDialog = mutableStateOf(false)
    private var showLogoutPopup = mutableStateOf(false)
    var showOnboardPopup = mutableStateOf(false)

    /**
     * While false, checkOnboardedAndStartActivity shows the onboard popup instead of opening
     * People, Places, Things or Networks.
     */
    var isRouterOnboarded: Boolean = false

    /**
     * Starts true, so a progress dialog covers the dashboard from the first frame until some code
     * sets it false; onStart does so only on the offline path.
     */
    var showProgressDialog = mutableStateOf(true)

    override fun onStart() {
        // The device flag is copied into the view model before loading, so the load sees the
        // current value.
        dashboardViewModel.isBradavoDevice = isBradavoDevice().value == true
        // Offline, no request is made: the spinner is dropped and the error dialog shows the
        // no_internet text instead.
        if (isInternetAvailable()) {
            dashboardViewModel.loadDashboardData()
        } else {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    /**
     * One message slot shared by the error dialog and the onboard popup, so whichever sets it last
     * decides the text of both.
     */
    var errorDescription = mutableStateOf("")
    /**
     * One-shot action: the error dialog runs it on OK and then resets both callbacks to no-ops, so
     * a later dialog never reruns an older action.
     */
    var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        pendoSwitchVisitor()
        // Rebuilt here because the field initializer runs before onCreate, when the device flag
        // may not yet be settled.
        dashboardUiModel = mutableStateOf(
            DashboardUiModel(
                isBradavoDevice = isBradavoDevice().value == true
            )
        )

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )

        // Control system bar appearance
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        // Called after enableEdgeToEdge so this setting has the final say on the status bar icon
        // colour.
        insetsController.isAppearanceLightStatusBars = true  // Set to false for light icons



        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {},
                color = MaterialTheme.colorScheme.background
            ) {
                HomePage()
            }
        }

        // The cast requires the Application class to implement IBradavoApplication; otherwise a
        // ClassCastException is thrown at startup.
        runtimeState = (application as IBradavoApplication).getRuntimeState()

        // Each flow is collected in its own coroutine so a slow collector never blocks the others;
        // lifecycleScope cancels all eight when the activity is destroyed, and collection
        // continues while it is only stopped.
        lifecycleScope.launch {
            dashboardViewModel.dashboardData.collect {
                onDashboardData(it)
            }
        }

        lifecycleScope.launch {
            dashboardViewModel.apigeeDeviceStatus.collect {
                onApigeeDeviceStatus(it)
            }
        }

        lifecycleScope.launch {
            dashboardViewModel.apigeeDeviceList.collect {
                onApigeeDeviceList(it)
            }
        }

        lifecycleScope.launch {
            dashboardViewModel.dashboardList.collect {
                onDashboardList(it)
            }
        }

        lifecycleScope.launch {
            dashboardViewModel.dashboardAvailability.collect {
                onDashboardAvailability(it)
            }
        }

        lifecycleScope.launch {
            dashboardViewModel.dashboardApplicationState.collect {
                onDashboardApplicationState(it)
            }
        }

        lifecycleScope.launch {
            dashboardViewModel.routerMapState.collect {
                onRouterMapState(it)
            }
        }

        lifecycleScope.launch {
            dashboardViewModel.menuListState.collect {
                onMenuListState(it)
            }
        }
    }

    /**
     * Every emission gets a new collector instance, so no collector state carries over between
     * values; the generic Any argument has no effect on the value passed.
     */
    private suspend fun onDashboardData(value: BaseResponse<DashboardResponseModel>) = DashboardDataCollector(this).emit(value)
    private suspend fun onApigeeDeviceStatus(value: BaseResponse<ApigeeDeviceStatusResponse>) = ApigeeDeviceStatusCollector(this).emit(value)
    private suspend fun onApigeeDeviceList(value: BaseResponse<List<ApigeeDeviceClientsResponse>>) = ApigeeDeviceListCollector(this).emit(value)
    private suspend fun onDashboardList(value: BaseResponse<DashboardListModel>) = DashboardListCollector<Any>(this).emit(value)
    private suspend fun onDashboardAvailability(value: BaseResponse<DashboardAvailabilityModel>) = DashboardAvailabilityCollector<Any>(this).emit(value)
    private suspend fun onDashboardApplicationState(value: BaseResponse<DashboardApplicationResponse>) = DashboardApplicationCollector<Any>(this).emit(value)
    private suspend fun onRouterMapState(value: BaseResponse<DashboardRouterMapModel>) = DashboardRouterMapCollector<Any>(this).emit(value)
    private suspend fun onMenuListState(value: BaseResponse<DashboardMenuListModel>) = DashboardMenuListCollector<Any>(this).emit(value)
    /**
     * Run from a coroutine because startSetupRouter is suspending; see the onboard popup's OK
     * button.
     */
    private suspend fun homePageOnboardLaunch() = startSetupRouter(this)

    /**
     * Both keys are cleared first so an app missing from the response leaves no stale name. Names
     * match case-insensitively, so "ciep" fills CIEP_CUSTOM_NAME; a null customName is stored as
     * "", and if a name repeats the last entry wins.
     */
    fun setApllicationCustomName(data: DashboardApplicationResponse){
        runtimeState.putStringState("CIEP_CUSTOM_NAME", "")
        runtimeState.putStringState("CIES_CUSTOM_NAME", "")
        data.apps.forEach { app ->
            if (app.name.equals("CIEP", true)) {
                runtimeState.putStringState("CIEP_CUSTOM_NAME", app.customName?:"")
            } else if (app.name.equals("CIES", true)) {
                runtimeState.putStringState("CIES_CUSTOM_NAME", app.customName?:"")
            }
        }

    }

    @Composable
    fun HomePage() {
        BackHandler(enabled = false) {
            showLogoutPopup.value = true
        }
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
        // getPrimaryColor must return a form such as "#RRGGBB".
        val primaryColor = ComposeColor(Color.parseColor(this.getPrimaryColor()))
        val appLogo = this.getAppLogo()
        val dashboardUiModel = dashboardUiModel.value
        val context = this
        // Each speed's unit label and its formatted number come from the same raw bandwidth field
        // through ConversionUtils, so both must change together. People is visible only when the
        // model allows it and the device check also passes.
        DashBoardUi(
            primaryColor = primaryColor,
            appLogo = appLogo,
            dashboardUiModel = dashboardUiModel,
            isBradavoDevice = isBradavoDevice().value == true,
            isPeopleVisible = dashboardUiModel.isPeopleVisible() && isBradavoDevice().value == true,
            showBandwidth = dashboardUiModel.getBandwidth(context).isShowBand,
            onProfileClick = {
                startActivity(
                    Intent("com.bradavo.settingsui.MYACCOUNT_PAGE").setPackage(
                        packageName
                    )
                )
            },
            onNetworkClick = {
                checkOnboardedAndStartActivity("com.bradavo.networksui.MY_NETWORKS_PAGE")
            },
            onThingsClick = {
                checkOnboardedAndStartActivity("com.bradavo.thingsui.THINGS_PAGE")
            },
            onPeopleClick = {
                checkOnboardedAndStartActivity("com.bradavo.peopleui.PEOPLE_ACTIVITY")
            },
            onPlaceClick = {
                checkOnboardedAndStartActivity("com.bradavo.placesui.PLACE_LIST_ACTIVITY")

            },
            onNotificationClick = {
                startActivity(
                    Intent("com.bradavo.alertsui.ALERTS_PAGE").setPackage(packageName)
                )
            },
            downloadUnit = if (ConversionUtils.isGbps(dashboardUiModel.getBandwidth(context).download))
                stringResource(R.string.gbps) else stringResource(R.string.mbps1),
            uploadUnit = if (ConversionUtils.isGbps(dashboardUiModel.getBandwidth(context).upload))
                stringResource(R.string.gbps) else stringResource(R.string.mbps1),
            limitExceeded = dashboardUiModel.getSpeedLimitExceeded(context),
            download = ConversionUtils.convertAndFormatSpeed(dashboardUiModel.getBandwidth(context).download),
            upload = ConversionUtils.convertAndFormatSpeed(dashboardUiModel.getBandwidth(context).upload),
            ping = dashboardUiModel.getBandwidth(context).ping,
            lastTestRanOn = dashboardUiModel.getBandwidth(context).lastTestRanOn,
            onFooterClick = { position -> navigateToScreen(position) }
        )

        // OK hides the popup before launching router setup, so the dialog is gone while setup
        // starts; Cancel only hides it.
        if (showOnboardPopup.value) {
            val errorMessage =
                if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName()

            val primaryColor = ComposeColor(Color.parseColor(getPrimaryColor()))

            GenericDialog(
                title = errorMessage,
                message = errorDescription.value,
                positiveButtonText = stringResource(com.bradavo.home.R.string.ok),
                negativeButtonText = stringResource(com.bradavo.home.R.string.cancel),
                primaryColor = primaryColor,
                onPositiveClick = {
                    showOnboardPopup.value = false
                    lifecycleScope.launch {
                        this@HomeActivity.homePageOnboardLaunch()
                    }
                },
                onNegativeClick = { showOnboardPopup.value = false }
            )
        }

        // OK runs logout, whose coroutine clears data and then leaves for the landing page.
        if (showLogoutPopup.value) {
            val errorMessage = stringResource(R.string.logout)

            val primaryColor = ComposeColor(Color.parseColor(getPrimaryColor()))

            GenericDialog(
                title = errorMessage,
                message = stringResource(R.string.logout_msg),
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = stringResource(R.string.cancel),
                primaryColor = primaryColor,
                onPositiveClick = {
                    showLogoutPopup.value = false
                    logout()
                },
                onNegativeClick = { showLogoutPopup.value = false }
            )
        }

        // Either button runs its own callback, clears both callbacks and hides the dialog, in that
        // order, so a callback that reopens the dialog is then closed by the final line.
        if (showErrorDialog.value) {
            val errorMessage =
                if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName()

            val primaryColor = ComposeColor(Color.parseColor(getPrimaryColor()))

            GenericDialog(
                title = errorMessage,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = "",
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
                }
            )
        }

        // A spinner shows while the initial flag is set, or after it is cleared while any entry in
        // the view model's combined loading state equals true; null entries do not count.
        if (showProgressDialog.value) {
            ProgressDialog(
                primaryColor = ComposeColor(Color.parseColor(getPrimaryColor())),
            )
        } else if (dashboardViewModel.getCombinedApiLoadingState()
                .filter { it.value == true }.isNotEmpty()
        ) {
            ProgressDialog(
                primaryColor = ComposeColor(Color.parseColor(getPrimaryColor())),
            )
        }
    }

    /**
     * Order matters: the push token is deleted and local data cleared before the landing page
     * starts. NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
     * the dashboard.
     */
    fun logout() {
        lifecycleScope.launch {
            FirebaseHelper.deleteToken(application)
            clearDataForLogout()
            val intent = Intent("com.bradavo.authui.LANDING_PAGE").setPackage(packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    /**
     * Speed results are blanked in persistent storage and the four runtime-state entries are reset
     * to empty models rather than removed, so later reads get defaults rather than the previous
     * user's data.
     */
    private suspend fun clearDataForLogout() {
        RebootUptimeManager().emptyCurrentTimeStamp()
        dashboardViewModel.getDataRepository().updateLoginStatus(false)
        val persistentData = (application as IBradavoApplication).getPersistentData()
        persistentData.putStringPersist("SPEED_RESULTS", "")
        persistentData.putStringPersist("DOWNLOAD", "")
        runtimeState.putAnyState("DASHBOARD", DashboardResponseModel())
        runtimeState.putAnyState("FEATURES", DashboardAvailabilityModel())
        runtimeState.putAnyState("ROUTER_MAP", DashboardRouterMapModel())
        runtimeState.putAnyState("ROUTER_MODELS", DashboardMenuListModel())
    }

    /**
     * setPackage limits intent resolution to this app's own components for the given action
     * string.
     */
    private fun checkOnboardedAndStartActivity(page: String) {
        if (isRouterOnboarded) {
            startActivity(Intent(page).setPackage(packageName))
        } else {
            showOnboardPopup.value = true
            errorDescription.value = getString(R.string.please_on_board_router)
        }
    }

    /**
     * Only the People, Places, Things and Settings items act here; every other item is ignored,
     * and only Settings skips the onboarding check.
     */
    private fun navigateToScreen(index: BottomMenuItems) {
        when (index) {
            BottomMenuItems.PEOPLE -> {
                checkOnboardedAndStartActivity("com.bradavo.peopleui.PEOPLE_ACTIVITY")
            }

            BottomMenuItems.PLACES -> {
                checkOnboardedAndStartActivity("com.bradavo.placesui.PLACE_LIST_ACTIVITY")
            }

            BottomMenuItems.THINGS -> {
                checkOnboardedAndStartActivity("com.bradavo.thingsui.THINGS_PAGE")
            }

            BottomMenuItems.SETTINGS -> {
                startActivity(Intent("com.bradavo.settingsui.SETTING_PAGE").setPackage(packageName))
            }

            else -> {

            }
        }
    }

    /**
     * This is a case-sensitive substring test on the server text: any description containing that
     * phrase maps to the logout message, and everything else goes to the shared errorHandling.
     */
    fun dashBoardErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc.contains("user not found from DB")) {
            getString(com.bradavo.home.R.string.api_msg_logout)
        } else {
            errorHandling(errorType, errorDesc)
        }
    }

    /**
     * Unlike dashBoardErrorHandling, this needs an exact match of the whole description, ignoring
     * case only.
     */
    fun routerMapErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc.equals("Your token is corrupted, user information can not be found", true)) {
            getString(com.bradavo.home.R.string.api_msg_logout)
        } else {
            errorHandling(errorType, errorDesc)
        }
    }

    var isDashboardApiCallForReboot = mutableStateOf(false)

    /**
     * Whole days come from integer division of the elapsed millis by 86,400,000, so the fraction
     * is dropped. For example, 29.9 days elapsed gives 29 and false, and exactly 30 days gives 30
     * and true. A timestamp in the future gives a negative count and false.
     */
    fun isThirtyDaysPassed(lastLoginTimestamp: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val differenceInMillis = currentTime - lastLoginTimestamp
        // 86,400,000 fits in an Int, and dividing the Long difference by it yields a Long.
        val millisInADay = 24 * 60 * 60 * 1000 // 24 hours in milliseconds
        val differenceInDays = differenceInMillis / millisInADay
        (application as IBradavoApplication).getLogger()
            .logD("Home", "Different days - $differenceInDays")
        return differenceInDays >= 30
    }

}
