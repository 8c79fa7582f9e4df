/*
 * Shows a Compose screen for changing the login passcode, backed by PasscodeViewModel. onCreate
 * styles the system bars, mounts PasscodePage and collects the view model's passcodeResult to
 * drive the progress and error flags, leaving the screen on success. onStart loads the stored
 * passcode into the view model so the form can check the current one. The dialog flags are shared:
 * the collector writes them and the composable reads them.
 */
package com.bradavo.settingsui.activities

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
import com.bradavo.settingsui.settings.SettingPasscodeUI
import com.bradavo.settingsui.viewmodels.PasscodeViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import kotlinx.coroutines.launch

class PasscodeActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState
    private val passcodeViewModel: PasscodeViewModel by viewModels()

    /**
     * Declared var so PasscodePage can swap the two dialog flags for remembered state; the
     * collector reads each field on every write, so it always updates the current object.
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        val style = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val style2 = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )
        enableEdgeToEdge(
            statusBarStyle = style2,
            navigationBarStyle = style
        )
        // A white status bar needs dark icons, so light appearance is forced after edge-to-edge
        // setup.
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI Automator tests can find
                        // the nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                PasscodePage()
            }
        }

        // React to the outcome of the passcode change request
        lifecycleScope.launch {
            // Collection runs until lifecycleScope is cancelled. On Success the progress flag
            // stays set while the back dispatcher closes the screen.
            passcodeViewModel.passcodeResult.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = true
                        onBackPressedDispatcher.onBackPressed()
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // This text becomes the body of the error dialog in PasscodePage.
                        errorDescription.value = response.errorDesc
                    }
                    is BaseResponse.Loading -> showProgressDialog.value = true
                    else -> {
                        // Any other response, such as an idle state, hides both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        val application = (application as IBradavoApplication)
        runtimeState = application.runtimeState
    }

    override fun onStart() {
        lifecycleScope.launch {
            // The lookup is launched in a coroutine, so oldPasscode may be set only after onStart
            // returns.
            val passCodeValue = (application as IBradavoApplication)
                .persistentData.getStringPersist("LOGIN_PIN_PWD");
            // PasscodePage reads this value when it composes and passes it to SettingPasscodeUI.
            passcodeViewModel.oldPasscode = passCodeValue
        }
        super.onStart()
    }

    @Composable
    fun PasscodePage() {
        showErrorDialog = remember { mutableStateOf(false) }
        showProgressDialog = remember { mutableStateOf(false) }

        // parseColor throws IllegalArgumentException if primaryColor is not a valid color string.
        val color = Color(android.graphics.Color.parseColor(primaryColor))

        val oldPasscode = passcodeViewModel.oldPasscode
        val formState = passcodeViewModel.formState

        // The back lambda closes the screen, and the submit lambda passes this activity to
        // submitForm.
        SettingPasscodeUI(color,
            false,
            formState,oldPasscode,
            passcodeViewModel::validateCurrentPassCode,
            passcodeViewModel::validateNewPassCode,
            passcodeViewModel::validateConfirmPassCode,
            { onBackPressedDispatcher.onBackPressed() },
            { passcodeViewModel.submitForm(this) },
        )

        //passcode error
        if (showErrorDialog.value) {
            val okButton =  stringResource(R.string.ok)
            // An empty appName falls back to the app_name resource for the dialog title.
            val appName =  if(appName.isEmpty()) stringResource(R.string.app_name) else appName
            val color = Color(android.graphics.Color.parseColor(primaryColor))

            GenericDialog(
                    appName,
                    errorDescription.value,
                    okButton,
                    null,
                    color,
                    {
                        // Both dialog callbacks clear the view model's errors and hide the dialog,
                        // so the dialog closes the same way whichever action is taken.
                        passcodeViewModel.clearErrors()
                        showErrorDialog.value = false
                    },
                    {
                        passcodeViewModel.clearErrors()
                        showErrorDialog.value = false
                    }
            )
        }
    }
}
