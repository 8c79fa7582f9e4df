/*
 * Backs a screen for editing the signed-in admin's account, and also for removing the account or a
 * secondary admin. Field edits go through onEvent into a Compose-observed form state, where each
 * field is checked by its own validator use case. A valid submission becomes AdminData and is sent
 * through SettingsRepository. Each network action publishes Initial, Loading, then the repository
 * result on its own StateFlow. A successful update either patches the dashboard kept in the
 * application's runtime state or sets a flag telling the UI to log out.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AdminData
import com.bradavo.settings.model.AvatarResponse
import com.bradavo.settings.model.CommonResponse
import com.bradavo.settings.repo.SettingsRepository
import com.bradavo.settingsui.uimodels.validator.ValidateEmailUseCase
import com.bradavo.settingsui.uimodels.validator.ValidateFirstNameUseCase
import com.bradavo.settingsui.uimodels.validator.ValidateLastNameUseCase
import com.bradavo.settingsui.usecase.ValidatePasswordUseCases

import io.ktor.client.statement.HttpResponse

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Reads the current user's token from dataRepository.userDetailFlow at the moment of each call. It
 * shares the dashboard and persisted values through the application, which must implement
 * IBradavoApplication.
 */
class AccountAndAdminEditViewModel(private val application: Application) : BaseViewModel(application) {

    var isBradavoDevice: Boolean = false
    /**
     * Set only when an update succeeds: true when the email or password sent differs from the
     * stored one, false when only names changed. Read it after adminEditResult turns to Success.
     */
    var shouldLogoutAfterUpdateDetail: Boolean = false

    private val homeRepository = HomeRepository(application)
    private val thingsRepository = SettingsRepository(application)

    /**
     * Compose mutableStateOf, so each whole-copy assignment through formState triggers
     * recomposition of readers. Validators also write error fields back here.
     */
    private val formStateHolder = mutableStateOf(EditAdminFormState())
    var formState: EditAdminFormState
        get() = formStateHolder.value
        set(value) { formStateHolder.value = value }

    val validateFirstNameUseCase = ValidateFirstNameUseCase()
    val validateLastNameUseCase = ValidateLastNameUseCase()
    val validateEmailUseCase = ValidateEmailUseCase()
    val validatePasswordUseCase = ValidatePasswordUseCases()


    var editAdminState = mutableStateOf(EditAdminFormState())
    // Internal MutableStateFlow for dashboard data
    private val _dashboardData = MutableStateFlow<BaseResponse<DashboardResponseModel>>(BaseResponse.Initial())
    val dashboardData: StateFlow<BaseResponse<DashboardResponseModel>>
        get() = _dashboardData.asStateFlow()


    // Internal MutableStateFlow for the admin edit result
    private val _adminEditResult =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val adminEditResult: StateFlow<BaseResponse<CommonResponse>> = _adminEditResult.asStateFlow()

    // Internal MutableStateFlow for the profile image upload
    private val _imageUploadResult =
        MutableStateFlow<BaseResponse<AvatarResponse>>(BaseResponse.Initial())
    val imageUploadResult: StateFlow<BaseResponse<AvatarResponse>> = _imageUploadResult.asStateFlow()

    // Internal MutableStateFlow for removeAccount
    private val _removeAccountResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val removeAccountResult: StateFlow<BaseResponse<HttpResponse>> =
        _removeAccountResult.asStateFlow()

    fun clearDataForLogout() {
        viewModelScope.launch {
            // Runs asynchronously in viewModelScope, so this function returns before the login
            // flag and the two persisted entries are cleared.
            dataRepository.updateLoginStatus(false)
            (application as IBradavoApplication).persistentData.putStringPersist("SPEED_RESULTS", "")
            (application).persistentData.putStringPersist("DOWNLOAD", "")
        }
    }

    fun validateFirstName(firstName: String) {
        onEvent(EditAdminEvent.FirstNameChanged(firstName))
    }

    fun validateLastName(lastName: String) {
        onEvent(EditAdminEvent.LastNameChanged(lastName))
    }

    fun validateEmail(email: String) {
        onEvent(EditAdminEvent.EmailChanged(email))
    }

    fun validatePassword(password: String) {
        onEvent(EditAdminEvent.PasswordChanged(password))
    }

    /**
     * The Context passed in is used only to turn the stored error text into strings. Fields are
     * checked in a fixed order, and only the first failure is reported. Later validators are not
     * run, so their error fields keep their old values.
     */
    fun submitForm(application: Context) {
        val firstNameResult = validateFirst()
        if (!firstNameResult) {
            // All four local validation failures are reported as code 100 on adminEditResult, the
            // same flow that network results use.
            _adminEditResult.value = BaseResponse.Error(100, formState.firstNameError?.asString(application).toString())
            return
        }
        val lastNameResult = validateLast()
        if (!lastNameResult) {
            _adminEditResult.value = BaseResponse.Error(100, formState.lastNameError?.asString(application).toString())
            return
        }
        val emailResult = validateMail()
        if (!emailResult) {
            _adminEditResult.value = BaseResponse.Error(100, formState.emailError?.asString(application).toString())
            return
        }
        val passwordResult = validatePassword()
        if (!passwordResult) {
            _adminEditResult.value = BaseResponse.Error(100, formState.passwordError?.asString(application).toString())
            return
        }
        // Unlike the Submit event path, values are trimmed here before sending. For example, " Ann
        // " is sent as "Ann".
        updateUserInfo(updateUserInfoAdd(formState.firstName.trim(),formState.lastName.trim(),formState.email.trim(),formState.password.trim(),getFcmToken()))
    }

    /**
     * Blocks the calling thread until the persisted FCM token has been read.
     */
    private fun getFcmToken(): String = runBlocking {
        val fcmToken = (application as IBradavoApplication).persistentData.getStringPersist("key.fcm.token")
        return@runBlocking fcmToken
    }

    fun clearErrors() {
        // Returns the update flow to Initial, so the UI stops showing the last error or success.
        _adminEditResult.value = BaseResponse.Initial()
    }

    /** Resets the remove-account result, as clearErrors does for the update result. */
    fun clearRemoveAccountError() {
        _removeAccountResult.value = BaseResponse.Initial()
    }

    /** After a successful update: keeps the (already patched) dashboard as the app's current one. */
    fun adminEditResult(commonResponse: CommonResponse, dashboardResponseModel: DashboardResponseModel) {
        (application as IBradavoApplication).runtimeState.putAnyState("DASHBOARD", dashboardResponseModel)
    }

    // Function to upload the profile image
    fun uploadImage(uri: File) {
        viewModelScope.launch {
            // Loading is emitted before the token is read, so the UI shows progress for the whole
            // request.
            _imageUploadResult.value = BaseResponse.Loading() // Emit loading state
            val result = thingsRepository.uploadProfileImage(
                dataRepository.userDetailFlow.first().token,
                uri)
            _imageUploadResult.value = result // Emit success or error result
        }
    }


    // Function to update admin user info
    fun updateUserInfo(adminDataAdd: AdminData) {
        viewModelScope.launch {
            // Loading is published first, and the final result is published only after any
            // dashboard patching below.
            _adminEditResult.value = BaseResponse.Loading() // Emit loading state
            // Now make the API call to update the info
            val result = thingsRepository.updateAccAPICALL(
                dataRepository.userDetailFlow.first().token,
                adminDataAdd)
            // If the API call is successful, update application runtime storage
            if (result is BaseResponse.Success) {
                // The dashboard object is edited in place and then stored again under the same
                // key.
                val dashboardData = (application as IBradavoApplication).runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
                val password = dataRepository.userDetailFlow.first().password
                // If only names changed, for example a last name edited while the email and
                // password stay the same, the stored dashboard gets the new names and no logout is
                // needed. If the email or password changed, the dashboard is left as it is and the
                // flag asks for logout.
                if (dashboardData.user.email == adminDataAdd.email && password == adminDataAdd.password) {
                    dashboardData.user.firstName = adminDataAdd.firstName
                    dashboardData.user.lastName = adminDataAdd.lastName
                    (application as IBradavoApplication).runtimeState.putAnyState("DASHBOARD", dashboardData)
                    shouldLogoutAfterUpdateDetail = false
                }else{
                    shouldLogoutAfterUpdateDetail = true
                }
            }
            // Emit the result of the update admin API call
            _adminEditResult.value = result
        }
    }

    // Function to call remove user account
    fun removeAccount() {
        viewModelScope.launch {
            // Same Initial, Loading, result sequence as the update flow. It is reset through
            // clearRemoveAccountError.
            _removeAccountResult.value = BaseResponse.Loading()
            // Call the API to remove the account
            val result = thingsRepository.removeAccount(
                dataRepository.userDetailFlow.first().token)
            _removeAccountResult.value = result // Emit success or error result
        }
    }


    // Function to remove secondary admin
    fun deleteSecondaryAdmin(dashboardResponseModel: DashboardResponseModel) {
        viewModelScope.launch {
            _secondaryAdminDeleteResult.value = BaseResponse.Loading() // Emit loading state

            // The admin to delete is identified only by the email in the given dashboard's user.
            val result = thingsRepository.secondaryAdminDelete(
                dataRepository.userDetailFlow.first().token,
                dashboardResponseModel.user.email)

            _secondaryAdminDeleteResult.value = result  // Emit success or error result
        }
    }

    // Internal MutableStateFlow for secondaryAdminDelete
    private val _secondaryAdminDeleteResult = MutableStateFlow<BaseResponse<HttpResponse>>(
        BaseResponse.Initial()
    )
    val secondaryAdminDeleteResult: StateFlow<BaseResponse<HttpResponse>>
        get() = _secondaryAdminDeleteResult.asStateFlow()


    /**
     * Each change event stores the new value and then validates only that field, so its error
     * shows while the user types.
     */
    fun onEvent(event: EditAdminEvent) {
        when (event) {
            is EditAdminEvent.FirstNameChanged -> {
                formState = formState.copy(firstName = event.firstName)
                validateFirst()
            }
            is EditAdminEvent.LastNameChanged -> {
                formState = formState.copy(lastName = event.lastName)
                validateLast()
            }
            is EditAdminEvent.EmailChanged -> {
                formState = formState.copy(email = event.email)
                validateMail()
            }
            is EditAdminEvent.PasswordChanged -> {
                formState = formState.copy(password = event.password)
                validatePassword()
            }
            is EditAdminEvent.Submit -> {
                // && stops at the first failing validator, so later fields keep their previous
                // error state. This path sends the values untrimmed, unlike submitForm.
                if (validateFirst() && validateLast() && validateMail() && validatePassword()) {
                    updateUserInfo(updateUserInfoAdd(formState.firstName, formState.lastName, formState.email, formState.password, getFcmToken()))
                }
            }
        }
    }

    /**
     * Only builds AdminData in the order firstName, lastName, email, password, FCM token. The
     * runBlocking wrapper runs it on the calling thread.
     */
    private fun updateUserInfoAdd(firstName: String, lastName: String, email: String, password: String, fcmToken: String): AdminData = runBlocking {
        return@runBlocking AdminData(firstName, lastName, email, password, fcmToken)
    }

    /**
     * Writes the use case's errorMessage into the form, replacing any earlier error, and returns
     * whether the value passed. The three validators below follow the same pattern for their
     * fields.
     */
    fun validateFirst():Boolean{
        val firstNameResult = validateFirstNameUseCase.execute(formState.firstName)
        formState = formState.copy(firstNameError = firstNameResult.errorMessage)
        return  firstNameResult.successful
    }

    fun validateLast():Boolean{
        val lastNameResult = validateLastNameUseCase.execute(formState.lastName)
        formState = formState.copy(lastNameError = lastNameResult.errorMessage)
        return  lastNameResult.successful
    }

    fun validateMail():Boolean{
        val emailAddressResult = validateEmailUseCase.execute(formState.email)
        formState = formState.copy(emailError = emailAddressResult.errorMessage)
        return  emailAddressResult.successful
    }

    /**
     * Private no-argument overload that validatePassword(String) reaches through onEvent. It
     * checks the password already stored in the form.
     */
    private fun validatePassword():Boolean{
        val passwordResult = validatePasswordUseCase.execute(formState.password)
        formState = formState.copy(passwordError = passwordResult.errorMessage)
        return  passwordResult.successful
    }

    /**
     * Prefills name, email and avatar from the dashboard user without running validators, so error
     * fields and the password are left as they were.
     */
    fun setValueInFormState(dashboardResponseModel: DashboardResponseModel){
        formState = formState.copy(firstName = dashboardResponseModel.user.firstName, lastName = dashboardResponseModel.user.lastName,
            email = dashboardResponseModel.user.email, avatarUrl = dashboardResponseModel.user.avatarURL)
    }

    /**
     * Sets the password without validating it, unlike validatePassword(String), which goes through
     * onEvent.
     */
    fun setPasswordInFormState(password: String){
        formState = formState.copy(password = password)
    }

}
