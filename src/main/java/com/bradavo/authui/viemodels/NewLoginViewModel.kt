/*
 * Drives a login screen. It keeps the form (email, password, password visibility, location) in
 * Compose state and checks fields through two validation use cases. Each network operation reports
 * through its own StateFlow, which starts as Initial, becomes Loading, then takes the repository's
 * BaseResponse. A successful login stores a UserDetail plus tokens, and the router-info,
 * white-label and locale calls later read the token, access token, id and spid back from that
 * stored detail, so they rely on login or earlier persisted data. setLocale picks a language, may
 * call the locale API, applies it, then always starts the white-label fetch.
 */
package com.bradavo.authui.viemodels

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.model.LocaleRequestModel
import com.bradavo.auth.model.LoginRegistrationInputModel
import com.bradavo.auth.model.LoginRegistrationMobileInputModel
import com.bradavo.auth.model.LoginResponse
import com.bradavo.auth.model.RouterSubscriberInfoModel
import com.bradavo.auth.model.WhiteLabelResponse
import com.bradavo.auth.proto.UserDetailOuterClass.UserDetail
import com.bradavo.authui.uimodels.generic.usecase.ValidateEmailUseCase
import com.bradavo.authui.uimodels.generic.usecase.ValidatePasswordUseCase
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.storage.LocaleHelper
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Every network call and every read of stored user detail goes through authRepository or the
 * inherited dataRepository, and the application is cast to IBradavoApplication to reach
 * configuration, runtime state and persistent data.
 */
class NewLoginViewModel(private val application: Application) : BaseViewModel(application) {
    /**
     * language and languageWithCountryCode are reassigned only in setLocale's system-locale
     * branch; every other path leaves these defaults in place.
     */
    var language : String = "en"
    var languageWithCountryCode : String = "en_US"

    private val authRepository = AuthLib.authRepository

    /**
     * loginResult carries local validation failures from submitForm as well as the login API
     * outcome, so a UI observing it sees both kinds of error the same way.
     */
    private val _loginResult = MutableStateFlow<BaseResponse<LoginResponse>>(BaseResponse.Initial())
    val loginResult: StateFlow<BaseResponse<LoginResponse>> = _loginResult.asStateFlow()

    private val _whitelabelResult = MutableStateFlow<BaseResponse<WhiteLabelResponse>>(BaseResponse.Initial())
    val whitelabelResult: StateFlow<BaseResponse<WhiteLabelResponse>> = _whitelabelResult.asStateFlow()

    private val _setLocaleResult = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val setLocaleResult: StateFlow<BaseResponse<HttpResponse>> = _setLocaleResult.asStateFlow()

    private val _thirdPartyRouterInfoResult = MutableStateFlow<BaseResponse<RouterSubscriberInfoModel>>(BaseResponse.Initial())
    val thirdPartyRouterInfoResult: StateFlow<BaseResponse<RouterSubscriberInfoModel>> =
        _thirdPartyRouterInfoResult.asStateFlow()




    /**
     * Every update replaces the whole MainState with a copy, which is what lets Compose observers
     * notice the change.
     */
    var formState by mutableStateOf(MainState())       //this will contain all the updated values

    private val validateEmailUseCase = ValidateEmailUseCase()
    private val validatePasswordUseCase = ValidatePasswordUseCase()

    init {
        // Load persisted email, location, etc., when the ViewModel is initialized
        loadPersistedData()
    }

    /**
     * Runs from init and blocks the constructing thread until the stored user detail's first value
     * arrives. The flow is collected twice, once for email and once for location. An empty stored
     * location becomes "USA". The password is not restored, and visibility starts hidden.
     */
    private fun loadPersistedData() {   //To set email address by default
        runBlocking {
            formState = formState.copy(
                email = dataRepository.userDetailFlow.first().email,
                isVisiblePassword = false,
                location = dataRepository.userDetailFlow.first().location.ifEmpty {"USA"}
            )
        }
    }

    /**
     * These three wrappers send through onEvent so that email and password edits are validated as
     * they are typed.
     */
    fun validateEmail(email: String){
        onEvent(MainEvent.EmailChanged(email))
    }

    fun validatePassword(password: String){
        onEvent(MainEvent.PasswordChanged(password))
    }

    fun locationUpdated(location: String)
    {
        onEvent(MainEvent.LocationChanged(location))
    }

    /**
     * Email is checked before password, so if both are invalid only the email error is reported.
     * For example, with an empty email and a short password, loginResult gets the email message,
     * and the password is never validated on this call.
     */
    fun submitForm(context: Context){
        // Report the first failing field check as a login error.
        if (!validateEmail()) {
            // The stored error text is resolved against the given context before being placed in
            // the flow.
            _loginResult.value = BaseResponse.Error(100,formState.emailError.asString(context))
            return
        }
        else if (!validatePassword()) {
            _loginResult.value = BaseResponse.Error(100,formState.passwordError.asString(context))
            return
        }

        //In case all fields are validated, make api call
        val model = createLoginRequest(formState.email, formState.password)
        //API call will be made from here.
        // Call the loginUser function to perform the login operation
        loginUser(model)
    }

    // Function to clear error after toast is shown
    fun clearErrors() {
        // The third-party router flow is not reset here, so its last result stays until the next
        // getThirdPartyRouterInfo call.
        _loginResult.value = BaseResponse.Initial()
        _whitelabelResult.value = BaseResponse.Initial()
        _setLocaleResult.value = BaseResponse.Initial()
    }

    // Function to log in the user and update the state accordingly
    fun loginUser(loginRegistrationInputModel: LoginRegistrationInputModel) {
           // Loading is published synchronously, before the coroutine starts, so the UI can show
           // progress right away.
           _loginResult.value = BaseResponse.Loading()
            viewModelScope.launch {
            // Switch to the environment of the selected country (location)
            switchEnvironmentConfigs(formState.location)

            // Client id and secret are read from app configuration on every login rather than
            // cached.
            val clientid =  ((application as IBradavoApplication).configuration).getStringConfig("apigee_client_id")
            val clientSecret =  ((application as IBradavoApplication).configuration).getStringConfig("apigee_client_secret")
            // Call the login API using the repository, passing the input model
            when (val loginResponse = authRepository.loginUserApigee(
                              loginRegistrationInputModel,
                               clientid,
                               clientSecret
                    )
            ) {
                is BaseResponse.Success -> {
                    // data may be null. Each string field then falls back to "" and
                    // isBradavoDevice to false, while the password and location come from the form
                    // rather than the response.
                    val responseData = loginResponse.data
                    val userDetail = UserDetail.newBuilder()
                        .setSpid(responseData?.spId ?: "")
                        .setEmail(responseData?.email ?: "")
                        .setToken("Bearer ${responseData?.token}")
                        .setId(responseData?.userId ?: "")
                        .setDeviceId(responseData?.deviceId ?: "")
                        .setEmail(responseData?.email ?: "")
                        .setReferrer(responseData?.referrer ?: "")
                        .setLoginStatus(true)
                        .setPassword(formState.password)
                        .setLocation(formState.location)
                        .setAccessToken(responseData?.access_token ?: "")
                        .setIsBradavoDevice(responseData?.isBradavoDevice ?: false)
                        .build()
                    // The user detail is stored before loginResult becomes Success, and the token
                    // there carries a "Bearer " prefix. Runtime state under AUTHORIZATION gets the
                    // raw token without the prefix.
                    dataRepository.updateUserDetail(userDetail)
                    (application as IBradavoApplication).runtimeState.putStringState(
                        "AUTHORIZATION",
                        responseData?.token.toString()
                    )

                    (application as IBradavoApplication).runtimeState.putStringState(
                        "ACCESS_TOKEN",
                        responseData?.access_token.toString()
                    )

                    // Update the state with the successful login result
                    _loginResult.value = loginResponse
                }
                else -> {
                    // Update the state with the failed login result
                    _loginResult.value = loginResponse
                }
            }
        }
    }
    // Function to get the white-label information and update the state accordingly
    fun getWhitelabelInfo() {
        // Loading is set immediately, even though the spid check inside the coroutine may turn it
        // straight into an Error.
        _whitelabelResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            // spid comes from the stored user detail, written by loginUser and overwritten by
            // getThirdPartyRouterInfo's updateSpid.
            val spid = dataRepository.userDetailFlow.first().spid
            if(spid.isEmpty()){
                // If spid is not available, report an error and return
                _whitelabelResult.value = BaseResponse.Error(-1,"spid not available")

                return@launch
            }
            // Call the white-label API using the repository, passing the token and spid
            when (val wl_response = authRepository.getWhitelabelInfo(dataRepository.userDetailFlow.first().token, spid)) {
                is BaseResponse.Success -> {
                    wl_response.data?.let {
                        if(it.isActive == true){
                            with(dataRepository) {
                                // Update the repository with the white-label information
                                updateAppIcon(it.appIcon.toString())
                                // logo and primaryColor come from the nested theme object.
                                updateAppLogo(it.theme?.logo.toString())
                                updateAppName(it.appName.toString())
                                updatePrimaryColor(it.theme?.primaryColor.toString())
                            }
                            // Update the state with the successful white-label information
                            _whitelabelResult.value = wl_response
                            return@launch
                        }
                        else {

                            _whitelabelResult.value = wl_response
                            return@launch
                        }
                    }
                    _whitelabelResult.value = wl_response
                }
                else -> {
                    //API call failed
                    _whitelabelResult.value = wl_response
                }


            }
        }
    }

    // Function to get third party router information and update the state accordingly
    fun getThirdPartyRouterInfo(){
        // Unlike login, this call needs no client secret, only the client id plus the stored
        // access token and user id.
        _thirdPartyRouterInfoResult.value =
            BaseResponse.Loading()
        viewModelScope.launch {
            val clientid =  ((application as IBradavoApplication).configuration).getStringConfig("apigee_client_id")
            // accessToken and id are read from the detail that loginUser stored, collecting the
            // flow once for each value.
            val accessToken = dataRepository.userDetailFlow.first().accessToken
            val userId = dataRepository.userDetailFlow.first().id
            when (val routerSubscriberInfo = authRepository.getThirdPartyRouterInfoApigee(clientid, accessToken, userId)) {
                is BaseResponse.Success -> {
                    // These four values are stored before the flow becomes Success, so a later
                    // getWhitelabelInfo uses this spid in place of the one from login.
                    with(dataRepository) {
                        // Update the repository with the third-party router information
                        updateOrgId(routerSubscriberInfo.data?.orgId.toString())
                        updateSerialNumber(routerSubscriberInfo.data?.fsan.toString())
                        updateSubscriberId(routerSubscriberInfo.data?.subscriberId.toString())
                        updateSpid(routerSubscriberInfo.data?.spId.toString())
                    }
                    _thirdPartyRouterInfoResult.value = routerSubscriberInfo
                }
                else -> {
                    // Update the state if getting third-party router info is not successful
                    _thirdPartyRouterInfoResult.value = routerSubscriberInfo

                }
            }
        }
    }

    // Function to set the locale based on the provided language
    fun setLocale(currentApiLanguage: String){
        viewModelScope.launch {
            // Determine the language and country code based on the current API language
            val apiLang = currentApiLanguage.lowercase()
            // Matching ignores case. For example, "FR_CA" lowercases to "fr_ca", which equals
            // "fr_CA".lowercase(), giving "fr" with "fr_CA". Any other input goes to the else
            // branch.
            val (lang, countryCode) = when {
                apiLang == "fr_CA".lowercase() -> "fr" to "fr_CA"
                apiLang == "es_US".lowercase() -> "es" to "es_US"
                apiLang == "de_DE".lowercase() -> "de" to "de_DE"
                else -> {
                    // With nothing persisted under LANGUAGE_COMMAND_IQ, the system language
                    // decides. For example, a "de" device with API language "it_IT" gets "de" with
                    // "de_DE", which is also saved. If a value is already persisted, the result is
                    // always "en" with "en_US", whatever that value was.
                    val languageCommandResponse = (application as IBradavoApplication).persistentData.getStringPersist("LANGUAGE_COMMAND_IQ")
                    if (languageCommandResponse.isEmpty()) {
                        val systemLang = Resources.getSystem().configuration.locale.language
                        val sysLang = systemLang.lowercase()
                        val (detectedLang, detectedCountryCode) =  when (sysLang) {
                            "fr" -> "fr" to "fr_CA"
                            "es" -> "es" to "es_US"
                            "de" -> "de" to "de_DE"
                            else -> "en" to "en_US"
                        }
                        language = detectedLang
                        languageWithCountryCode = detectedCountryCode
                        (application as IBradavoApplication).persistentData.putStringPersist("LANGUAGE_COMMAND_IQ", detectedCountryCode)

                        detectedLang to detectedCountryCode
                    } else {
                        "en" to "en_US"
                    }
                }
            }
            // English skips the locale API entirely, so setLocaleResult is not touched on this
            // path, and "en_US" is persisted directly.
            if (countryCode == "en_US") {
                // If the language is English (US), update the persistent data, set the locale, and get white-label info
                (application as IBradavoApplication).persistentData.putStringPersist(
                            "LANGUAGE_COMMAND_IQ",
                            "en_US")
                LocaleHelper.setLocale(application, lang)
                getWhitelabelInfo()
                return@launch
            }
            // Update the state to loading for setting the locale
            _setLocaleResult.value = BaseResponse.Loading()
            // Call the set locale API using the repository
            val response = authRepository.setLocale(dataRepository.userDetailFlow.first().token, LocaleRequestModel(countryCode))
            // The chosen country code is persisted only when the API succeeds, but the app locale
            // is still applied and white-label info still fetched after a failure.
            if (response is BaseResponse.Success) {
                // If the API call is successful, update the persistent data
                (application as IBradavoApplication).persistentData.putStringPersist(
                    "LANGUAGE_COMMAND_IQ",
                    countryCode)
            }
            // The response is published before the locale is applied and the white-label fetch
            // begins.
            _setLocaleResult.value = response
            LocaleHelper.setLocale(application, lang)
            getWhitelabelInfo()
        }

    }


    /**
     * Each branch replaces formState with a copy. Email and password edits are validated at once
     * so their error fields follow the input, while visibility and location changes are stored
     * without checks.
     */
    fun onEvent(event: MainEvent){
        when(event){
            is MainEvent.EmailChanged -> {
                formState = formState.copy(email = event.email)
                validateEmail()
            }

            is MainEvent.PasswordChanged -> {
                formState = formState.copy(password = event.password)
                validatePassword()
            }

            is MainEvent.VisiblePassword -> {
                formState = formState.copy(isVisiblePassword = event.isVisiblePassword)
            }

            is MainEvent.LocationChanged -> {
                formState = formState.copy(location = event.location)
            }

            is MainEvent.Submit -> {
                // && short-circuits, so when the email fails the password is not rechecked and its
                // error field keeps its previous value. Unlike submitForm, nothing is written to
                // loginResult on failure.
                if(validateEmail() && validatePassword()){
                    val model = createLoginRequest(formState.email, formState.password)
                    //API call will be made from here.
                    loginUser(model)
                }
            }
        }
    }

    /**
     * Blocks the caller while reading the stored deviceId. The FCM token comes from persistent
     * data and the country from the application's current resource locale. First and last names
     * are sent empty.
     */
    private fun createLoginRequest(
        email: String,
        password: String
    ): LoginRegistrationInputModel {

        return runBlocking {
            val deviceId = dataRepository.userDetailFlow.first().deviceId
            val fcmToken = (application as IBradavoApplication).persistentData.getStringPersist("key.fcm.token") // FCM token
            val country = application.resources.configuration.locale.country;
            val packageName = application.packageName

            val clientid = ""

            return@runBlocking LoginRegistrationInputModel(
                email = email,
                password = password,
                firstName = "",
                lastName = "",
                mobileDevice = LoginRegistrationMobileInputModel(
                    fcmToken, "android", "11111", country, deviceId, packageName
                )
            )
        }

    }

    /**
     * The use case's errorMessage is copied into formState whatever the outcome, so a passing
     * check replaces any earlier error with what the use case returns for success.
     */
    fun validateEmail(): Boolean{
        val emailResults = validateEmailUseCase.execute(formState.email)
        formState = formState.copy(emailError = emailResults.errorMessage)
        return emailResults.successful
    }

    /**
     * Same pattern as validateEmail, but it reads and writes the password fields, and submitForm
     * and the Submit event use its result to decide whether login proceeds.
     */
    fun validatePassword(): Boolean{
        val passwordResults = validatePasswordUseCase.execute(formState.password)
        formState = formState.copy(passwordError = passwordResults.errorMessage)
        return passwordResults.successful
    }
}
