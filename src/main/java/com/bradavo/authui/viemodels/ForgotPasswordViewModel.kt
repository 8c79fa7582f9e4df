/*
 * Drives a forgot-password screen: email and location edits reach onEvent, which copies them into
 * the Compose-observed formState and revalidates the email. A submission goes ahead only when that
 * check passes. forgotPassword then publishes Loading, switches environment by the stored
 * location, and publishes the repository's reset result on resetPasswordResult, which clearErrors
 * returns to Initial.
 */
package com.bradavo.authui.viemodels

import android.app.Application
import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.repo.AuthRepository
import com.bradavo.authui.uimodels.generic.usecase.ValidateEmailUseCase
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ForgotPasswordViewModel(private val application: Application) :
    BaseViewModel(application) {
    val authRepository: AuthRepository = AuthLib.authRepository

    private val _resetPasswordResult = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val resetPasswordResult: StateFlow<BaseResponse<HttpResponse>> = _resetPasswordResult.asStateFlow()
    var formState by mutableStateOf(MainState())
    private val validateEmailUseCase = ValidateEmailUseCase()

    fun validateEmail(email: String) = onEvent(MainEvent.EmailChanged(email))
    fun locationUpdated(location: String) = onEvent((MainEvent.LocationChanged(location)))

    /**
     * Unlike the Submit event, a failed check here is published: an empty email gives Error(100,
     * resolved enter_email_id text), taken from the formState.emailError that validateEmail has
     * just set.
     */
    fun submitForm(application: Context) {
        if (validateEmail()) {
            forgotPassword(formState.email)
        } else {
            _resetPasswordResult.value =
                BaseResponse.Error(100, formState.emailError.asString(application))
        }
    }

    fun clearErrors() {
        _resetPasswordResult.value = BaseResponse.Initial()
    }

    fun forgotPassword(
        email: String
    ) {
        // Loading is set before launching so observers see it at once; the repository result
        // replaces it when resetPassword returns.
        _resetPasswordResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            // The selected location decides which environment the request goes to
            switchEnvironmentConfigs(formState.location)
            _resetPasswordResult.value = authRepository.resetPassword(email)
        }
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.EmailChanged -> {
                formState = formState.copy(email = event.email)
                // Revalidating on every edit keeps emailError current for the screen.
                validateEmail()
            }
            is MainEvent.LocationChanged -> {
                formState = formState.copy(location = event.location)
            }
            is MainEvent.Submit -> {
                if (validateEmail()) {
                    forgotPassword(formState.email)
                }
            }
            else -> {}
        }
    }

    /**
     * Returns the verdict and, as a side effect, stores its error message in formState, which
     * submitForm reads right after.
     */
    fun validateEmail(): Boolean {
        val emailValidationResult = validateEmailUseCase.execute(formState.email)
        formState = formState.copy(
            emailError = emailValidationResult.errorMessage
        )
        return emailValidationResult.successful
    }
}
