/*
 * Drives an invite-admin form. Each text change updates a Compose-observed form state and at once
 * re-runs that field's validator, which stores its error in the state. Submitting checks first
 * name, last name, then email in that order and stops at the first failure: submitForm reports
 * that field's error through inviteResult, while the Submit event only leaves the error in the
 * form state. When all three pass, the trimmed values go into an AdminAddResponse, which is sent
 * with the stored user token through the settings repository. inviteResult then moves to Loading
 * and on to the repository's reply or an Error.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AdminAddResponse
import com.bradavo.settings.repo.SettingsRepository
import com.bradavo.settingsui.uimodels.validator.ValidateEmailUseCase
import com.bradavo.settingsui.uimodels.validator.ValidateFirstNameUseCase
import com.bradavo.settingsui.uimodels.validator.ValidateLastNameUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.cancellation.CancellationException

class InviteAdminViewModel(private val application: Application) :
    AndroidViewModel(application) {
    private val thingsRepository = SettingsRepository(application)
    private val dataRepository = AuthLib.userRepository

    /**
     * Starts as Initial, and clearErrors puts it back there; the UI reads it through the read-only
     * inviteResult below.
     */
    private val _inviteResult = MutableStateFlow<BaseResponse<AdminAddResponse>>(BaseResponse.Initial())
    val inviteResult: StateFlow<BaseResponse<AdminAddResponse>> = _inviteResult.asStateFlow()

    /**
     * Every change replaces the whole object through copy, so readers recompose; the validators
     * write their error fields here.
     */
    var formState by mutableStateOf(InviteAdminFormState())

    val validateFirstNameUseCase = ValidateFirstNameUseCase()
    val validateLastNameUseCase = ValidateLastNameUseCase()
    val validateEmailUseCase = ValidateEmailUseCase()

    fun validateFirstName(firstName: String) {
        onEvent(InviteAdminEvent.FirstNameChanged(firstName))
    }

    fun validateLastName(lastName: String) {
        onEvent(InviteAdminEvent.LastNameChanged(lastName))
    }

    fun validateEmail(email: String) {
        onEvent(InviteAdminEvent.EmailChanged(email))
    }

    /**
     * The Context is used only to turn an error into text through asString. Code 100 marks a local
     * validation failure. Because each check runs only after the previous one passed, later fields
     * keep whatever error state they already had.
     */
    fun submitForm(application: Context) {
        val firstNameResult = validateFirst()
        if (!firstNameResult) {
            _inviteResult.value = BaseResponse.Error(100, "${formState.firstNameError?.asString(application)}")
            return
        } else {
            val lastNameResult = validateLast()
            if (!lastNameResult) {
                _inviteResult.value = BaseResponse.Error(100, "${formState.lastNameError?.asString(application)}")
                return
            } else {
                val emailResult = validateMail()
                if (!emailResult) {
                    _inviteResult.value = BaseResponse.Error(100, "${formState.emailError?.asString(application)}")
                    return
                } else {
                    val adminAdd = updateUserInfoAdd(formState.firstName, formState.lastName, formState.email)
                    updateUserInfo(adminAdd)
                }
            }
        }
    }


    fun clearErrors() {
        _inviteResult.value = BaseResponse.Initial()
    }

    fun updateUserInfo(adminAddResponse: AdminAddResponse) {
        // Set before the coroutine starts, so the UI sees Loading even while the token is still
        // being read.
        _inviteResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            try {
                // first() suspends until the user-detail flow emits, then takes its token; the
                // repository's reply becomes the new result unchanged.
                _inviteResult.value =
                    thingsRepository.inviteSecondaryAdmin(dataRepository.getUserDetailFlow().first().token, adminAddResponse)
            } catch (e: Exception) {
                // Rethrown so that cancelling viewModelScope stops the coroutine instead of being
                // reported as an Error.
                if (e is CancellationException) throw e
                // Any other exception lands here as an Error; a null message falls back to the
                // exception's description.
                _inviteResult.value = BaseResponse.Error(message = e.message ?: e.toString())
            }
        }
    }

    /**
     * Field events store the raw text; trimming happens only when the request object is built.
     */
    fun onEvent(event: InviteAdminEvent) {
        when (event) {
            is InviteAdminEvent.FirstNameChanged -> {
                formState = formState.copy(firstName = event.firstName)
                validateFirst()
            }

            is InviteAdminEvent.LastNameChanged -> {
                formState = formState.copy(lastName = event.lastName)
                validateLast()
            }

            is InviteAdminEvent.EmailChanged -> {
                formState = formState.copy(email = event.email)
                validateMail()
            }

            is InviteAdminEvent.Submit -> {
                // Stops at the first field that fails validation
                if (validateFirst() && validateLast() && validateMail()
                ) {
                    val adminAdd =
                        updateUserInfoAdd(formState.firstName.trim(), formState.lastName.trim(), formState.email.trim())
                    updateUserInfo(adminAdd)
                }
            }
        }
    }

    /**
     * Only the three form values come from the form, each trimmed; the other constructor arguments
     * are fixed.
     */
    private fun updateUserInfoAdd(firstName: String, lastName: String, email: String): AdminAddResponse {

        return runBlocking { AdminAddResponse("", firstName.trim(), lastName.trim(), email.trim(), "", 0) }
    }

    /**
     * Overwrites firstNameError with whatever the use case returned, so a later passing check
     * replaces an earlier message; only the success flag is returned.
     */
    fun validateFirst(): Boolean {
        val fNameResult = validateFirstNameUseCase.execute(formState.firstName)
        formState = formState.copy(firstNameError = fNameResult.errorMessage)
        return fNameResult.successful

    }

    /**
     * Same pattern as validateFirst, applied to the last name.
     */
    fun validateLast(): Boolean {
        val lastNameResult = validateLastNameUseCase.execute(formState.lastName)
        formState = formState.copy(lastNameError = lastNameResult.errorMessage)
        return lastNameResult.successful

    }

    /**
     * Same pattern again for the email field.
     */
    fun validateMail(): Boolean {
        val emailNameResult = validateEmailUseCase.execute(formState.email)
        formState = formState.copy(emailError = emailNameResult.errorMessage)
        return emailNameResult.successful
    }
}
