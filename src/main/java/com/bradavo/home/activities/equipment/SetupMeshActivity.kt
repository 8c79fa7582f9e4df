/*
 * Runs the screen where a scanned mesh satellite is named and submitted. onCreate copies the
 * scanned MAC, serial, FSAN and the first router id from the shared runtime state into
 * SetupSatelliteViewModel. It then renders SetupMeshPage and starts two collectors, which turn
 * validation and setup responses into dialog flags and an error text that the composable reads.
 * The addAnother field is set by whichever submit button was pressed and is read only when the
 * completion popup closes, together with SATELLITE_ADD, to pick the next screen.
 */
package com.bradavo.home.activities.equipment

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.SetupMeshUI
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.viewmodels.SetupSatelliteViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.MeshSetupCompletedPopup
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class SetupMeshActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState
    private val routerSetupViewModel: SetupSatelliteViewModel by viewModels()
    /**
     * Set before each submit and read only in the completion popup, so it reflects the button
     * pressed for the latest submit.
     */
    private var addAnother: Boolean = false
    /**
     * These Compose state holders are written by the collectors in onCreate, and each write
     * recomposes SetupMeshPage to show or hide a dialog.
     */
    val showErrorDialog = mutableStateOf(false)
    val showProgressDialog = mutableStateOf(false)
    val showSetupCompleteDialog = mutableStateOf(false)

    val errorDescription = mutableStateOf("")
    /**
     * The error dialog runs one of these hooks and then resets both to no-ops, so a hook fires at
     * most once per dialog.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException if the application does not implement
        // IBradavoApplication.
        runtimeState = (application as IBradavoApplication).getRuntimeState()

        // Falls back to an empty router map when none is stored
        val routerMap = if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel)
            runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
        else
            DashboardRouterMapModel()

        // With no stored routers the view model receives an empty string as the router id.
        routerSetupViewModel.updateValuesFromScanning(
            runtimeState.getStringState("SATELLITE_MAC"),
            runtimeState.getStringState("SATELLITE_SERIAL"),
            runtimeState.getStringState("SATELLITE_FSAN"),
            if (routerMap.routers.isNotEmpty()) routerMap.routers[0].routerId else ""
        )

        val darkNavBar = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val lightStatusBar = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )

        enableEdgeToEdge(
            statusBarStyle = lightStatusBar,
            navigationBarStyle = darkNavBar
        )
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Dark status bar icons are needed because the status bar above is white.
        windowInsetsController.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI automation can find
                        // nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                SetupMeshPage()
            }
        }
        // Each collect suspends for as long as its flow runs, so the two flows need separate
        // coroutines, and lifecycleScope cancels both when the activity is destroyed.
        lifecycleScope.launch {
            routerSetupViewModel.validationErrors.collect { response ->
                when (response) {
                    is BaseResponse.Success<*> -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // Validation errors show the raw description, while setup errors below go
                        // through addMeshErrorHandling.
                        errorDescription.value = response.errorDesc
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response state only hides the error dialog and leaves the
                        // progress flag as it was.
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            routerSetupViewModel.routerSetupData.collect { response ->
                when (response) {
                    is BaseResponse.Success<*> -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                        // Success is the only path that opens the completion popup, which then
                        // drives navigation.
                        showSetupCompleteDialog.value = true
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = addMeshErrorHandling(
                            response.errorType,
                            response.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * The description is returned unchanged unless it is exactly "exception", and only then does
     * errorHandling build the text; for example (500, "Timeout") yields "Timeout".
     */
    fun addMeshErrorHandling(errorType: Int, errorDesc: String): String {
        return if (errorDesc == "exception")
            errorHandling(errorType, errorDesc)
        else
            errorDesc
    }

    @Composable
    fun SetupMeshPage() {
        // parseColor throws IllegalArgumentException if getPrimaryColor returns a string it cannot
        // parse.
        val accentColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        SetupMeshUI(
            accentColor,
            routerSetupViewModel.formState.name,
            routerSetupViewModel::validateName,
            {
                // addAnother is assigned before submitForm so the popup, opened later by the
                // success response, sees the right value.
                addAnother = false
                routerSetupViewModel.submitForm(this)
            },
            {
                addAnother = true
                routerSetupViewModel.submitForm(this)
            },
            { onBackPressedDispatcher.onBackPressed() }
        )

        if (showErrorDialog.value) {
            // Falls back to the app_name resource when getAppName returns an empty string.
            val appName = if (getAppName().isEmpty())
                stringResource(id = R.string.app_name)
            else
                getAppName()
            val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            GenericDialog(
                appName,
                errorDescription.value,
                stringResource(id = R.string.ok),
                "",
                primaryColor, {
                    // The hook runs before the reset, so it still executes once before both are
                    // cleared.
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }, {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        }

        if (showSetupCompleteDialog.value) {
            val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            MeshSetupCompletedPopup(primaryColor) {
                // With SATELLITE_ADD true, "add another" returns to scanning and otherwise opens
                // My Networks; with it false, "add another" also returns to scanning and otherwise
                // opens the home page.
                if (runtimeState.getBoolState("SATELLITE_ADD")) {
                    if (addAnother) {
                        val intent = Intent("com.bradavo.networksui.SCAN_SATELLITE")
                        // setPackage keeps the implicit intent inside this app's package.
                        intent.setPackage(packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        val intent = Intent("com.bradavo.networksui.MY_NETWORKS_PAGE")
                        intent.setPackage(packageName)
                        // CLEAR_TOP with SINGLE_TOP reuses an existing My Networks instance
                        // instead of recreating it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }
                } else {
                    if (addAnother) {
                        val intent = Intent("com.bradavo.networksui.SCAN_SATELLITE")
                        intent.setPackage(packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        val intent = Intent("com.bradavo.home.HOME_PAGE")
                        intent.setPackage(packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
                // The flag is cleared after navigation starts so the popup does not reappear if
                // this activity is recomposed.
                showSetupCompleteDialog.value = false
            }
        }
        // A spinner shows if the local flag is set or any combinedApiLoadingState entry is true;
        // for example {a=false, b=true} filters to {b=true}, which is non-empty, so it shows.
        if (showProgressDialog.value) {
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
        } else if (routerSetupViewModel.combinedApiLoadingState.filterValues { it }.isNotEmpty())
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
    }
}
