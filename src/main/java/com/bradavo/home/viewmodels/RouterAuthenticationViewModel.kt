/*
 * Drives a router-onboarding screen: it validates an account typed into a Compose form, then
 * requests secure router onboarding, and separately logs the user in through Apigee, loads
 * white-label branding, third-party router details and dashboard feature availability. Each
 * network call follows one pattern: publish Loading into a private MutableStateFlow, await a
 * repository call, then publish the returned BaseResponse. These flows are exposed read-only and
 * registered together in init. Tokens, spid, email and location are read from the first emission
 * of the user detail flow in dataRepository. Login, third-party lookup and active white-label
 * results write back into that store. White-label needs a spid there, so it only proceeds once a
 * spid is stored.
 */
package com.bradavo.home.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.model.LoginRegistrationInputModel
import com.bradavo.auth.model.LoginRegistrationMobileInputModel
import com.bradavo.auth.model.LoginResponse
import com.bradavo.auth.model.RouterSubscriberInfoModel
import com.bradavo.auth.model.WhiteLabelResponse
import com.bradavo.auth.proto.UserDetailOuterClass
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.RouterSetupResponse
import com.bradavo.home.repo.HomeRepository
import com.bradavo.home.uimodels.usecases.ValidateAccountUseCase
import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RouterAuthenticationViewModel(private val application: Application) : BaseViewModel(application=application) {

    private val homeRepository = HomeRepository(application)
    private val authRepository = AuthLib.authRepository

    /**
     * Compose-observed form state. Every change goes through copy() and assigns a whole new
     * object, so the setter fires and the UI recomposes.
     */
    var formState by mutableStateOf(RouterAuthenticationFormState())

    // UseCase for validating the account
    private val validateAccountUseCase = ValidateAccountUseCase()

    /**
     * Every result flow starts at Initial, moves to Loading when its call starts, and ends holding
     * whatever BaseResponse the repository returned, Success or otherwise.
     */
    private val _loginResult = MutableStateFlow<BaseResponse<LoginResponse>>(BaseResponse.Initial())
    val loginResult: StateFlow<BaseResponse<LoginResponse>> = _loginResult.asStateFlow()

    private val _whitelabelResult = MutableStateFlow<BaseResponse<WhiteLabelResponse>>(BaseResponse.Initial())
    val whitelabelResult = _whitelabelResult.asStateFlow()

    private val _routerSetupData = MutableStateFlow<BaseResponse<RouterSetupResponse>>(BaseResponse.Initial())
    /**
     * The getter builds a fresh read-only view on each access, but every view wraps the same
     * underlying flow, so all collectors see the same values.
     */
    val routerSetupData get() = _routerSetupData.asStateFlow()

    private val _thirdPartyRouterInfoResult =
        MutableStateFlow<BaseResponse<RouterSubscriberInfoModel>>(BaseResponse.Initial())
    val thirdPartyRouterInfoResult = _thirdPartyRouterInfoResult.asStateFlow()

    private val _featureAvailability = MutableStateFlow<BaseResponse<DashboardAvailabilityModel>>(BaseResponse.Initial())
    val featureAvailability get() = _featureAvailability.asStateFlow()

    // Observe validation errors
    private val _validationErrors = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors get() = _validationErrors.asStateFlow()

    init {
        // Hands the five result flows to combineApiStates from the base class, each under a string
        // label. The validation error flow is not among them.
        combineApiStates(
            "ROUTER_SETUP" to routerSetupData,
            "THIRD_PARTY_ROUTER_INFO" to thirdPartyRouterInfoResult,
            "LOGIN_RESULT" to loginResult,
            "WHITELABEL_RESULT" to whitelabelResult,
            "FEATURE_AVAILABILITY" to featureAvailability
        )
    }

    fun fetchRouterSetupAPI(account: String) {
        viewModelScope.launch {
            // Here Loading is set inside the coroutine, whereas loginUser and getWhitelabelInfo
            // set it before launching, so observers see it immediately on call.
            _routerSetupData.value = BaseResponse.Loading()
            // Combines the stored token with org, MAC address and serial number read from the
            // application's runtime state by key. The repository result then replaces Loading.
            _routerSetupData.value = homeRepository.secureOnboardRouter(
                token = dataRepository.getUserDetailFlow().first().token,
                account = account,
                orgId = (application as IBradavoApplication).getRuntimeState()
                    .getStringState("RUNTIME_STATE_ORG"),
                macAddress = (application as IBradavoApplication).getRuntimeState()
                    .getStringState("RUNTIME_STATE_MAC_ADDRESS"),
                serialNumber = (application as IBradavoApplication).getRuntimeState()
                    .getStringState("RUNTIME_STATE_SERIAL_NUMBER")
            )
        }
    }

    fun getThirdPartyRouterDetails(clientId: String, accessToken: String, userId: String) {
        viewModelScope.launch {
            _thirdPartyRouterInfoResult.value = BaseResponse.Loading()
            val response =
                authRepository.getThirdPartyRouterInfoApigee(clientId, accessToken, userId)
            when (response) {
                is BaseResponse.Success -> {
                    // Stores org, serial (fsan), subscriber and spid from the response before the
                    // Success is published, so a collector reacting to Success finds them already
                    // saved.
                    dataRepository.updateOrgId(response.data?.orgId.toString())
                    dataRepository.updateSerialNumber(response.data?.fsan.toString())
                    dataRepository.updateSubscriberId(response.data?.subscriberId.toString())
                    dataRepository.updateSpid(response.data?.spId.toString())
                    _thirdPartyRouterInfoResult.value = response
                }

                else -> {
                    _thirdPartyRouterInfoResult.value = response
                }
            }
        }
    }

    fun loginUser() {
        // Set synchronously so loginResult shows Loading before the coroutine even starts.
        _loginResult.value = BaseResponse.Loading()

        viewModelScope.launch {
            val loginRegistrationMobileData = LoginRegistrationMobileInputModel(
                notificationToken = (application as IBradavoApplication).getPersistentData()
                    .getStringPersist("key.fcm.token"),
                os = "android",
                msisdn = "11111",
                locale = application.resources.configuration.locale.country,
                id  = dataRepository.getUserDetailFlow().first().deviceId.takeIf { it.isNotEmpty() } ?: "",
                packageName = application.packageName
            )
            // Email and password come from the stored user detail rather than from the form. First
            // and last name are sent empty.
            val loginRegistrationModalData = LoginRegistrationInputModel(
                email = dataRepository.getUserDetailFlow().first().email.toString(),
                password = dataRepository.getUserDetailFlow().first().password.toString(),
                firstName = "",
                lastName = "",
                mobileDevice = loginRegistrationMobileData
            )
            // The location is read first because the environment switch must run before the Apigee
            // client id and secret are read and the login request is sent.
            val location = dataRepository.getUserDetailFlow().first().location
            // Switch the location before login
            switchEnvironmentConfigs(location)
            // Apigee Clients ID and Secret Key
            val clientId =
                (application as IBradavoApplication).getConfiguration()
                    .getStringConfig("apigee_client_id")
            val clientSecret =
                (application as IBradavoApplication).getConfiguration()
                    .getStringConfig("apigee_client_secret")

            when (val resp =
                authRepository.loginUserApigee(loginRegistrationModalData, clientId, clientSecret)) {
                is BaseResponse.Success -> {
                    // The stored token gets a "Bearer " prefix while the runtime AUTHORIZATION
                    // entry below keeps the raw token. Password and location are carried over from
                    // the stored user detail, not taken from the response. Protobuf builder
                    // setters reject null, so a response without data stores empty strings.
                    val userDetail = UserDetailOuterClass.UserDetail.newBuilder()
                        .setSpid(resp.data?.spId ?: "")
                        .setEmail(resp.data?.email ?: "")
                        .setToken("Bearer " + resp.data?.token)
                        .setId(resp.data?.userId ?: "")
                        .setDeviceId(resp.data?.deviceId ?: "")
                        .setEmail(resp.data?.email ?: "")
                        .setReferrer(resp.data?.referrer ?: "")
                        .setLoginStatus(true)
                        .setPassword(dataRepository.getUserDetailFlow().first().password)
                        .setLocation(dataRepository.getUserDetailFlow().first().location)
                        .setAccessToken(resp.data?.access_token ?: "")
                        .setIsBradavoDevice(resp.data?.isBradavoDevice ?: false).build()

                    // The user detail and the AUTHORIZATION and ACCESS_TOKEN runtime entries are
                    // all written before loginResult becomes Success.
                    dataRepository.updateUserDetail(userDetail = userDetail)
                    (application).getRuntimeState()
                        .putStringState("AUTHORIZATION",  resp.data?.token.toString())
                    (application).getRuntimeState()
                        .putStringState("ACCESS_TOKEN",  resp.data?.access_token.toString())
                    _loginResult.value = resp
                }

                else -> {
                    _loginResult.value = resp
                }
            }
        }
    }

    fun getWhitelabelInfo() {
        _whitelabelResult.value = BaseResponse.Loading()

        viewModelScope.launch {
            val spid = dataRepository.getUserDetailFlow().first().spid

            // With no stored spid, for example before any login has saved one, no request is made
            // and the flow gets an Error with code -1.
            if (spid.isEmpty()) {
                _whitelabelResult.value =
                    BaseResponse.Error(errorCode = -1, errorBody = "spid not available")
                return@launch
            }
            val token = dataRepository.getUserDetailFlow().first().token
            // Make the call to the repository
            when (val resp = authRepository.getWhitelabelInfo(token, spid)) {
                is BaseResponse.Success -> {
                    // Branding is saved only when the response marks the white label active. An
                    // inactive Success is still published unchanged.
                    if (resp.data?.isActive == true) {
                        dataRepository.updateAppIcon(resp.data?.appIcon.toString())
                        dataRepository.updateAppLogo(resp.data?.theme?.logo.toString())
                        dataRepository.updateAppName(resp.data?.appName.toString())
                        dataRepository.updatePrimaryColor(resp.data?.theme?.primaryColor.toString())
                    }

                    _whitelabelResult.value = resp
                }

                else -> {
                    _whitelabelResult.value = resp
                }
            }
        }
    }

    fun featureAvailabilityApiCall() {
        viewModelScope.launch {
            _featureAvailability.value = BaseResponse.Loading()
            val token = dataRepository.getUserDetailFlow().first().token
            // Sends the stored token as-is. After loginUser that token already carries the Bearer
            // prefix.
            _featureAvailability.value = homeRepository.dashboardAvailability(token)
        }
    }

    // Triggered when account changes
    fun validateAccount(account: String) {
        // Despite its name, this only records the new account in formState through the
        // AccountChanged event. No validation runs here.
        onEvent(MainEvent.AccountChanged(account))
    }

    /**
     * The Context parameter shadows the application field and is used only to resolve the error
     * text.
     */
    fun submitForm(application: Context) {
        // Errors are cleared first so a stale message or Error from an earlier submit is gone
        // before the new check.
        clearErrors()

        // An invalid account publishes Error code 100 with the use case's message on
        // validationErrors. A valid one starts the router setup call.
        if (!validateAccount()) {
            _validationErrors.value = BaseResponse.Error(
                errorCode = 100,
                errorBody = formState.accountError.asString(application)
            )
        } else {
            fetchRouterSetupAPI(formState.account)
        }
    }

    private fun clearErrors() {
        // Resets the visible error to an empty dynamic string and the validationErrors flow to
        // Initial.
        formState = formState.copy(accountError = UiText.DynamicString(""))
        _validationErrors.value = BaseResponse.Initial()
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.AccountChanged -> {
                formState = formState.copy(account = event.account)
            }

            is MainEvent.Submit -> {
                // Unlike submitForm, this path neither clears nor publishes validationErrors. A
                // failure shows only through formState.accountError.
                if (validateAccount()) {
                    fetchRouterSetupAPI(formState.account)
                }
            }
        }
    }

    /**
     * Runs the use case on the current formState.account and always stores its errorMessage, so a
     * passing result also overwrites any previous error. Returns the use case's success flag.
     */
    fun validateAccount(): Boolean {
        val accountResult = validateAccountUseCase.execute(formState.account)

        formState = formState.copy(accountError = accountResult.errorMessage)

        return accountResult.successful
    }


    /**
     * Holds the raw account text and its error. Both default to empty, so a fresh form shows no
     * error.
     */
    data class RouterAuthenticationFormState(
        val account: String = "",
        val accountError: UiText = UiText.DynamicString("") // externalized error message
    )

    // Events
    sealed class MainEvent {
        /**
         * Carries the latest account text typed by the user.
         */
        data class AccountChanged(val account: String) : MainEvent()
        /**
         * Asks for validation of the current account and, if it passes, the router setup call.
         */
        object Submit : MainEvent()
    }
}
