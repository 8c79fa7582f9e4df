/*
 * Shows a screen for switching one router-agent service on or off, with a yes/no service alert, an
 * error dialog and a progress dialog. onCreate copies the service display and key names from the
 * intent into the view model and starts five collectors on view model flows, each given this
 * activity. onStart loads the dashboard model from runtime state into the UI model and requests
 * the application id list, or shows a no-internet error instead. A switch change goes to
 * serviceSwitchClicked, which stores the alert text and yes/no handlers in fields and raises the
 * alert, whose buttons run those handlers. Dialog visibility and texts are MutableState fields
 * that GlobalServicePage reads, so writing them recomposes the page.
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
import androidx.compose.runtime.MutableState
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
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.GlobalServiceUI
import com.bradavo.networkui.uimodels.GlobalServiceUiModel
import com.bradavo.networkui.viewmodels.GlobalServiceViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

/**
 * UI state is kept in MutableState fields, so any write from onStart, the handlers or the
 * collectors recomposes GlobalServicePage; the internal members can also be reached from other
 * classes in this module.
 */
class GlobalServiceActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState
    internal val globalServiceViewModel: GlobalServiceViewModel by viewModels()
    /**
     * Starts as a default model; onStart fills it from the dashboard, and the install and
     * uninstall handlers read the first router id and the service id from it.
     */
    internal var globalServiceUiModel: MutableState<GlobalServiceUiModel> = mutableStateOf(GlobalServiceUiModel())
    internal var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    private var showAlertForService: MutableState<Boolean> = mutableStateOf(false)
    internal var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var errorDescription: MutableState<String> = mutableStateOf("")
    private var alertDescription: MutableState<String> = mutableStateOf("")
    /**
     * Run by the service alert's yes button and by the error dialog's OK button. It is the empty
     * default until serviceSwitchClicked assigns one, and then keeps the last assignment, so an
     * error dialog's OK also runs the last stored service action.
     */
    internal var alertDialogPositiveClick: (() -> Unit) = {}

    /**
     * Run by the service alert's no button; every assignment in serviceSwitchClicked makes it
     * request a fresh application id list.
     */
    private var alertDialogNegativeClick: (() -> Unit) = {}

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status bar uses the light style with dark icons; the navigation bar uses the dark
        // style so its icons are drawn light on the black scrim.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )
        // Sets dark status bar icons directly on the window insets controller once
        // enableEdgeToEdge has applied its styles.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        setContent {
            Surface(modifier = Modifier
                .fillMaxSize()
                .semantics {
                    // Test tags in this tree are not exposed as resource ids.
                    testTagsAsResourceId = false
                }, color = MaterialTheme.colorScheme.background) {
               GlobalServicePage()
            }
        }
        // Assumes the application class implements IBradavoApplication. Any other application class
        // fails this cast.
        runtimeState = (application as IBradavoApplication).runtimeState

        // getStringExtra gives null for a missing extra, and toString on that null gives the text
        // "null", so both names are always non-null strings.
        globalServiceViewModel.serviceDisplayName = intent.getStringExtra("serviceDisplayName").toString()
        globalServiceViewModel.serviceKeyName = intent.getStringExtra("serviceKeyName").toString()

        // Each flow is collected in its own coroutine on lifecycleScope, so the five collectors
        // run side by side from creation until the activity is destroyed, including while it is
        // stopped.
        lifecycleScope.launch{
            globalServiceViewModel.applicationIdList.collect(GlobalServiceApplicationIdListCollector(this@GlobalServiceActivity) )
        }
        lifecycleScope.launch {
            globalServiceViewModel.routerMapList.collect(
                GlobalServiceRouterMapCollector(
                    this@GlobalServiceActivity
                )
            )
        }
        lifecycleScope.launch {
            globalServiceViewModel.routerAgentList.collect(
                GlobalServiceRouterAgentListCollector(
                    this@GlobalServiceActivity
                )
            )
        }

        lifecycleScope.launch {
            globalServiceViewModel.installRouterAgentResponse.collect(
                InstallResponseCollector(
                    this@GlobalServiceActivity
                )
            )
        }

        lifecycleScope.launch {
            globalServiceViewModel.unInstallRouterAgentResponse.collect(
                UninstallResponseCollector(
                    this@GlobalServiceActivity
                )
            )
        }
    }

    /**
     * Runs on every start, so the dashboard is re-read and the id list requested again each time
     * the screen returns to the foreground.
     */
    override fun onStart() {
        // The cast throws if runtime state has no DASHBOARD entry or holds another type; copy puts
        // the dashboard in the UI model's first constructor parameter and keeps the other values.
        globalServiceUiModel.value = globalServiceUiModel.value.copy(
            runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
        )
        // Without connectivity no request is made; the error dialog shows the no-internet text
        // instead.
        if (isInternetAvailable()) {
            globalServiceViewModel.fetchApplicationIdList()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    @Composable
    fun GlobalServicePage(){
        // The fields are pointed at the remembered states, so later writes from onStart, the
        // collectors and the handlers reach the objects this composition reads. Any state created
        // before the first composition is kept here.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
    GlobalServiceUI(
         primaryColor = Color(getPrimaryColor().toColorInt()),
         serviceDisplayName = globalServiceViewModel.serviceDisplayName,
         serviceKeyName = globalServiceViewModel.serviceKeyName,
         isEnabled = globalServiceViewModel.globalServiceState.value.isServiceEnabled,
         onBackClick = {
            onBackPressedDispatcher.onBackPressed()
        }
    ) {
            // The new switch value is written into the view model's state before any confirmation,
            // so the switch shows it at once; serviceSwitchClicked then opens the prompt that
            // matches it.
            globalServiceViewModel.globalServiceState.value = globalServiceViewModel.globalServiceState.value.copy(isServiceEnabled = it)
            serviceSwitchClicked(it)
    }

        /*
        *Showing error dialog
        */
        if (showErrorDialog.value) {
            // Uses the name from getAppName, falling back to the app_name string resource when
            // that name is empty.
            val popUpTitle = getAppName().ifEmpty {
                stringResource(id = R.string.app_name)
            }
            // OK runs the stored positive action and then hides the dialog; dismissing only hides
            // it.
            GenericDialog(
                title = popUpTitle,
                message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                onPositiveClick = {
                    alertDialogPositiveClick()
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                }
            )
        }
        if (showAlertForService.value) {
            val popUpTitle = getAppName().ifEmpty {
                stringResource(id = R.string.app_name)
            }
            // Each button hides the alert before running its action. The first-step CIEP actions
            // set showAlertForService back to true, and this order lets that second prompt appear;
            // the other order would hide it again at once.
            GenericDialog(
                title = popUpTitle,
                message = alertDescription.value,
                positiveButtonText = stringResource(id = R.string.yes),
                negativeButtonText = stringResource(id = R.string.no),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                onPositiveClick = {
                    showAlertForService.value = false
                    alertDialogPositiveClick()
                },
                onNegativeClick = {
                    showAlertForService.value = false
                    alertDialogNegativeClick()
                }
            )
        }

    /*
     *Showing progress dialog.
     */
    if (showProgressDialog.value) {
        // Shown while showProgressDialog is true; no line in this class sets it to true.
        ProgressDialog(primaryColor = Color(getPrimaryColor().toColorInt()))
    }

}

    /**
     * Handle service toggle
     * @param isChecked boolean
     */
    fun serviceSwitchClicked(isChecked: Boolean) {
        // Picks the prompt by service key: "CIES" and the default branch confirm once, "CIEP"
        // confirms twice before acting. The isChecked value only selects install or uninstall, and
        // in every branch the no button requests the application id list again.
        when {
            globalServiceViewModel.serviceKeyName == "CIES" -> {
                if (isChecked) {
                    // Each path clears both handlers, sets the text, then assigns the real
                    // handlers before raising the alert, so the alert opens with this prompt's
                    // handlers.
                    alertDialogPositiveClick = {}
                    alertDialogNegativeClick = {}
                    alertDescription.value = getString(
                        R.string.security_install_preview,
                        globalServiceViewModel.serviceDisplayName
                    )
                    // Acts on the first router in the router map; with no map or no routers the
                    // router id falls back to an empty string. The service id comes from
                    // getIdForService for the current key.
                    alertDialogPositiveClick = {
                        globalServiceViewModel.installRouterAgentService(
                            globalServiceUiModel.value.routerMapResponse?.routers?.firstOrNull()?.routerId
                                ?: "",
                            globalServiceUiModel.value.getIdForService(globalServiceViewModel.serviceKeyName)
                        )
                    }
                    alertDialogNegativeClick = {
                        globalServiceViewModel.fetchApplicationIdList()
                    }
                    showAlertForService.value = true
                } else {
                    alertDialogPositiveClick = {}
                    alertDialogNegativeClick = {}
                    alertDescription.value = getString(
                        R.string.security_uninstall_preview,
                        globalServiceViewModel.serviceDisplayName
                    )
                    // Same router and service id lookup as the install path, sent as an uninstall
                    // request.
                    alertDialogPositiveClick = {
                        globalServiceViewModel.unInstallRouterAgentService(
                            globalServiceUiModel.value.routerMapResponse?.routers?.firstOrNull()?.routerId
                                ?: "",
                            globalServiceUiModel.value.getIdForService(globalServiceViewModel.serviceKeyName)
                        )
                    }
                    alertDialogNegativeClick = {
                        globalServiceViewModel.fetchApplicationIdList()
                    }
                    showAlertForService.value = true

                }
            }
            globalServiceViewModel.serviceKeyName == "CIEP" -> {
                if (isChecked) {
                    alertDialogPositiveClick = {}
                    alertDialogNegativeClick = {}
                    alertDescription.value = getString(
                        R.string.adv_pc_install_preview,
                        globalServiceViewModel.serviceDisplayName
                    )
                    // The first yes does not install: it replaces the text with the install
                    // warning, arms InstallServiceAction and FetchApplicationIdListAction, both
                    // given this activity, and raises the alert again. Only the second yes runs
                    // InstallServiceAction.
                    alertDialogPositiveClick = {
                        alertDescription.value = getString(
                            R.string.pc_install_warning,
                            globalServiceViewModel.serviceDisplayName
                        )
                        alertDialogPositiveClick = InstallServiceAction(this)
                        alertDialogNegativeClick = FetchApplicationIdListAction(this)
                        showAlertForService.value = true
                    }
                    alertDialogNegativeClick = {
                        globalServiceViewModel.fetchApplicationIdList()
                    }
                    showAlertForService.value = true
                } else {
                    alertDialogPositiveClick = {}
                    alertDialogNegativeClick = {}
                    alertDescription.value = getString(
                        R.string.adv_pc_uninstall_preview,
                        globalServiceViewModel.serviceDisplayName
                    )
                    // Same two-step pattern for removal: the first yes shows the uninstall warning
                    // and arms ServiceSwitchUnInstall and ServiceSwitchFetchAppIds for the second
                    // prompt.
                    alertDialogPositiveClick = {
                        alertDialogPositiveClick = {}
                        alertDialogNegativeClick = {}
                        alertDescription.value =
                            getString(
                                R.string.pc_uninstall_warning,
                                globalServiceViewModel.serviceDisplayName
                            )
                        alertDialogPositiveClick = ServiceSwitchUnInstall(this)
                        alertDialogNegativeClick = ServiceSwitchFetchAppIds(this)
                        showAlertForService.value = true
                    }
                    alertDialogNegativeClick = {
                        globalServiceViewModel.fetchApplicationIdList()
                    }
                    showAlertForService.value = true
                }
            }
            else -> {
                if (isChecked) {
                    alertDialogPositiveClick = {}
                    alertDialogNegativeClick = {}
                    // Built by concatenation: if install_preview were "Install" and the display
                    // name "Backup", the text would be "Install Backup?".
                    alertDescription.value = getString(R.string.install_preview) + " " +
                            globalServiceViewModel.serviceDisplayName + "?"

                    // Single-step install, the same as the CIES branch: first router id or an
                    // empty string, and the id for the current key.
                    alertDialogPositiveClick = {
                        globalServiceViewModel.installRouterAgentService(
                            globalServiceUiModel.value.routerMapResponse?.routers?.firstOrNull()?.routerId
                                ?: "",
                            globalServiceUiModel.value.getIdForService(globalServiceViewModel.serviceKeyName)
                        )
                    }
                    alertDialogNegativeClick = {
                        globalServiceViewModel.fetchApplicationIdList()
                    }
                    showAlertForService.value = true
                } else {
                    alertDialogPositiveClick = {}
                    alertDialogNegativeClick = {}
                    // Built like the install text, from uninstall_preview, the display name and a
                    // question mark.
                    alertDescription.value = getString(R.string.uninstall_preview) + " " +
                            globalServiceViewModel.serviceDisplayName + "?"
                    // Single-step uninstall with the same router and service id lookup.
                    alertDialogPositiveClick = {
                        globalServiceViewModel.unInstallRouterAgentService(
                            globalServiceUiModel.value.routerMapResponse?.routers?.firstOrNull()?.routerId
                                ?: "",
                            globalServiceUiModel.value.getIdForService(globalServiceViewModel.serviceKeyName)
                        )
                    }
                    alertDialogNegativeClick = {
                        globalServiceViewModel.fetchApplicationIdList()
                    }
                    showAlertForService.value = true
                }
            }
        }
    }
}
