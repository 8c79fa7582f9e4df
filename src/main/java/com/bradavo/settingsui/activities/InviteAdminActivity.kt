/*
 * Runs a Compose screen where a user fills in an email, first name and last name, has each field
 * checked by the view model after filtering, and submits the invite. The view model publishes the
 * request outcome on inviteResult, and onCreate collects it into the activity's observable state
 * fields. InviteAdminPage reads those same fields, so each emission redraws the matching dialog.
 * Error codes are turned into user-facing text by secondaryAdminUpErrorHandling before they reach
 * the dialog.
 */
package com.bradavo.settingsui.activities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.foundation.layout.fillMaxSize
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.network.BaseResponse
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.InviteAdminUi
import com.bradavo.settingsui.viewmodels.InviteAdminViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import java.net.HttpURLConnection
import kotlinx.coroutines.launch

class InviteAdminActivity : BaseActivity() {

    /**
     * Obtained through viewModels(), so the same instance outlives configuration changes and keeps
     * the form state and inviteResult stream.
     */
    private val inviteAdminViewModel: InviteAdminViewModel by viewModels()

    /**
     * Held in Compose state so that writes from the result collector recompose InviteAdminPage and
     * show or hide the dialog.
     */
    private var showErrorDialog = mutableStateOf(false)

    private var showProgressDialog = mutableStateOf(false)

    private var errorDescription = mutableStateOf("")

    private var isPasswordVisible = mutableStateOf(false)

    private var errorDialogPositiveClick: () -> Unit = { }

    private var errorDialogNegativeClick: () -> Unit = { }

    /**
     * Assigned only at the end of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var runtimeState: IRuntimeState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val darkScrim = resources.getColor(R.color.black)
        val lightScrim = resources.getColor(R.color.white)
        val darkStyle =
            SystemBarStyle.dark(darkScrim)
        val lightStyle =
            SystemBarStyle.light(lightScrim, lightScrim)
        // The light style takes the white scrim for both of its colours, and the dark style takes
        // the black scrim.
        enableEdgeToEdge(lightStyle, darkStyle)
        // Forces dark status-bar icons whatever the current theme is.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background,
            ) {
                InviteAdminPage()
            }
        }

        // Collect the result of the invite admin request
        lifecycleScope.launch {
            // Runs in lifecycleScope, so collection stops when the activity is destroyed; each
            // response only sets dialog flags, and the error text.
            inviteAdminViewModel.inviteResult.collect { inviteAdminResponse ->
                when (inviteAdminResponse) {
                    is BaseResponse.Success -> {
                        // On success the progress dialog is left showing while the screen is
                        // popped.
                        showProgressDialog.value = true
                        onBackPressedDispatcher.onBackPressed()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // A 409 response, for example, yields the R.string.error_message_email
                        // text and ignores errorDesc.
                        errorDescription.value = secondaryAdminUpErrorHandling(
                            inviteAdminResponse.errorType,
                            inviteAdminResponse.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response type hides both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        runtimeState = (application as IBradavoApplication).runtimeState
    }

    @Composable
    fun InviteAdminPage() {

        // Each validator hands the view model the filtered text rather than the raw input, with
        // emails and names filtered by separate helpers. onInviteClick passes this activity to
        // submitForm.
        InviteAdminUi(
            primaryColor = Color(primaryColor.toColorInt()),
            isBradavoDevice = true,
            formState = inviteAdminViewModel.formState,
            emailValidator = { email ->
                inviteAdminViewModel.validateEmail(
                    filterTextToExcludeEmoji(email)
                )
            },
            firesNameValidator = { firstName ->
                inviteAdminViewModel.validateFirstName(
                    filterTextToExcludeEmojiName(firstName)
                )
            },
            lastNameValidator = { lastName ->
                inviteAdminViewModel.validateLastName(
                    filterTextToExcludeEmojiName(lastName)
                )
            },
            onInviteClick = { inviteAdminViewModel.submitForm(this) },
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
        )
        // The positive button also calls clearErrors on the view model, while the negative button
        // only hides the dialog.
        if (showErrorDialog.value) {
            val title =
                appName.ifEmpty { stringResource(R.string.app_name) }
            GenericDialog(
                title = title,
                message = errorDescription.value,
                positiveText = stringResource(R.string.ok),
                primaryColor = Color(primaryColor.toColorInt()),
                onPositiveClick = {
                    inviteAdminViewModel.clearErrors()
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                }
            )
        }

        // Stays visible from Loading until an Error, or any other non-success response, resets the
        // flag.
        if (showProgressDialog.value) {
            ProgressDialog(Color(primaryColor.toColorInt()))
        }
    }

    /**
     * Error code 409 maps to a fixed local message, and code 100 returns the server's errorDesc
     * unchanged. Every other code is handed to errorHandling together with its description.
     */
    internal fun secondaryAdminUpErrorHandling(errorType: Int, errorDesc: String): String {
        return when (errorType) {
            HttpURLConnection.HTTP_CONFLICT -> {
                getString(R.string.error_message_email)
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
