/*
 * Runs the settings screen: it draws a Compose page through SettingsUi, opens other screens by
 * intent action inside this package, handles logout and lets the user switch the backend
 * environment at runtime. onCreate sets up edge-to-edge drawing and the content, then starts a
 * collector for the support-list result. onStart pulls dashboard data from the shared runtime
 * state, reads the stored passcode values and asks for the support list through initialAPI. Each
 * UI flag is a MutableState field read by settingsPage, so a callback or coroutine that sets one
 * shows or hides the matching dialog on the next recomposition.
 */
package com.bradavo.settingsui.activities

import android.os.Bundle
import android.content.Intent
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.baseui.helpers.FirebaseHelper
import com.bradavo.baseui.helpers.RebootUptimeManager
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.BuildConfig
import com.bradavo.settingsui.settings.SessionHandler
import com.bradavo.settingsui.settings.SettingsUi
import com.bradavo.settingsui.uimodels.SettingUiModel
import com.bradavo.settingsui.viewmodels.SettingsViewModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.settings.EnvironmentDialog
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Keeps screen state in MutableState fields so that both lifecycle code and composables can change
 * what settingsPage draws.
 */
class SettingsActivity : BaseActivity() {

    /**
     * Set on every composition of settingsPage from the runtime state and passed to
     * isAlexaAvailable; an empty model stands in when the runtime state holds no model of this
     * type.
     */
    lateinit var routerMapState: DashboardRouterMapModel
    lateinit var routerModelsResponse : DashboardMenuListModel

    private val settingsViewModel: SettingsViewModel by viewModels()
    /**
     * True when the dashboard marks the router as onboarded or when isBradavoDevice() is false.
     * onStart recomputes it, and it is checked before People, Places or Things open.
     */
    private var isRouterOnboarded = false
    /**
     * Holds the combined screen data. Each update assigns a copy, so Compose sees a new value and
     * recomposes.
     */
    var settingUiModel = mutableStateOf(SettingUiModel(isBradavoDevice = isBradavoDevice().value))

    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var showLogoutPopup = mutableStateOf(false)
    private var showBiometricEnablePopup = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    /**
     * The error dialog and the environment dialog run these once and then reset both to no-ops, so
     * a later dialog cannot repeat an earlier action.
     */
    private var errorDialogPositiveClick: () -> Unit = { }
    private var errorDialogNegativeClick: () -> Unit = { }

    /**
     * Loaded from persistent storage in onStart. Each read runs in its own coroutine, so the value
     * arrives after onStart has returned.
     */
    private var oldPasscode = mutableStateOf("")
    private var isPassCodeAdded = mutableStateOf(false)

    private lateinit var runtimeState: IRuntimeState
    var showEnvironmentPopup = mutableStateOf(false)
    /**
     * Holds the mode name ("Development", "Devfunc", "Stage" or "Prod"), set by the environment
     * dialog. It is written under "MODE" when logout is confirmed while that dialog is open.
     */
    var isMode: String? = null
    /**
     * The label shown as selected in the environment dialog; the LaunchedEffect replaces this
     * first value each time the dialog opens.
     */
    private var selectedOption = mutableStateOf("Staging")
    var clickCount = 0
    /**
     * Raised by checkOnboardedAndStartActivity; its dialog reuses errorDescription as the message.
     */
    private var showOnboardPopup = mutableStateOf(false)
    /**
     * The base URL that the environment dialog's option handler stores next to isMode.
     */
    var selectedUrlStr: String? = null
    var resetTapCountJob: Job? = null

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set initial settingUiModel based on whether it's a Bradavo device
        settingUiModel = mutableStateOf(SettingUiModel(isBradavoDevice = isBradavoDevice().value))
        // A light status-bar style with a white scrim and a dark navigation-bar style with a black
        // scrim.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(resources.getColor(R.color.white), resources.getColor(R.color.white)),
            navigationBarStyle = SystemBarStyle.dark(resources.getColor(R.color.black))
        )

        // Makes the status-bar icons dark so they show against the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier.fillMaxSize()
                    .semantics {
                        // Keeps Compose test tags from being exposed as view resource IDs.
                        testTagsAsResourceId = false
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                settingsPage()
            }
        }

        runtimeState = (application as IBradavoApplication).getRuntimeState()
        // What the heading checks before it opens the environment picker (SettingsUi).
        BuildConfig.BuildType = (application as IBradavoApplication).getConfiguration().getStringConfig("key.app.build.type")
        SessionHandler.selectedEnvironmentKey = (application as IBradavoApplication).getConfiguration().getStringConfig("key.app.default.env")

        // The view model gets the device flag before any support-list request, which initialAPI
        // only starts later from onStart.
        settingsViewModel.setBradavoDevice(isBradavoDevice().value)
        lifecycleScope.launch {
            // This collector lives for the lifecycle scope and turns each result of
            // loadSettingSupportList into dialog flags and model updates. States other than
            // Loading, Success and Error are ignored.
            settingsViewModel.settingSupportResult.collect { result ->
                when (result) {
                    is BaseResponse.Loading -> showProgressDialog.value = true
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Only supportModel changes; dashboardResponse and the other fields keep
                        // their values in the copy.
                        settingUiModel.value = settingUiModel.value.copy(settingSupportList = result.data)
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        // A null message becomes a blank description, so the dialog still opens
                        // with just its title.
                        errorDescription.value = result.msg.orEmpty()
                        showErrorDialog.value = true
                    }
                    else -> {}
                }
            }
        }
    }
    override fun onStart() {
        // Runs on every start, so a dashboard stored by another screen appears when the user
        // returns here. Any other type, or no value, under "DASHBOARD" gives an empty model.
        settingUiModel.value = settingUiModel.value.copy(
            dashboardResponse = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel) {
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            } else{
                DashboardResponseModel()
            }
        )
        // For example, a dashboard with routerOnboarded null on a device where isBradavoDevice() is
        // true gives false, so the bottom tabs show the onboarding dialog instead of opening.
        isRouterOnboarded = settingUiModel.value.dashboardResponse?.routerOnboarded == true || !isBradavoDevice().value
        settingsViewModel.updateFormState()
        lifecycleScope.launch {
            oldPasscode.value = (application as IBradavoApplication).getPersistentData().getStringPersist(
                "LOGIN_PIN_PWD"
            )
        }
        lifecycleScope.launch {
            isPassCodeAdded.value = (application as IBradavoApplication).getPersistentData()
                .getBoolPersist("LOGIN_PIN_PWD_STATUS")
        }
        // The support list is requested again on every start, and results reach the collector set
        // up in onCreate.
        initialAPI()
        super.onStart()
    }
    /**
     * Deletes the push token and clears local data before the landing page opens, all in one
     * coroutine, so the next screen starts from a logged-out state.
     */
    private fun logout() {
        lifecycleScope.launch {
            FirebaseHelper.deleteToken(application)
            clearDataForLogout()
            val intent = Intent("com.bradavo.authui.LANDING_PAGE").setPackage(packageName)
            // NEW_TASK with CLEAR_TASK finishes this activity and the rest of the task, so Back
            // cannot return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }
    /**
     * Resets the uptime timestamp, marks the user logged out, blanks two persisted entries and
     * puts empty models back into the runtime state.
     */
    private suspend fun clearDataForLogout() {
        RebootUptimeManager().emptyCurrentTimeStamp()
        settingsViewModel.dataRepository.updateLoginStatus(false)
        (application as IBradavoApplication).getPersistentData().putStringPersist("SPEED_RESULTS","")
        (application as IBradavoApplication).getPersistentData().putStringPersist("DOWNLOAD","")

        // Empty models replace the cached dashboard, features, router map and router models, so
        // the next session's screens read defaults instead of the old account's data.
        runtimeState.putAnyState("DASHBOARD", DashboardResponseModel() )
        runtimeState.putAnyState("FEATURES", DashboardAvailabilityModel())
        runtimeState.putAnyState("ROUTER_MAP", DashboardRouterMapModel())
        runtimeState.putAnyState("ROUTER_MODELS", DashboardMenuListModel())
    }
    /**
     * Reads only the first emission of the user-detail flow, then loads the support list when it
     * holds a service-provider id.
     */
    fun initialAPI(){
        lifecycleScope.launch {
            val userDetail = settingsViewModel.dataRepository.userDetailFlow.first()
            // With an empty or null spid no request is made; the else branch only makes sure no
            // progress dialog is left showing.
            if (!userDetail.spid.isNullOrEmpty()) {
                settingsViewModel.loadSettingSupportList()
            } else {
                // spid is null or empty
                showProgressDialog.value = false
            }
        }
    }
    /**
     * Builds the page and every dialog. Each dialog is drawn only while its flag is true, and a
     * button handler closes it by clearing that flag.
     */
    @Composable
    fun settingsPage() {
        // remember returns the same state objects across recompositions, so these fields point at
        // the states this composition reads.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        // A safe cast with a default, so a missing or wrong-typed runtime entry gives an empty
        // model rather than an exception.
        routerMapState = runtimeState.getAnyState("ROUTER_MAP") as? DashboardRouterMapModel
            ?: DashboardRouterMapModel()
        routerModelsResponse = runtimeState.getAnyState("ROUTER_MODELS") as? DashboardMenuListModel
            ?: DashboardMenuListModel()

        // Screen actions start activities by action string limited to this package. People is
        // shown only when the model allows it and isBradavoDevice() is true. The page is hidden when
        // isAllEmpty() reports no content.
        SettingsUi(
            primaryColor = Color(getPrimaryColor().toColorInt()),
            isBradavoDevice = isBradavoDevice().value,
            isPeopleVisible = settingUiModel.value.isPeopleVisible() && isBradavoDevice().value,
            isPassCodeEnabled = settingsViewModel.settingsFormState.value.passcodeEnable,
            isBiometricEnabled = settingsViewModel.settingsFormState.value.biometricEnable,
            isPassCodeAdded = isPassCodeAdded.value,
            isAllEmptyForContactSupport = settingUiModel.value.isAllEmpty(),
            onMyAccountClick = {
                startActivity(Intent("com.bradavo.settingsui.MYACCOUNT_PAGE").setPackage(packageName))
            },
            onPasscodeClick = {
                startActivity(Intent("com.bradavo.settingsui.PASSCODE_PAGE").setPackage(packageName))
            },
            onLanguageClick = {
                startActivity(Intent("com.bradavo.settingsui.LANGUAGE_PAGE").setPackage(packageName))
            },
            onAlertClick = {
                startActivity(Intent("com.bradavo.settingsui.ALERT_PAGE").setPackage(packageName))
            },
            onAlexaClick = {
                startActivity(Intent("com.bradavo.settingui.TRY_WITH_ALEXA").setPackage(packageName))
            },
            onTermsClick = {
                startActivity(Intent("com.bradavo.settingsui.TERMS").setPackage(packageName))
            },
            onPrivacyClick = {
                startActivity(Intent("com.bradavo.settingsui.PRIVACY_PAGE").setPackage(packageName))
            },
            onSupportClick = {
                startActivity(Intent("com.bradavo.settingsui.SUPPORT_PAGE").setPackage(packageName))
            },
            onAboutClick = {
                startActivity(Intent("com.bradavo.settingsui.ABOUT_PAGE").setPackage(packageName))
            },
            onFooterClick = { index ->
                navigateToScreen(index)
            },
            logoutOnClick = {
                showLogoutPopup.value = true
            },
            onClickEnvironment = {
                lifecycleScope.launch {
                    // Opening the environment dialog triggers its LaunchedEffect, which restores
                    // the saved mode.
                    showEnvironmentPopup.value = true
                }
            },
            isAlexaVisible = settingUiModel.value.isAlexaAvailable(routerMapState,routerModelsResponse,"things_to_try"),
            onPasscodeStatusChanged = { passcode ->
                // Update passcodeEnable in settingsViewModel
                settingsViewModel.updatePassCode(passcode)
            },
            onBiometricStatusChanged = { biometric ->
                // Check if passcode is enabled directly from settingsViewModel
                if (settingsViewModel.settingsFormState.value.passcodeEnable) {
                    // Update biometricEnable in settingsViewModel if passcodeEnable is true
                    settingsViewModel.updateBioMetric(biometric)
                } else {
                    // Show a popup indicating the user needs to enable passcode first
                    showBiometricEnablePopup.value = true
                }
            }
        )

        // Onboarding prompt from checkOnboardedAndStartActivity: OK opens the home page and Cancel
        // only closes the dialog.
        if(showOnboardPopup.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = stringResource(R.string.cancel),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                positiveClick = {
                    showOnboardPopup.value = false
                    lifecycleScope.launch {
                        startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
                    }
                },
                negativeClick = { showOnboardPopup.value = false },
            )
        }

        // The error dialog runs the stored one-shot callback for whichever button is pressed,
        // clears both callbacks and then hides itself.
        if (showErrorDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                positiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = { }
                    errorDialogNegativeClick = { }
                    showErrorDialog.value = false
                },
                negativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = { }
                    errorDialogNegativeClick = { }
                    showErrorDialog.value = false
                },
            )
        }
        // Confirming logout closes this dialog and calls logout(); Cancel only closes it.
        if (showLogoutPopup.value) {
            GenericDialog(
                title = stringResource(R.string.logout),
                description = stringResource(R.string.logout_msg),
                positiveButtonText = stringResource(R.string.yes),
                negativeButtonText = stringResource(R.string.no),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                positiveClick = {
                    if(showEnvironmentPopup.value){
                        // The mode is saved only when logout comes from the environment dialog, so
                        // a plain logout leaves the stored environment unchanged.
                        lifecycleScope.launch {
                            (application as IBradavoApplication).getPersistentData()
                                .putStringPersist("MODE", isMode.orEmpty())
                        }
                    }
                    showLogoutPopup.value = false
                    logout()
                },
                negativeClick = { showLogoutPopup.value = false },
            )
        }
        // Shown when biometrics are switched while the passcode is off. Its negative action does
        // nothing, so only OK closes it.
        if (showBiometricEnablePopup.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                description = stringResource(R.string.please_first_enable_pin),
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                positiveClick = {
                    showBiometricEnablePopup.value = false
                },
                negativeClick = { }
            )
        }
        // Drawn over the page while the support list loads; the collector in onCreate clears it on
        // Success or Error.
        if (showProgressDialog.value) {
            ProgressDialog(
                primaryColor = Color(getPrimaryColor().toColorInt())
            )
        }
        // Environment picker. Its options are the localized labels for the four modes, and the
        // chosen option is mapped back to a mode name and base URL.
        if (showEnvironmentPopup.value) {
            // Define the list of options
            val list = listOf(
                stringResource(R.string.development),
                stringResource(R.string.devfunc),
                stringResource(R.string.stage),
                stringResource(R.string.production)
            )
            // Restore the saved mode, falling back to the configured default environment
            LaunchedEffect(Unit) {
                // Reads the stored mode again on each call, so every comparison below sees the
                // current persisted value.
                suspend fun readMode() =
                    (application as IBradavoApplication).getPersistentData().getStringPersist("MODE")
                // The configured default picks the fallback: a saved mode equal to one of the
                // other three names wins, otherwise the default is used. For example, default
                // "Dev" with a saved "Prod" gives isMode "Prod" and the production label, while
                // default "Stage" with nothing saved gives "Stage". Any other default value,
                // including none, falls back to "Prod".
                when ((application as IBradavoApplication).getConfiguration().getStringConfig("key.app.default.env")) {
                    "Stage" -> {
                        if (readMode() == "Development") {
                            isMode = "Development"
                            selectedOption.value = getString(R.string.development)
                        } else if (readMode() == "Prod") {
                            isMode = "Prod"
                            selectedOption.value = getString(R.string.production)
                        } else if (readMode() == "Devfunc") {
                            isMode = "Devfunc"
                            selectedOption.value = getString(R.string.devfunc)
                        } else {
                            isMode = "Stage"
                            selectedOption.value = getString(R.string.stage)
                        }
                    }
                    "Dev" -> {
                        if (readMode() == "Stage") {
                            isMode = "Stage"
                            selectedOption.value = getString(R.string.stage)
                        } else if (readMode() == "Prod") {
                            isMode = "Prod"
                            selectedOption.value = getString(R.string.production)
                        } else if (readMode() == "Devfunc") {
                            isMode = "Devfunc"
                            selectedOption.value = getString(R.string.devfunc)
                        } else {
                            isMode = "Development"
                            selectedOption.value = getString(R.string.development)
                        }
                    }
                    "Devfunc" -> {
                        if (readMode() == "Stage") {
                            isMode = "Stage"
                            selectedOption.value = getString(R.string.stage)
                        } else if (readMode() == "Prod") {
                            isMode = "Prod"
                            selectedOption.value = getString(R.string.production)
                        } else if (readMode() == "Development") {
                            isMode = "Development"
                            selectedOption.value = getString(R.string.development)
                        } else {
                            isMode = "Devfunc"
                            selectedOption.value = getString(R.string.devfunc)
                        }
                    }
                    else -> {
                        if (readMode() == "Stage") {
                            isMode = "Stage"
                            selectedOption.value = getString(R.string.stage)
                        } else if (readMode() == "Development") {
                            isMode = "Development"
                            selectedOption.value = getString(R.string.development)
                        } else if (readMode() == "Devfunc") {
                            isMode = "Devfunc"
                            selectedOption.value = getString(R.string.devfunc)
                        } else {
                            isMode = "Prod"
                            selectedOption.value = getString(R.string.production)
                        }
                    }
                }
            }
            if (showBiometricEnablePopup.value) {
                GenericDialog(
                    title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                    description = stringResource(R.string.please_first_enable_pin),
                    positiveButtonText = stringResource(R.string.ok),
                    primaryColor = Color(getPrimaryColor().toColorInt()),
                    positiveClick = {
                        showBiometricEnablePopup.value = false
                    },
                    negativeClick = { }
                )
            }
            if (showProgressDialog.value) {
                ProgressDialog(
                    primaryColor = Color(getPrimaryColor().toColorInt())
                )
            }
            // Render EnvironmentDialog with each recomposition
            EnvironmentDialog(
                title = stringResource(R.string.select_options),
                message = "",
                positiveButtonText = stringResource(R.string.yes),
                negativeButtonText = stringResource(R.string.no),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = { }
                    errorDialogNegativeClick = { }
                    lifecycleScope.launch {
                        // Confirming a selection does not apply it directly. It opens the logout
                        // confirmation, which saves the mode and logs out.
                        showLogoutPopup.value = true
                    }
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = { }
                    errorDialogNegativeClick = { }
                    showEnvironmentPopup.value = false
                    showLogoutPopup.value = false
                },
                options = list,
                selectedOption = selectedOption.value,
                onOptionSelected = { selected ->
                    selectedOption.value = selected
                    val selectedOptionValue = selectedOption.value
                    // Map the selected option to its mode and base URL
                    when {
                        // Labels are compared with the same localized strings that built the
                        // options list, so the match works in any language. For example, picking
                        // the stage label sets isMode to "Stage".
                        selectedOptionValue == getString(R.string.devfunc) -> {
                            isMode = "Devfunc"
                            selectedUrlStr = "https://devfunc.api.example/map/v1/mobile/"
                        }
                        selectedOptionValue == getString(R.string.development) -> {
                            isMode = "Development"
                            selectedUrlStr = "https://dev.api.example/map/v1/mobile/"
                        }
                        selectedOptionValue == getString(R.string.stage) -> {
                            isMode = "Stage"
                            selectedUrlStr = "https://stage.api.example/map/v1/mobile/"
                        }
                        selectedOptionValue == getString(R.string.production) -> {
                            isMode = "Prod"
                            selectedUrlStr = "https://api.example/map/v1/mobile/"
                        }
                        else -> {
                            // A label that matches none of the four falls back to Prod and its
                            // URL.
                            isMode = "Prod"
                            selectedUrlStr = "https://api.example/map/v1/mobile/"
                        }
                    }
                }
            )
        }
    }
    /**
     * Home always opens. People, Places and Things open only for an onboarded router, and any
     * other menu item does nothing here.
     */
    private fun navigateToScreen(index: BottomMenuItems) {
        when (index) {
            BottomMenuItems.HOME -> {
                startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
            }
            BottomMenuItems.PEOPLE -> {
                checkOnboardedAndStartActivity("com.bradavo.peopleui.PEOPLE_ACTIVITY")
            }
            BottomMenuItems.PLACES -> {
                checkOnboardedAndStartActivity("com.bradavo.placesui.PLACE_LIST_ACTIVITY")
            }
            BottomMenuItems.THINGS -> {
                checkOnboardedAndStartActivity("com.bradavo.thingsui.THINGS_PAGE")
            }
            else -> {}
        }
    }
    /**
     * Opens the page only when isRouterOnboarded is true. Otherwise it raises the onboarding
     * dialog and puts the onboarding message in errorDescription, which that dialog displays.
     */
    private fun checkOnboardedAndStartActivity(page: String) {
        if (isRouterOnboarded) {
            startActivity(Intent(page).setPackage(packageName))
        } else {
            showOnboardPopup.value = true
            errorDescription.value = getString(R.string.please_on_board_router)
        }
    }
}
