/*
 * Holds the form for the final router setup step and calls the router setup endpoint. It also runs
 * the login, third-party router lookup, white-label branding and feature availability calls. Each
 * call publishes Loading and then the repository's result on its own StateFlow, and all five flows
 * are handed to combineApiStates when the view model is built. Successful login, router lookup and
 * white-label calls write fields into dataRepository, and later calls read them back with
 * userDetailFlow.first(). Form edits go through onEvent, while submitForm clears errors and then
 * checks model, MAC and serial in that order, stopping at the first failure.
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
import com.bradavo.home.uimodels.usecases.ValidateMacAddressUseCase
import com.bradavo.home.uimodels.usecases.ValidateRouterModelUseCase
import com.bradavo.home.uimodels.usecases.ValidateSerialNumberUseCase
import com.bradavo.network.BaseResponse

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The Application is kept for config lookups, the persisted notification token, the locale and
 * runtime state; the casts to IBradavoApplication throw ClassCastException if the running
 * application class does not implement it.
 */
class RouterSetupFinalStepViewModel(private val application: Application) :
    BaseViewModel(application) {

    /**
     * A HomeRepository is built per view model instance, while authRepository is the single
     * instance exposed by AuthLib.
     */
    private val homeRepository: HomeRepository = HomeRepository(application)
    private val authRepository = AuthLib.authRepository

    /**
     * Backed by Compose state, so each reassignment can trigger recomposition; every change in
     * this class replaces the whole object through copy instead of mutating it.
     */
    var formState by mutableStateOf(RouterSetupFormState())

    // Validation Use Cases
    private val validateMacAddressUseCase = ValidateMacAddressUseCase()
    private val validateSerialNumberUseCase = ValidateSerialNumberUseCase()
    private val validateRouterModelUseCase = ValidateRouterModelUseCase()

    // Login user
    private val _loginResult = MutableStateFlow<BaseResponse<LoginResponse>>(BaseResponse.Initial())
    val loginResult: StateFlow<BaseResponse<LoginResponse>> = _loginResult.asStateFlow()

    // Whitelabel info
    private val _whitelabelResult =
        MutableStateFlow<BaseResponse<WhiteLabelResponse>>(BaseResponse.Initial())
    val whitelabelResult: StateFlow<BaseResponse<WhiteLabelResponse>> =
        _whitelabelResult.asStateFlow()

    // Router Setup Response
    private val _routerSetupData = MutableStateFlow<BaseResponse<RouterSetupResponse>>(
        BaseResponse.Initial()
    )
    val routerSetupData: StateFlow<BaseResponse<RouterSetupResponse>> =
        _routerSetupData.asStateFlow()

    // Third party router Response
    private val _thirdPartyRouterInfoResult =
        MutableStateFlow<BaseResponse<RouterSubscriberInfoModel>>(BaseResponse.Initial())
    val thirdPartyRouterInfoResult: StateFlow<BaseResponse<RouterSubscriberInfoModel>> =
        _thirdPartyRouterInfoResult.asStateFlow()

    // Feature Availability Response
    private val _featureAvailability =
        MutableStateFlow<BaseResponse<DashboardAvailabilityModel>>(BaseResponse.Initial())
    val featureAvailability: StateFlow<BaseResponse<DashboardAvailabilityModel>> =
        _featureAvailability.asStateFlow()

    init {
        // Each label pairs with one public read-only flow; the private mutable flows behind them
        // are only written inside this class.
        combineApiStates(
            "ROUTER_SETUP" to routerSetupData,
            "THIRD_PARTY_ROUTER_INFO" to thirdPartyRouterInfoResult,
            "LOGIN_RESULT" to loginResult,
            "WHITELABEL_RESULT" to whitelabelResult,
            "FEATURE_AVAILABILITY" to featureAvailability
        )
    }

    /**
     * Calls Router Setup API
     */
    fun fetchRouterSetupAPI(
        macAddress: String,
        serialNumber: String
    ) {
        viewModelScope.launch {
            // Loading is set inside the coroutine, so it is published when the coroutine first
            // runs rather than before this function returns.
            _routerSetupData.value = BaseResponse.Loading()

            // Router setup authenticates with the stored accessToken, whereas getWhitelabelInfo
            // and featureAvailabilityApiCall send the stored token field.
            val authToken = dataRepository.userDetailFlow.first().accessToken
            val clientId = (application as IBradavoApplication).configuration
                .getStringConfig("apigee_client_id")

            val response = homeRepository.routerSetupAPI(
                token = authToken,
                clientId = clientId,
                macAddress = macAddress,
                serialNumber = serialNumber,
            )

            // The repository result is published unchanged, whether it is Success or Error.
            _routerSetupData.value = response
        }
    }

    /**
     * Calls third party router info API
     */
    fun getThirdPartyRouterDetails(
        clientId: String,
        accessToken: String,
        userId: String,
    ) {
        viewModelScope.launch {
            _thirdPartyRouterInfoResult.value = BaseResponse.Loading()

            val response = authRepository.getThirdPartyRouterInfoApigee(
                clientId, accessToken, userId
            )

            when (response) {
                is BaseResponse.Success -> {
                    // update proto
                    val data = response.data
                    // toString on a nullable value yields the text "null", so a null data or field
                    // is stored as that four-letter string rather than left empty.
                    dataRepository.updateOrgId(data?.orgId.toString())
                    dataRepository.updateSerialNumber(data?.fsan.toString())
                    dataRepository.updateSubscriberId(data?.subscriberId.toString())
                    dataRepository.updateSpid(data?.spId.toString())
                    // The flow is updated only after the four store updates have been called, so
                    // observers reacting to Success run after the router identifiers were written.
                    _thirdPartyRouterInfoResult.value = response
                }

                else -> {
                    _thirdPartyRouterInfoResult.value = response
                }
            }
        }
    }

    /**
     * Calls User Login API
     */
    fun loginUser() {
        // Unlike fetchRouterSetupAPI, Loading is set before launching, so it is already visible
        // when loginUser returns.
        _loginResult.value = BaseResponse.Loading()
        viewModelScope.launch {

            val deviceId = dataRepository.userDetailFlow.first().deviceId
            val fcm = (application as IBradavoApplication).persistentData
                .getStringPersist("key.fcm.token")
            // Only the country part of the configuration locale is sent, for example "US" for
            // en_US.
            val country = application.resources.configuration.locale.country
            val loginRequest = LoginRegistrationInputModel(
                dataRepository.userDetailFlow.first().email,
                dataRepository.userDetailFlow.first().password,
                "",
                "",
                LoginRegistrationMobileInputModel(
                    notificationToken = fcm,
                    os = "android",
                    msisdn = "11111",
                    locale = country,
                    id = deviceId.ifEmpty { "" },
                    packageName = application.packageName,
                )
            )
            val location = dataRepository.userDetailFlow.first().location
            // The environment is switched from the stored location before the client id and secret
            // below are read, so those two lookups happen after the switch.
            switchEnvironmentConfigs(location)

            val clientId = (application as IBradavoApplication).configuration
                .getStringConfig("apigee_client_id")
            val clientSecret = (application as IBradavoApplication).configuration
                .getStringConfig("apigee_client_secret")

            val response = authRepository.loginUserApigee(
                loginRequest = loginRequest,
                clientId = clientId,
                clientSecret = clientSecret,
            )

            when (response) {
                is BaseResponse.Success -> {
                    // update proto
                    val data = response.data
                    // Builds a new user record from the response; password and location are
                    // carried over from the currently stored record. The token gets a "Bearer "
                    // prefix, so a null token becomes "Bearer null", while string fields that are
                    // null fall back to "".
                    val user = UserDetailOuterClass.UserDetail.newBuilder()
                        .setSpid(data?.spId ?: "")
                        .setEmail(data?.email ?: "")
                        .setToken("Bearer ${data?.token}")
                        .setId(data?.userId ?: "")
                        .setDeviceId(data?.deviceId ?: "")
                        .setEmail(data?.email ?: "")
                        .setReferrer(data?.referrer ?: "")
                        .setLoginStatus(true)
                        .setPassword(dataRepository.userDetailFlow.first().password)
                        .setLocation(dataRepository.userDetailFlow.first().location)
                        .setAccessToken(data?.access_token ?: "")
                        .setIsBradavoDevice(data?.isBradavoDevice ?: false)
                        .build()
                    dataRepository.updateUserDetail(user)

                    // update runtime state.
                    (application as IBradavoApplication).runtimeState.putStringState(
                        "AUTHORIZATION",
                        value = "${data?.token}"
                    )
                    (application as IBradavoApplication).runtimeState.putStringState(
                        "ACCESS_TOKEN",
                        value = "${data?.access_token}"
                    )

                    _loginResult.value = response
                }

                else -> {
                    _loginResult.value = response
                }
            }
        }
    }

    /**
     * Calls whitelabel info api
     */
    fun getWhitelabelInfo() {
        // Loading is published synchronously before the stored spid is read.
        _whitelabelResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            val spid = dataRepository.userDetailFlow.first().spid
            when (spid.isEmpty()) {
                // An empty spid ends the call with Error(-1, ...) and no network request is made.
                true -> {
                    // No spid
                    _whitelabelResult.value = BaseResponse.Error(-1, "spid not available")
                }

                else -> {
                    val response = authRepository.getWhitelabelInfo(
                        token = dataRepository.userDetailFlow.first().token,
                        spid = spid
                    )

                    when (response) {
                        is BaseResponse.Success -> {
                            val data = response.data
                            // Branding is stored only when data is present and isActive is true;
                            // an inactive or empty result is still published as Success, so
                            // observers must check isActive themselves.
                            if (data != null && data.isActive) {
                                // update proto
                                dataRepository.updateAppIcon(data.appIcon.toString())
                                dataRepository.updateAppLogo(data.theme?.logo.toString())
                                dataRepository.updateAppName(data.appName.toString())
                                dataRepository.updatePrimaryColor(data.theme?.primaryColor.toString())
                                _whitelabelResult.value = response
                            } else {
                                _whitelabelResult.value = response
                            }
                        }

                        else -> {
                            _whitelabelResult.value = response
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets Loading, calls the dashboard availability endpoint with the stored token field, and
     * publishes the result as is.
     */
    fun featureAvailabilityApiCall() {
        viewModelScope.launch {
            _featureAvailability.value = BaseResponse.Loading()
            val authToken = dataRepository.userDetailFlow.first().token
            val response = homeRepository.dashboardAvailability(
                token = authToken
            )
            _featureAvailability.value = response
        }
    }

    /**
     * Validation for router setup
     */
    sealed class MainEvent {
        /**
         * The three change events only store a value in formState; only Submit runs validation.
         */
        data class MacAddressChanged(val macAddress: String) : MainEvent()

        data class RouterModelIndexChanged(val routerModelIndex: Int) : MainEvent()

        data class SerialNumberChanged(val serialNumber: String) : MainEvent()

        object Submit : MainEvent()
    }

    /**
     * A routerModelIndex of -1 means no model was picked, and an empty DynamicString marks a field
     * with no error.
     */
    data class RouterSetupFormState(
        val macAddress: String = "",
        val macAddressError: UiText = UiText.DynamicString(""),
        val serialNumber: String = "",
        val serialNumberError: UiText = UiText.DynamicString(""),
        val routerModelIndex: Int = -1,
        val routerModelError: UiText = UiText.DynamicString("")
    )

    /**
     * Carries only local validation failures from submitForm, as Error with httpCode 100 and the
     * message text in data; it is set back to Initial by clearErrors.
     */
    private val _validationErrors =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors: StateFlow<BaseResponse<HttpResponse>> = _validationErrors.asStateFlow()

    /**
     * Despite the name, this and the two shortcuts below only store the value through onEvent and
     * do not run the validation use cases.
     */
    fun validateMacAddress(macAddress: String) {
        onEvent(MainEvent.MacAddressChanged(macAddress))
    }

    fun validateSerialNumber(serialNumber: String) {
        onEvent(MainEvent.SerialNumberChanged(serialNumber))
    }

    fun validateRouterModel(modelIndex: Int) {
        onEvent(MainEvent.RouterModelIndexChanged(modelIndex))
    }

    /**
     * The Context parameter shadows the application property and is used only to resolve UiText
     * messages. Checks run in the order model, MAC, serial, and only the first failure is
     * published. For example, with routerModelIndex -1 and an empty MAC only the model error
     * appears, because the MAC and serial validators never run and their errors stay cleared.
     */
    fun submitForm(application: Context) {

        clearErrors()

        when {
            !validateRouterModel() -> {
                _validationErrors.value = BaseResponse.Error(
                    httpCode = 100,
                    data = formState.routerModelError.asString(application)
                )
            }

            !validateMacAddress() -> {
                _validationErrors.value = BaseResponse.Error(
                    httpCode = 100,
                    data = formState.macAddressError.asString(application)
                )
            }

            !validateSerialNumber() -> {
                _validationErrors.value = BaseResponse.Error(
                    httpCode = 100,
                    data = formState.serialNumberError.asString(application)
                )
            }

            else -> {
                // submit and fetch router setup api call
                fetchRouterSetupAPI(
                    formState.macAddress,
                    formState.serialNumber,
                )
            }
        }
    }

    private fun clearErrors() {
        // Clears all three field errors first, so messages from an earlier submit are not shown
        // next to fields that are not checked this time.
        formState = formState.copy(
            macAddressError = UiText.DynamicString(""),
            serialNumberError = UiText.DynamicString(""),
            routerModelError = UiText.DynamicString("")
        )
        // Resetting to Initial means a flow that held an error shows Initial once every check
        // passes.
        _validationErrors.value = BaseResponse.Initial()
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.MacAddressChanged -> {
                formState = formState.copy(macAddress = event.macAddress)
            }

            is MainEvent.SerialNumberChanged -> {
                formState = formState.copy(serialNumber = event.serialNumber)
            }

            is MainEvent.RouterModelIndexChanged -> {
                formState = formState.copy(routerModelIndex = event.routerModelIndex)
            }

            MainEvent.Submit -> {
                // && stops at the first failing validator, so later fields keep their previous
                // error text. This path does not clear errors or publish to validationErrors, and
                // it reports failures only through formState.
                if (validateRouterModel() && validateMacAddress() && validateSerialNumber()) {
                    fetchRouterSetupAPI(
                        formState.macAddress,
                        formState.serialNumber,
                    )
                }
            }
        }
    }

    /**
     * Each validator writes the use case's error message, which may be empty, into formState and
     * returns whether the check passed, so calling it changes state as well as answering.
     */
    fun validateMacAddress(): Boolean {
        val mac = validateMacAddressUseCase.execute(formState.macAddress)
        formState = formState.copy(macAddressError = mac.errorMessage)
        return mac.successful
    }

    fun validateSerialNumber(): Boolean {
        val serial = validateSerialNumberUseCase.execute(formState.serialNumber)
        formState = formState.copy(serialNumberError = serial.errorMessage)
        return serial.successful
    }

    fun validateRouterModel(): Boolean {
        val router = validateRouterModelUseCase.execute(formState.routerModelIndex)
        formState = formState.copy(routerModelError = router.errorMessage)
        return router.successful
    }

    /**
     * Fills all three fields in one copy, so only one state change is made; nothing is validated
     * here and existing error messages are left as they were.
     */
    fun updateValuesFromScanning(macAddress: String, serialNumber: String, routerModelIndex: Int) {
        formState = formState.copy(
            macAddress = macAddress,
            serialNumber = serialNumber,
            routerModelIndex = routerModelIndex
        )
    }
}
