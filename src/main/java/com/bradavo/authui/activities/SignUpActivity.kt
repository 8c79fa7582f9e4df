/*
 * Runs the sign-up screen and chains the account steps that follow it. The Compose page hands form
 * input to SignUpViewModel, and four collectors react to the view model's result flows. A
 * successful sign-up triggers a login, and a successful login triggers a locale update using the
 * locale from the login response. A successful locale update either fetches white-label info or
 * goes straight to the setup router intent. Each flow's loading, error and other states drive two
 * shared dialog flags and an error message that the composable reads, and two mapping methods turn
 * server error codes into messages.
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
import com.bradavo.authui.R
import com.bradavo.authui.compose.SignUpUi
import com.bradavo.authui.viemodels.SignUpViewModel
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.storage.LocaleHelper
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class SignUpActivity : BaseActivity() {

    private val signUpViewModel: SignUpViewModel by viewModels()
    /**
     * Compose state shared by the collectors in onCreate and by SignUpPage. The collectors read
     * the field on every emission, so they write into whichever object SignUpPage last assigned.
     */
    private var showErrorDialog = mutableStateOf(false)
    private var showProgressDialog = mutableStateOf(false)
    /**
     * Text shown by the error dialog. The error branches set it, and it is not reset here when the
     * dialog closes.
     */
    private var errorDescription = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // With edge-to-edge drawing, false gives light status bar icons, meant for a dark
        // background behind them.
        windowInsetsController.isAppearanceLightStatusBars = false

        // Asks the view model to load its data before the UI is composed.
        signUpViewModel.loadData()
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                SignUpPage()
            }
        }

        // Login results. On success, the login response's locale goes to setLocale, which
        // continues in the setLocaleResult collector below. Any response state not matched by a
        // branch hides both dialogs.
        lifecycleScope.launch {
            signUpViewModel.loginResult.collect { response ->
                if (response is BaseResponse.Success) {
                    signUpViewModel.setLocale(response.data!!.locale)
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // Example: errorType 404 shows R.string.m_user_not_reg.
                    errorDescription.value =
                        loginErrorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }

        // White-label results end the flow. Success and error both open the setup router, so a
        // failed lookup does not block navigation, and no error dialog is shown for it.
        lifecycleScope.launch {
            signUpViewModel.whitelabelResult.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    val whiteLabelInfoIntent =
                        Intent("com.bradavo.home.SETUP_ROUTER")
                            .setPackage(packageName)
                    // NEW_TASK together with CLEAR_TASK starts the router in a fresh task and
                    // finishes the existing task's activities, so Back cannot return to sign-up.
                    whiteLabelInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(whiteLabelInfoIntent)
                } else if (response is BaseResponse.Error) {
                    // Only the error message is kept here; the dialog flag is set false because
                    // the screen is being left.
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                    errorDescription.value = response.errorDesc
                    val whiteLabelInfoIntent =
                        Intent("com.bradavo.home.SETUP_ROUTER")
                            .setPackage(packageName)
                    whiteLabelInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(whiteLabelInfoIntent)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }

        // Sign-up results start the chain. Success only calls loginUser, and the progress dialog
        // stays up until the login collector's states change it.
        lifecycleScope.launch {
            signUpViewModel.signUpResult.collect { response ->
                if (response is BaseResponse.Success) {
                    signUpViewModel.loginUser()
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // Example: errorType 409 shows R.string.m_reg_user.
                    errorDescription.value =
                        signUpErrorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true

                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }

        // Locale results. On success, this reads the network token and the spid from the
        // application's persistent data before choosing the next step.
        lifecycleScope.launch {
            signUpViewModel.setLocaleResult.collect { response ->
                if (response is BaseResponse.Success) {
                    showProgressDialog.value = false
                    val token =
                        (application as IBradavoApplication).persistentData.getStringPersist(
                            "key.network.token"
                        )
                    val spid =
                        (application as IBradavoApplication).persistentData.getStringPersist(
                            "key.user.spid"
                        )
                    // White-label info is only fetched when a service provider id is stored
                    if (spid.isNotEmpty()) {
                        // Its result arrives in the whitelabelResult collector above.
                        signUpViewModel.getWhitelabelInfo(token, spid)
                    } else {
                        // With no spid stored, the white-label step is skipped and the router
                        // opens directly.
                        val whiteLabelInfoIntent =
                            Intent("com.bradavo.home.SETUP_ROUTER")
                                .setPackage(packageName)
                        whiteLabelInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(whiteLabelInfoIntent)
                    }
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(response.errorType, response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false

                }
            }
        }
    }


    @Composable
    private fun SignUpPage() {
        // On first composition, this replaces the activity's flag objects with remembered state.
        // Later recompositions get the same objects back, so the collectors and this composable
        // share one instance.
        showErrorDialog = remember { mutableStateOf(false) }
        showProgressDialog = remember { mutableStateOf(false) }
        // parseColor throws IllegalArgumentException for a string it cannot parse, so
        // getPrimaryColor must return a colour string such as "#RRGGBB".
        val primaryColor: Color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        val appName: String = getAppName()

        // Text fields are stripped of emoji before validation, with a separate filter for name
        // fields. The privacy link resource depends on the language code: "fr" or "FR" selects
        // default_privacy_fr, and any other language selects default_privacy. Login goes back
        // through the back dispatcher rather than starting a new activity.
        SignUpUi(
            primaryColor = primaryColor,
            appName = appName,
            selectedItem = signUpViewModel.formState.location,
            formState = signUpViewModel.formState,
            termsText = signUpViewModel.termsText,
            privacyUrl =
                stringResource(
                    id = if (LocaleHelper.getLanguage(this)
                            .equals("fr", true)
                    )
                        R.string.default_privacy_fr else R.string.default_privacy
                ),
            emailValidator = { signUpViewModel.validateEmail(filterTextToExcludeEmoji(it)) },
            passwordValidator = { signUpViewModel.validatePassword(filterTextToExcludeEmoji(it)) },
            firstNameValidator = { signUpViewModel.validateFirstName(filterTextToExcludeEmojiName(it)) },
            lastNameValidator = { signUpViewModel.validateLastName(filterTextToExcludeEmojiName(it)) },
            termsCheckedValidator = signUpViewModel::validateTermsChecked,
            onLocationChanged = signUpViewModel::locationUpdated,
            onSignUpClick = { signUpViewModel.submitForm(this) },
            onLocationInfoClick = {
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.location_info_clicked)
                )
            },
            onLoginClick = {
                onBackPressedDispatcher.onBackPressed()
            }
        )

        if (showErrorDialog.value) {
            // Uses the app_name resource when getAppName returns an empty string.
            val appName = getAppName().ifEmpty { stringResource(id = R.string.app_name) }
            // Both buttons clear the view model's errors and hide the dialog, so either way of
            // dismissing takes the same path.
            GenericDialog(
                title = appName,
                message = errorDescription.value,
                positiveButtonText = stringResource(
                    id = R.string.ok,
                ),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    signUpViewModel.clearErrors()
                    showErrorDialog.value = false
                }, onNegativeClick = {
                    signUpViewModel.clearErrors()
                    showErrorDialog.value = false
                }
            )
        }

        // Shown while any of the four flows emits Loading. The login and sign-up success branches
        // leave it visible until a later step hides it.
        if (showProgressDialog.value) {
            ProgressDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
        }

    }

    /**
     * Maps login error codes to string resources: 400 to m_email_pwd_mismatch, 404 to
     * m_user_not_reg, 405 to login_ciqbiz and 502 to m_no_response_server. Code 100 shows the
     * server's own description, and any other code goes to the inherited errorHandling. Example:
     * errorType 502 yields R.string.m_no_response_server.
     */
    private fun loginErrorHandling(errorType: Int, errorDesc: String): String {
        return when (errorType) {
            400 -> {
                getString(R.string.m_email_pwd_mismatch)
            }

            404 -> {
                getString(R.string.m_user_not_reg)
            }

            405 -> {
                getString(R.string.login_ciqbiz)
            }

            502 -> {
                getString(R.string.m_no_response_server)
            }

            100 -> {
                errorDesc
            }

            else -> {
                errorHandling(errorType, errorDesc)
            }
        }
    }

    /**
     * Only 409 gets a sign-up-specific message. Code 100 passes errorDesc through unchanged, as in
     * loginErrorHandling, and every other code uses errorHandling.
     */
    private fun signUpErrorHandling(errorType: Int, errorDesc: String): String {
        return when (errorType) {
            409 -> {
                getString(R.string.m_reg_user)
            }

            100 -> {
                errorDesc
            }

            else -> {
                errorHandling(errorType, errorDesc)
            }
        }
    }



}
