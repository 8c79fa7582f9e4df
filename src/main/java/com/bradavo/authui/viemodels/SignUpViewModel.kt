/*
 * Drives a sign-up screen. User edits arrive as SignUpEvent values through onEvent, which copies
 * them into the Compose-observed formState and reruns the matching validator use case; each
 * validator writes its error message back into formState. Submitting, through submitForm or a
 * Submit event, runs the validators and then builds a registration model for addUser, whose
 * outcome appears on signUpResult. loginUser, getWhitelabelInfo and setLocale work the same way:
 * each sets Loading on its own StateFlow, launches in viewModelScope and publishes the repository
 * result. clearErrors resets all four flows to Initial so the screen can drop a previous outcome.
 */
package com.bradavo.authui.viemodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.model.LocaleRequestModel
import com.bradavo.auth.model.LoginRegistrationInputModel
import com.bradavo.auth.model.LoginRegistrationMobileInputModel
import com.bradavo.auth.model.LoginResponse
import com.bradavo.auth.model.RegistrationResponse
import com.bradavo.auth.model.WhiteLabelResponse
import com.bradavo.auth.proto.UserDetailOuterClass
import com.bradavo.authui.uimodels.generic.usecase.ValidateEmailUseCase
import com.bradavo.authui.uimodels.generic.usecase.ValidateFirstNameUseCase
import com.bradavo.authui.uimodels.generic.usecase.ValidateLastNameUseCase
import com.bradavo.authui.uimodels.generic.usecase.ValidatePasswordUseCase
import com.bradavo.authui.uimodels.generic.usecase.ValidateTermsCheckedUseCase
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.storage.LocaleHelper
import io.ktor.client.statement.HttpResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * application is kept as a property because loadData, loginUser and both request builders read
 * assets, resources, the package name and the IBradavoApplication services from it.
 */
class SignUpViewModel(private val application: Application) : BaseViewModel(application) {

    private val authRepository = AuthLib.authRepository

    /**
     * Each result pair exposes a read-only StateFlow over a private MutableStateFlow, so only this
     * view model can publish to it. Every pair starts at Initial.
     */
    private val _signUpResult = MutableStateFlow<BaseResponse<RegistrationResponse>>(
        BaseResponse.Initial()
    )
    val signUpResult: StateFlow<BaseResponse<RegistrationResponse>> = _signUpResult.asStateFlow()

    /**
     * loginResult also carries the local validation errors from submitForm, not only repository
     * login results.
     */
    private val _loginResult = MutableStateFlow<BaseResponse<LoginResponse>>(BaseResponse.Initial())
    val loginResult: StateFlow<BaseResponse<LoginResponse>> = _loginResult.asStateFlow()

    private val _whitelabelResult = MutableStateFlow<BaseResponse<WhiteLabelResponse>>(
        BaseResponse.Initial()
    )
    val whitelabelResult: StateFlow<BaseResponse<WhiteLabelResponse>> =
        _whitelabelResult.asStateFlow()

    /**
     * Holds the repository's HttpResponse as it is, not a parsed model.
     */
    private val _setLocaleResult = MutableStateFlow<BaseResponse<HttpResponse>>(
        BaseResponse.Initial()
    )
    val setLocaleResult: StateFlow<BaseResponse<HttpResponse>> =
        _setLocaleResult.asStateFlow()


    // State
    var formState by mutableStateOf(SignUpFormState())
    val validateFirstNameUseCase = ValidateFirstNameUseCase()
    val validateLastNameUseCase = ValidateLastNameUseCase()
    val validateEmailUseCase = ValidateEmailUseCase()
    val validatePasswordUseCase = ValidatePasswordUseCase()
    private val validateTermsCheckedUseCase = ValidateTermsCheckedUseCase()
    /**
     * Stays empty until loadData finishes, and stays empty if reading the asset throws
     * IOException.
     */
    var termsText by mutableStateOf("")

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The language from LocaleHelper picks the asset: "fr" in any letter case, for
                // example "FR", opens termsfr.txt, and any other value opens terms.txt.
                var inputStream = if (LocaleHelper.getLanguage(application).equals(other = "fr", ignoreCase = true))
                    application.assets.open("termsfr.txt")
                else
                    application.assets.open("terms.txt")
                val size: Int = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.use { it.read(buffer) }
                // String(ByteArray) decodes with the platform default charset.
                val text = String(buffer)
                // termsText is Compose state, so the assignment is moved to the main dispatcher.
                // This launch runs as a child of the IO coroutine.
                launch(Dispatchers.Main) { termsText = text }
            } catch (e: IOException) {
                (application as IBradavoApplication).logger.logD("AssetsTest" ,  e.stackTraceToString())
            }
        }
    }

    /**
     * These wrappers let the UI report one field change at a time. Each goes through onEvent, so
     * the state update and its validation are handled in one place.
     */
    fun validateFirstName(firstName: String) {
        onEvent(SignUpEvent.FirstNameChanged(firstName))
    }

    fun validateLastName(lastName: String) {
        onEvent(SignUpEvent.LastNameChanged(lastName))
    }

    fun validateEmail(email: String) {
        onEvent(SignUpEvent.EmailChanged(email))
    }

    fun validatePassword(password: String) {
        onEvent(SignUpEvent.PasswordChanged(password))
    }

    fun validateTermsChecked(termsAccepted: Boolean) {
        onEvent(SignUpEvent.TermsAccepted(termsAccepted))
    }

    /**
     * Location is stored without validation. addUser later passes it to switchEnvironmentConfigs,
     * and loginUser saves it in UserDetail.
     */
    fun locationUpdated(location: String) {
        onEvent(SignUpEvent.LocationChanged(location))
    }


    /**
     * Unlike the Submit event, this stops at the first failing check and publishes it on
     * loginResult as a BaseResponse.Error with code 100. The message is resolved with the given
     * Context. For example, if both the first name and the email fail, only the first-name message
     * is published, and emailError keeps its earlier value because validateEmail never runs.
     */
    fun submitForm(application: Context) {
        if (!validateFirstName()) {
            _loginResult.value = BaseResponse.Error(
                100,
                formState.firstNameError?.asString(application).toString()
            )
            return
        }
        if (!validateLastName()) {
            _loginResult.value = BaseResponse.Error(
                100,
                formState.lastNameError?.asString(application).toString()
            )
            return
        }
        if (!validateEmail()) {
            _loginResult.value = BaseResponse.Error(
                100,
                formState.emailError?.asString(application).toString()
            )
            return
        }
        if (!validatePassword()) {
            _loginResult.value = BaseResponse.Error(
                100,
                formState.passwordError?.asString(application).toString()
            )
            return
        }
        if (!validateTermsChecked()) {
            _loginResult.value = BaseResponse.Error(
                100,
                formState.passwordError?.asString(application).toString()
            )
            return
        }

         // Reached only when all five checks pass. addUser sets signUpResult to Loading
         // synchronously, before its coroutine starts.
         addUser(
            createSignUpRequest(
                formState.firstName,
                formState.lastName,
                formState.email,
                formState.password
            ))
    }

    /**
     * Resets every result flow, for example so a screen that shows errors from these flows does
     * not show a stale one again.
     */
    fun clearErrors() {
        _signUpResult.value = BaseResponse.Initial()
        _loginResult.value = BaseResponse.Initial()
        _whitelabelResult.value = BaseResponse.Initial()
        _setLocaleResult.value = BaseResponse.Initial()
    }
    /**
     * Sets Loading before launching, so the UI sees it at once. Inside the coroutine,
     * switchEnvironmentConfigs receives the chosen location before the repository call. Any
     * exception from the call becomes an Error whose text is the exception message or, if that is
     * null, toString().
     */
    fun addUser(loginRegistrationInputModel: LoginRegistrationInputModel) {
        _signUpResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            // invoke switching configs
            switchEnvironmentConfigs(formState.location)
            try {
                _signUpResult.value = authRepository.addUser(loginRegistrationInputModel)

            } catch (e: Exception) {
                _signUpResult.value = BaseResponse.Error(errorDesc = e.message ?: e.toString())
            }
        }
    }

    /**
     * Builds the request from the current email and password, then calls the repository with a
     * client id and secret read from the app configuration. createLoginRequest blocks while it
     * reads the stored user detail and push token.
     */
    fun loginUser() {
        val loginRegistrationInputModel = createLoginRequest(formState.email, formState.password)
        _loginResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            authRepository.loginUserApigee(loginRegistrationInputModel,
                (application as IBradavoApplication).configuration.getStringConfig("apigee_client_id"),
                (application as IBradavoApplication).configuration.getStringConfig("apigee_client_secret")).let { result ->
                if (result is BaseResponse.Success) {
                    // On success, the response is stored as the persisted UserDetail, together
                    // with the form's password and location and a login status of true. Null
                    // response fields become empty strings or false, except the token, which is
                    // always given a "Bearer " prefix.
                    val data = result.data
                    val userDetail = UserDetailOuterClass.UserDetail.newBuilder()
                        .setSpid(data?.spId ?: "")
                        .setEmail(data?.email ?: "")
                        .setToken("Bearer " + data?.token)
                        .setId(data?.userId ?: "")
                        .setDeviceId(data?.deviceId ?: "")
                        .setEmail(data?.email ?: "")
                        .setReferrer(data?.referrer ?: "")
                        .setLoginStatus(true)
                        .setPassword(formState.password)
                        .setLocation(formState.location)
                        .setAccessToken(data?.access_token ?: "")
                        .setIsBradavoDevice(data?.isBradavoDevice ?: false)
                        .build()

                    // Called before loginResult is set to Success, so observers see Success only
                    // after this call returns.
                    getDataRepository().updateUserDetail(userDetail)

                    (application as IBradavoApplication).runtimeState.run {
                        // The runtime AUTHORIZATION state gets the token without the "Bearer "
                        // prefix that UserDetail stores.
                        putStringState("AUTHORIZATION", data?.token.toString())
                        putStringState("ACCESS_TOKEN", data?.access_token.toString())
                    }
                    _loginResult.value = result
                } else {
                    _loginResult.value = result
                }
            }
        }
    }

    /**
     * Branding is stored only when the result is Success and isActive is exactly true. A
     * non-Success result, null data or an inactive flag skips the four updates, but the result is
     * still published.
     */
    fun getWhitelabelInfo(token: String, spId: String) {
        _whitelabelResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            try {
                val result = authRepository.getWhitelabelInfo(token, spId)

                // The safe cast gives null for Loading, Error or any other non-Success result,
                // which makes the isActive check below false.
                val response = (result as? BaseResponse.Success)?.data

                if (response?.isActive == true) {
                    getDataRepository().updateAppIcon(response.appIcon.toString())
                    getDataRepository().updateAppLogo(response.theme?.logo.toString())
                    getDataRepository().updateAppName(response.appName.toString())
                    getDataRepository().updatePrimaryColor(response.theme?.primaryColor.toString())
                }
                _whitelabelResult.value = result
            } catch (e: Exception) {
                e.printStackTrace()
                _whitelabelResult.value = BaseResponse.Error(errorDesc = e.message ?: e.toString())

            }
        }
    }

    /**
     * Reads the first UserDetail emitted, which is where loginUser saved the token with its
     * "Bearer " prefix, and sends that token with the requested language.
     */
    fun setLocale(apiLanguage: String) {
        _setLocaleResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            try {
                val uDetail = getDataRepository().getUserDetailFlow().first()
                val bearerToken = uDetail.token
                _setLocaleResult.value = authRepository.setLocale(bearerToken, LocaleRequestModel(apiLanguage))
            } catch (e: Exception) {
                _setLocaleResult.value = BaseResponse.Error(errorDesc = e.message ?: e.toString())
            }
        }
    }

    /**
     * Every field event replaces formState with a copy, so Compose sees a new value and
     * recomposes. The four text fields and the terms box are revalidated at once, while
     * VisiblePassword and LocationChanged are only stored.
     */
    fun onEvent(event: SignUpEvent) {
        when (event) {

            is SignUpEvent.EmailChanged -> {
                formState = formState.copy(email = event.email)
                validateEmail()
            }

            is SignUpEvent.PasswordChanged -> {
                formState = formState.copy(password = event.password)
                validatePassword()
            }

            is SignUpEvent.VisiblePassword -> {
                formState = formState.copy(isVisiblePassword = event.isVisiblePassword)
            }


            is SignUpEvent.TermsAccepted -> {
                formState = formState.copy(isTermsAccepted = event.isTermsAccepted)
                validateTermsChecked()
            }

            is SignUpEvent.LocationChanged -> {
                formState = formState.copy(location = event.location)
            }

            is SignUpEvent.Submit -> {
                // validateEmail runs before the && chain so its error is refreshed on every
                // submit. The other checks short-circuit: a failing first name, for example,
                // leaves the last name, password and terms unvalidated. Nothing is published on
                // failure; the errors live only in formState.
                val emailResultAvailability = validateEmail()
                if (validateFirstName() && validateLastName() && emailResultAvailability && validatePassword() && validateTermsChecked()) {
                    addUser(
                        createSignUpRequest(
                            formState.firstName,
                            formState.lastName,
                            formState.email,
                            formState.password
                        )
                    )
                }
            }

            is SignUpEvent.FirstNameChanged -> {
                formState = formState.copy(firstName = event.firstName)
                validateFirstName()
            }

            is SignUpEvent.LastNameChanged -> {
                formState = formState.copy(lastName = event.lastName)
                validateLastName()
            }
        }
    }

    /**
     * runBlocking waits for the stored push token on the calling thread. The device model gets the
     * platform "android", the country of the current configuration locale and the package name,
     * and its other two slots are empty strings. Null names become empty strings.
     */
    private fun createSignUpRequest(
        firstName: String?, lastName: String?,
        email: String, password: String
    ): LoginRegistrationInputModel {
        val token: String  = runBlocking {
            (application as IBradavoApplication).persistentData.getStringPersist("key.fcm.token")
        }
        val locale = application.resources.configuration.locale
        val loginRegistrationMobileInputModel = LoginRegistrationMobileInputModel(
            token,
            "android",
            "",
            locale.country,
            "",
            application.packageName
        )
        return LoginRegistrationInputModel(
            email = email,
            password = password,
            firstName = firstName.orEmpty(),
            lastName = lastName.orEmpty(),
            mobileDevice = loginRegistrationMobileInputModel
        )
    }

    /**
     * Differs from the sign-up builder in three ways: it blocks to read the stored device id, it
     * puts a fixed string in the third slot, and it sends the names empty.
     */
    private fun createLoginRequest(
        email: String, password: String
    ): LoginRegistrationInputModel {
        val usrDetail: UserDetailOuterClass.UserDetail = runBlocking {
            getDataRepository().getUserDetailFlow().first()
        }
        var deviceId = usrDetail.deviceId.let {
            if (it.isEmpty()) "" else it
        }
        val token: String  = runBlocking {
            (application as IBradavoApplication).persistentData.getStringPersist("key.fcm.token")
        }

        val locale = application.resources.configuration.locale
        val loginRegistrationMobileInputModel = LoginRegistrationMobileInputModel(token,
            "android",
            "11111",
            locale.country,
            deviceId,
            application.packageName)
        return LoginRegistrationInputModel(
            email = email,
            password = password,
            firstName = "",
            lastName = "",
            mobileDevice = loginRegistrationMobileInputModel
        )
    }

    /**
     * Each validator runs its use case on the current formState field, stores the use case's
     * errorMessage in the matching error field and returns its success flag. So one call both
     * refreshes the displayed error and answers the check.
     */
    fun validateFirstName(): Boolean {
        val firstNameResult = validateFirstNameUseCase.execute(formState.firstName)
        formState = formState.copy(firstNameError = firstNameResult.errorMessage)
        return firstNameResult.successful
    }
  fun validateLastName(): Boolean {
        val lastNameResult = validateLastNameUseCase.execute(formState.lastName)
        formState = formState.copy(lastNameError = lastNameResult.errorMessage)
        return lastNameResult.successful
    }
    fun validateEmail(): Boolean {
        val emailResult = validateEmailUseCase.execute(formState.email)
        formState = formState.copy(emailError = emailResult.errorMessage)
        return emailResult.successful
    }

    fun validatePassword(): Boolean {
        val passwordResult = validatePasswordUseCase.execute(formState.password)
        formState = formState.copy(passwordError = passwordResult.errorMessage)
        return passwordResult.successful
    }

    /**
     * Private, unlike the other four validators, so it is reached only through onEvent and
     * submitForm.
     */
    private fun validateTermsChecked(): Boolean {
        val termsResult =
            validateTermsCheckedUseCase.execute(formState.isTermsAccepted)
        formState = formState.copy(passwordError = termsResult.errorMessage)
        return termsResult.successful
    }
}
