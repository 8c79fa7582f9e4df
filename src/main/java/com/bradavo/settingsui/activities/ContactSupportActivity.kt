/*
 * Shows the support contact screen: onCreate styles the system bars, sets the Compose content and
 * starts one coroutine that first triggers the support-list load and then collects the view
 * model's result flow. The collector writes only to the activity's mutable state holders (model,
 * progress and error flags, error text), and ContactSupportPage reads those same holders, so each
 * response redraws the page or its dialogs. The load is requested only when the stored user
 * details hold a non-empty spid.
 */
package com.bradavo.settingsui.activities

import android.graphics.Color as AndroidColor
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
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.network.BaseResponse
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.SettingContactSupportUI
import com.bradavo.settingsui.uimodels.SettingUiModel
import com.bradavo.settingsui.viewmodels.SettingsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Contact support page
 * Use for displaying contact support information
 * content of the ContactSupportActivity is co-ordinated by [SettingsViewModel] with help of APIs
 */
class ContactSupportActivity : BaseActivity() {
    /**
     * Assigned from the application in onCreate and not read anywhere in this class.
     */
    private lateinit var runtimeState: IRuntimeState

    private val settingsViewModel: SettingsViewModel by viewModels()

    /**
     * Compose state holders shared by the collector in onCreate and ContactSupportPage; each write
     * to .value makes the page recompose.
     */
    internal var settingUiModel = mutableStateOf(SettingUiModel(isBradavoDevice = isBradavoDevice().value))
    internal var showErrorDialog = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal var errorDescription = mutableStateOf("")

    /**
     * Each callback runs at most once per dialog: either button invokes its own callback and then
     * resets both to no-ops, so a later dialog never reruns an earlier action.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces the holder built at construction with a fresh model built from the current
        // isBradavoDevice value, before setContent first reads it.
        settingUiModel = mutableStateOf(SettingUiModel(isBradavoDevice = isBradavoDevice().value))
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        // A white status bar needs dark icons, so the bar appearance is forced to light.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so view-based UI tests can
                        // find the composables.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) { ContactSupportPage() }
        }
        //getting instance of application class
        runtimeState = (application as IBradavoApplication).runtimeState
        // Passes the same device flag the UI model uses, keeping the view model and the page in
        // agreement.
        settingsViewModel.setBradavoDevice(isBradavoDevice().value)

        lifecycleScope.launch {
            // initialAPI starts its own coroutine and returns at once, so collection begins
            // without waiting for the spid lookup.
            initialAPI()
            settingsViewModel.settingSupportResult.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // copy keeps the model's other fields and swaps in only the loaded list.
                        settingUiModel.value = settingUiModel.value.copy(settingSupportList = result.data)
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // The message comes from errorHandling using the response's error type and
                        // description; the dialog shows it once showErrorDialog recomposes the
                        // page.
                        errorDescription.value = errorHandling(
                            errorType = result.errorType,
                            errorDesc = result.errorDesc
                        )
                    }
                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        // Any other response state clears both the progress and error dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }

        }
    }

    /**
     * first() suspends until the data store emits user details, then takes only that one value.
     */
    fun initialAPI() {
        lifecycleScope.launch {
            /*
             * Getting spid value saved in userDetails (datastore)
             */
            val spid = settingsViewModel.dataRepository.userDetailFlow.first().spid
            // A null or empty spid skips the request; the progress flag is cleared so no spinner
            // is left showing.
            if (!spid.isNullOrEmpty()) {
                settingsViewModel.loadSettingSupportList()
            } else {
                showProgressDialog.value = false
            }
        }
    }

    /**
     * Draws the support page and, on top of it, the error or progress dialog as the shared state
     * flags select, resolving dialog titles and colours at composition time.
     */
    @Composable
    fun ContactSupportPage() {
        // Keeps the activity-level holder on each first composition, so writes from the collector,
        // before composition or after it, reach the state this composition reads.
        showErrorDialog = remember {
            showErrorDialog
        }

        showProgressDialog = remember {
            showProgressDialog
        }
        // getPrimaryColor must return a string Color.parseColor accepts, such as "#RRGGBB", or
        // composition throws; the last lambda gives the second action an empty handler.
        SettingContactSupportUI(
            Color(AndroidColor.parseColor(getPrimaryColor())),
            getAppLogo(),
            isBradavoDevice().value,
            settingUiModel.value, {
                onBackPressedDispatcher.onBackPressed()
            }, {})

        if (showErrorDialog.value) {
            // Falls back to the app_name string resource when getAppName is empty.
            var title =
                if (getAppName().isEmpty())
                    stringResource(R.string.app_name)
                else
                    getAppName()
            GenericDialog(
                title = title,
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                color = Color(AndroidColor.parseColor(getPrimaryColor())),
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
        // Drawn after the error dialog, so if both flags are set the progress dialog is emitted
        // last.
        if (showProgressDialog.value) {
            ProgressDialog(color = Color(AndroidColor.parseColor(getPrimaryColor())))
        }
    }
}
