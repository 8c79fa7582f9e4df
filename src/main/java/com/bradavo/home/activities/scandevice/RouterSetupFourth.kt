/*
 * Runs one step of router onboarding as a Compose screen. It shows the step text and the router
 * image, and asks the user to confirm the LED state before going on. In onCreate it reads the
 * scanned MAC address, serial number and model index from the app's runtime state, hands them to
 * the view model and starts collecting five of its result flows. Error, LED, progress and
 * app-store dialogs are driven by observable state fields, and each dialog's action lambda runs
 * once and is then cleared. Outside flow 4, a confirmed LED prompt submits the form; flow 4
 * instead opens a Wi-Fi setup or home page screen.
 */
package com.bradavo.home.activities.scandevice

import android.content.ActivityNotFoundException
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.auth.model.LoginResponse
import com.bradavo.auth.model.RouterSubscriberInfoModel
import com.bradavo.auth.model.WhiteLabelResponse
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.RouterSetupFourthPageUi
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.RouterSetupResponse
import com.bradavo.home.utils.HomeUiUtils
import com.bradavo.home.viewmodels.RouterSetupFinalStepViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.LedConfirmationBottomDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.dialog.SmartThingDialog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RouterSetupFourth : BaseActivity() {
    /**
     * Assigned in onCreate before setContent and before any flow is collected, so every composable
     * and callback that reads it sees it set. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var runtimeState: IRuntimeState
    internal val routerSetupViewModel: RouterSetupFinalStepViewModel by viewModels()
    private var routerModelIndex = -1
    /**
     * Placeholder image, replaced in onCreate by the image chosen from the router model list.
     */
    private var routerModelImage = R.drawable.others_2
    /**
     * Compose state: when these values change, RouterSetupFourthPage recomposes and shows or hides
     * the matching dialog. The internal fields can also be reached from other code in the module,
     * such as the collectors that are given this activity.
     */
    internal var showErrorDialog = mutableStateOf(false)
    internal var showCommandWorxLinkedTextDialog = mutableStateOf(false)
    private var showLedPopup = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal var errorDescription = mutableStateOf("")
    /**
     * Holds the action for the LED prompt's positive button. The show functions set it, and the
     * dialog clears it after one use.
     */
    private var onLedPopupPositiveClick: () -> Unit = {}
    internal var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).runtimeState
        // Hands the scanned identifiers to the view model before any flow collection starts, so a
        // later submitForm works with these values.
        routerSetupViewModel.updateValuesFromScanning(
            runtimeState.getStringState("RUNTIME_STATE_MAC_ADDRESS"),
            runtimeState.getStringState("RUNTIME_STATE_SERIAL_NUMBER"),
            runtimeState.getIntState("RUNTIME_STATE_ROUTER_MODEL")
        )
        routerModelIndex = runtimeState.getIntState("RUNTIME_STATE_ROUTER_MODEL")
        val list = HomeUiUtils.getRouterModelsList(this@RouterSetupFourth)
        // An index outside the list falls back to the last entry. For example, with four models,
        // an index of -1 or 4 picks list[3].
        routerModelImage = if (routerModelIndex in 0 until list.size) {
            list[routerModelIndex].confirmConnectionImage
        } else {
            list.last().confirmConnectionImage
        }

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white),
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        // Requests dark status bar icons so they stay readable on the white status bar set above.
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics(mergeDescendants = false) {},
                color = MaterialTheme.colorScheme.background
            ) {
                RouterSetupFourthPage()
            }
        }
        // Each flow gets its own coroutine because collect suspends until its flow ends.
        // Collecting them one after another in a single launch would never reach the later flows.
        // lifecycleScope cancels all five when the activity is destroyed.
        lifecycleScope.launch {
            routerSetupViewModel.routerSetupData.collect(this@RouterSetupFourth.routerSetupDataCollector())
        }
        lifecycleScope.launch {
            routerSetupViewModel.loginResult.collect(this@RouterSetupFourth.loginResultCollector())
        }
        lifecycleScope.launch {
            routerSetupViewModel.featureAvailability.collect(this@RouterSetupFourth.featureAvailabilityCollector())
        }
        lifecycleScope.launch {
            routerSetupViewModel.thirdPartyRouterInfoResult.collect(this@RouterSetupFourth.thirdPartyRouterInfoCollector())
        }
        lifecycleScope.launch {
            routerSetupViewModel.whitelabelResult.collect(this@RouterSetupFourth.whitelabelResultCollector())
        }
    }

    private fun routerSetupDataCollector() = RouterSetupFourthResponseCollector<RouterSetupResponse>(this)

    private fun loginResultCollector() = RouterSetupFourthLoginCollector<LoginResponse>(this)

    private fun featureAvailabilityCollector() = DashboardAvailabilityCollector(this)

    private fun thirdPartyRouterInfoCollector() = RouterSubscriberInfoCollector(this)

    private fun whitelabelResultCollector() = WhiteLabelCollector(this)

    // Shows failed API responses in the error dialog
    private fun <T> responseCollector() = FlowCollector<BaseResponse<T>> { response ->
        if (response is BaseResponse.Error) {
            // Maps the error code and text to a screen message before showing the dialog, so the
            // dialog always shows the mapped text.
            errorDescription.value = routerOnboardErrorHandling(response.errorType, response.errorDesc)
            showErrorDialog.value = true
        }
    }


    @Composable
    fun RouterSetupFourthPage() {
        // toColorInt parses the color string returned by getPrimaryColor and throws
        // IllegalArgumentException if it cannot be parsed.
        val primaryColorStr = Color(this.getPrimaryColor().toColorInt())
        // Onboard flows 4 and 2 have one more step than the others
        val stepText = when (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW")) {
            4 -> getString(R.string.step_6_of_7)
            2 -> getString(R.string.step_6_of_7)
            else -> getString(R.string.step_5_of_6)
        }
        // Only flow 1 gets the first update message; every other flow value, unknown ones
        // included, gets the second.
        val updateMsg = when (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW")) {
            1 -> getString(R.string.your_new_system_may_need_software_update)
            else -> getString(R.string.your_new_system_may_need_software_update_1)
        }
        RouterSetupFourthPageUi(
            primaryColorStr,
            stepText,
            updateMsg,
            routerModelImage,
            { onBackPressedDispatcher.onBackPressed() },
            {
                // Flow 4 takes the replace path, which opens a setup screen instead of submitting
                // the form.
                if (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 4) {
                    showLEDLightPopupReplace()
                } else {
                    showLEDLightPopup()
                }
            })
        if (showErrorDialog.value) {
            // Falls back to the app_name resource when getAppName returns an empty string.
            val appName: String = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            } else {
                getAppName()
            }
            GenericDialog(
                appName,
                errorDescription.value,
                stringResource(R.string.ok),
                "",
                Color(getPrimaryColor().toColorInt()),
                {
                    // Both handlers are reset after either button is used. This stops a later
                    // error dialog from rerunning an action left over from an earlier one.
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }
        if (showCommandWorxLinkedTextDialog.value) {
            val appName: String = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            } else {
                getAppName()
            }
            SmartThingDialog(
                appName,
                stringResource(R.string.onboard_ciq),
                stringResource(R.string.app_name_biz),
                stringResource(R.string.ok),
                Color(getPrimaryColor().toColorInt()),
                { showCommandWorxLinkedTextDialog.value = false },
                { this.openCommandWorxPlayStoreIntent() })
        }
        if (showLedPopup.value) {
            LedConfirmationBottomDialog(
                Color(getPrimaryColor().toColorInt()),
                { showLedPopup.value = false },
                {
                    // Runs the stored action and then clears it, so a second tap before
                    // recomposition cannot run it again.
                    onLedPopupPositiveClick()
                    onLedPopupPositiveClick = {}
                    showLedPopup.value = false
                })
        }
        // At most one progress dialog is drawn. It appears if the local flag is set, or if any
        // entry in the view model's combinedApiLoadingState map is true. For example, a map with
        // one true and one false entry still shows the dialog.
        if (showProgressDialog.value) {
            ProgressDialog(Color(getPrimaryColor().toColorInt()))
        } else if (routerSetupViewModel.combinedApiLoadingState.filterValues { it == true }.isNotEmpty()) {
            ProgressDialog(Color(getPrimaryColor().toColorInt()))
        }
    }


    private fun openCommandWorxPlayStoreIntent() {
        // Tries the store app's market URI first. If no activity can handle it,
        // ActivityNotFoundException leads to the same details page opened as a web URL.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.bradavo.ciqpro")
                )
            )
        } catch (exception: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.bradavo.ciqpro")
                )
            )
        }
    }

    private fun showLEDLightPopup() {
        showLedPopup.value = true
        // Submitting is deferred until the user confirms the LED state in the bottom dialog.
        onLedPopupPositiveClick = {
            routerSetupViewModel.submitForm(this)
        }
    }

    private fun showLEDLightPopupReplace() {
        showLedPopup.value = true
        onLedPopupPositiveClick = {
            if (isBradavoDevice().value) {
                // setPackage limits the implicit action to components inside this app's own
                // package.
                val intent = Intent("com.bradavo.home.SETUP_WIFI")
                intent.setPackage(packageName)
                startActivity(intent)
            } else {
                val intent = Intent("com.bradavo.home.HOME_PAGE")
                intent.setPackage(packageName)
                startActivity(intent)
            }
        }
    }

    /**
     * The order of the branches decides the message. Codes 500, 405 and 404 are checked before any
     * text, and 406 only after both text checks. So a 406 whose description contains "need both
     * macAddress & serialNumber" gets api_msg_mac_address, not the factory reset message. Both
     * text checks are case-sensitive.
     */
    internal fun routerOnboardErrorHandling(errorType: Int, errorDesc: String): String {
        return when {
            errorType == 500 -> {
                getString(R.string.m_enter_valid_address_number)
            }

            errorType == 405 -> {
                getString(R.string.onboard_ciq)
            }

            errorType == 404 -> {
                getString(R.string.this_device_is_having_trouble_connecting)
            }

            errorDesc.contains(
                "need both macAddress & serialNumber",
                false
            ) -> {
                getString(R.string.api_msg_mac_address)
            }
            errorDesc.contains("Please call your service provider to add the router", false) -> {
                getString(R.string.service_provider_error_msg)
            }
            errorType == 406 -> {
                getString(R.string.factory_reset_406_error)
            }
            else -> {
                // Any code or text not matched above is passed to errorHandling inherited from
                // BaseActivity.
                errorHandling(errorType, errorDesc)
            }
        }
    }

}
