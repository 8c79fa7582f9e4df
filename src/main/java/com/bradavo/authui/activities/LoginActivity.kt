/*
 * Shows the login form and reacts to what the login and password-reset view models emit. Three
 * Compose state fields, changed by the coroutines launched in lifecycleScope, decide whether a
 * message dialog or a progress dialog is drawn over the form. A successful login sets the locale.
 * A white-label answer then either requests third-party router info or opens the dashboard, and
 * the router-info answer also opens the dashboard. closeDialog clears the errors in both view
 * models, whichever flow raised the message.
 */
package com.bradavo.authui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.auth.model.LoginResponse
import com.bradavo.authui.R
import com.bradavo.authui.compose.LoginAuthUi
import com.bradavo.authui.viemodels.ForgotPasswordViewModel
import com.bradavo.authui.viemodels.NewLoginViewModel
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

/** The screen of action com.bradavo.authui.LOGIN: hosts LoginAuthUi with its two view models. */
class LoginActivity : BaseActivity() {

    private val loginViewModel: NewLoginViewModel by viewModels()
    private val forgotPasswordViewModel: ForgotPasswordViewModel by viewModels()
    /**
     * These are read inside setContent, so each write from a collector recomposes the screen;
     * showMessage always sets the text before setting showDialog.
     */
    private val showDialog = mutableStateOf(false)
    private val showProgressDialog = mutableStateOf(false)
    private val dialogMessage = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // False asks for light status-bar icons over the edge-to-edge content.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                // Forgot-password copies the email and location typed on the login form into its
                // own view model before submitting. Email input has emoji filtered out before it
                // is validated.
                LoginAuthUi(
                    appName = appName,
                    whiteLogo = appLogo,
                    selectedItem = loginViewModel.formState.location,
                    primaryColor = Color(android.graphics.Color.parseColor(primaryColor)),
                    formState = loginViewModel.formState,
                    onForgotPasswordClick = {
                        forgotPasswordViewModel.validateEmail(loginViewModel.formState.email)
                        forgotPasswordViewModel.locationUpdated(loginViewModel.formState.location)
                        forgotPasswordViewModel.submitForm(this)
                    },
                    emailValidator = { loginViewModel.validateEmail(filterTextToExcludeEmoji(it)) },
                    passwordValidator = loginViewModel::validatePassword,
                    onLocationChanged = loginViewModel::locationUpdated,
                    onSignUpClick = { startActivity(Intent(this, SignUpActivity::class.java)) },
                    onLoginClick = { loginViewModel.submitForm(this) }
                )
                if (showDialog.value) {
                    // The title falls back to the app_name resource when appName is empty. Both
                    // buttons dismiss through closeDialog.
                    GenericDialog(
                        title = appName.ifEmpty { stringResource(id = R.string.app_name) },
                        message = dialogMessage.value,
                        positiveButtonText = stringResource(id = R.string.ok),
                        primaryColor = Color(android.graphics.Color.parseColor(primaryColor)),
                        onPositiveClick = { closeDialog() },
                        onNegativeClick = { closeDialog() }
                    )
                }
                if (showProgressDialog.value) {
                    ProgressDialog(primaryColor = Color(android.graphics.Color.parseColor(primaryColor)))
                }
            }
        }

        // The progress dialog is visible only while the state is Loading; Success, Error or any
        // other state hides it.
        lifecycleScope.launch {
            loginViewModel.loginResult.collect { response ->
                showProgressDialog.value = response is BaseResponse.Loading
                if (response is BaseResponse.Success) {
                    // The !! throws if a Success arrives with null data.
                    loginViewModel.setLocale(response.data!!.locale)
                } else if (response is BaseResponse.Error) {
                    showMessage(
                        when (response.errorType) {
                            400 -> getString(R.string.m_email_pwd_mismatch)
                            404 -> getString(R.string.m_user_not_reg)
                            100 -> response.errorDesc
                            else -> errorHandling(response.errorType, response.errorDesc)
                        }
                    )
                }
            }
        }

        lifecycleScope.launch {
            // The dashboard opens once white-label info is answered, with or without branding; for
            // another maker's router, once that router's serial number, org and subscriber are stored.
            loginViewModel.whitelabelResult.collect { response ->
                if (response is BaseResponse.Success || response is BaseResponse.Error) {
                    // The info request is made only when the login result is a Success whose
                    // isBradavoDevice is exactly false. A null flag, null data or a non-Success
                    // result opens the dashboard instead.
                    if ((loginViewModel.loginResult.value as? BaseResponse.Success<LoginResponse>)?.data?.isBradavoDevice == false)
                        loginViewModel.getThirdPartyRouterInfo()
                    else openDashboard()
                }
            }
        }

        lifecycleScope.launch {
            // Success and Error both open the dashboard, so a failed router lookup does not block
            // the user; Loading does nothing.
            loginViewModel.thirdPartyRouterInfoResult.collect { response ->
                if (response is BaseResponse.Success || response is BaseResponse.Error) openDashboard()
            }
        }

        lifecycleScope.launch {
            forgotPasswordViewModel.resetPasswordResult.collect { response ->
                showProgressDialog.value = response is BaseResponse.Loading
                if (response is BaseResponse.Success) {
                    showMessage(getString(R.string.reset_password_send_to_your_email))
                } else if (response is BaseResponse.Error) {
                    // Code 100 shows the server's description unchanged, as the login errors do.
                    showMessage(if (response.errorType == 100) response.errorDesc else errorHandling(response.errorType, response.errorDesc))
                }
            }
        }
    }

    private fun openDashboard() {
        val homePage = Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName)
        // Clearing the task removes this screen, so Back from the dashboard does not return to
        // login.
        homePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(homePage)
    }

    private fun showMessage(message: String) {
        dialogMessage.value = message
        showDialog.value = true
    }

    private fun closeDialog() {
        loginViewModel.clearErrors()
        forgotPasswordViewModel.clearErrors()
        showDialog.value = false
    }
}
