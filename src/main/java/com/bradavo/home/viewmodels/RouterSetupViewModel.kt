/*
 * Manages a router-setup screen: it keeps the MAC address, serial number and router model index in
 * a Compose form state, checks them with three validation use cases, and runs the related network
 * calls. Each call publishes a BaseResponse through its own StateFlow, which starts as Initial and
 * is set to Loading before the request. Five of these flows are registered with combineApiStates
 * when the object is created. Field validation failures go to a separate flow instead. submitForm
 * checks model, then MAC, then serial, stops at the first failure, and then writes the normalized
 * values to runtime state before either calling the setup API or opening the next screen. Login
 * and branding calls read the stored user detail and write their results back to it.
 */
package com.bradavo.home.viewmodels

import android.app.Application
import android.content.Context
import android.content.Intent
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
import com.bradavo.auth.proto.UserDetailOuterClass.UserDetail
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

class RouterSetupViewModel(
    private val application: Application
) : BaseViewModel(application) {
    private val homeRepository = HomeRepository(application)
    private val authRepository = AuthLib.authRepository
    /**
     * Each change replaces the whole immutable copy, so readers of this Compose state always see
     * values and error texts that belong together.
     */
    var formState by mutableStateOf(RouterSetupFormState())

    private val validateMacAddressUseCase = ValidateMacAddressUseCase()
    private val validateSerialNumberUseCase = ValidateSerialNumberUseCase()
    private val validateRouterModelUseCase = ValidateRouterModelUseCase()

    private val _loginResult = MutableStateFlow<BaseResponse<LoginResponse>>(BaseResponse.Initial())
    val loginResult: StateFlow<BaseResponse<LoginResponse>> = _loginResult.asStateFlow()

    private val _whitelabelResult =
        MutableStateFlow<BaseResponse<WhiteLabelResponse>>(BaseResponse.Initial())
    val whitelabelResult: StateFlow<BaseResponse<WhiteLabelResponse>> =
        _whitelabelResult.asStateFlow()

    /**
     * Kept private and exposed read-only through the routerSetupData getter, like the other
     * request flows.
     */
    private val _routerSetupData =
        MutableStateFlow<BaseResponse<RouterSetupResponse>>(BaseResponse.Initial())

    private val _thirdPartyRouterInfoResult =
        MutableStateFlow<BaseResponse<RouterSubscriberInfoModel>>(BaseResponse.Initial())
    val thirdPartyRouterInfoResult: StateFlow<BaseResponse<RouterSubscriberInfoModel>> =
        _thirdPartyRouterInfoResult.asStateFlow()

    private val _featureAvailability =
        MutableStateFlow<BaseResponse<DashboardAvailabilityModel>>(BaseResponse.Initial())

    // Separate StateFlow for validation errors to avoid triggering loading state
    private val _validationErrors = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())

    val routerSetupData: StateFlow<BaseResponse<RouterSetupResponse>>
        get() = _routerSetupData.asStateFlow()

    val featureAvailability: StateFlow<BaseResponse<DashboardAvailabilityModel>>
        get() = _featureAvailability.asStateFlow()

    // Dedicated StateFlow for validation errors
    val validationErrors: StateFlow<BaseResponse<HttpResponse>>
        get() = _validationErrors.asStateFlow()

    init {
        // Registers the request flows under fixed string keys; validationErrors is left out of
        // this set.
        combineApiStates(
            Pair("ROUTER_SETUP", routerSetupData),
            Pair("THIRD_PARTY_ROUTER_INFO", thirdPartyRouterInfoResult),
            Pair("LOGIN_RESULT", loginResult),
            Pair("WHITELABEL_RESULT", whitelabelResult),
            Pair("FEATURE_AVAILABILITY", featureAvailability)
        )
    }

    /**
     * The token comes from the accessToken field of the current stored user detail, taken as the
     * first emission. Whatever the repository returns, success or error, replaces the Loading
     * value.
     */
    fun fetchRouterSetupAPI(macAddress: String, serialNumber: String) {
        viewModelScope.launch {
            _routerSetupData.value = BaseResponse.Loading()
            val token =
                dataRepository.userDetailFlow.first().accessToken
            val apigeeKey =
                (application as IBradavoApplication).configuration.getStringConfig("apigee_client_id")
            val response = homeRepository.routerSetupAPI(
                token,
                apigeeKey,
                macAddress,
                serialNumber
            )
            _routerSetupData.value = response
        }
    }

    /**
     * Persistence happens only on Success. Any other response is published at once and the stored
     * ids stay as they were.
     */
    fun getThirdPartyRouterDetails(clientId: String, accessToken: String, userId: String) {
        viewModelScope.launch {
            _thirdPartyRouterInfoResult.value = BaseResponse.Loading()
            val response =
                authRepository.getThirdPartyRouterInfoApigee(clientId = clientId, accessToken, userId)
            if (response !is BaseResponse.Success) {
                _thirdPartyRouterInfoResult.value = response
                return@launch
            }
            val responseData = response.data
            // toString on a null value yields the text "null", so a missing field is stored as
            // that word rather than as an empty string.
            dataRepository.updateOrgId(responseData?.orgId.toString())
            dataRepository.updateSerialNumber(responseData?.fsan.toString())
            dataRepository.updateSubscriberId(responseData?.subscriberId.toString())
            dataRepository.updateSpid(responseData?.spId.toString())
            _thirdPartyRouterInfoResult.value = response
        }
    }

    /**
     * Loading is set before the coroutine starts, so observers see it at once, even before the
     * stored user detail is read.
     */
    fun loginUser() {
        _loginResult.value = BaseResponse.Loading()
        viewModelScope.launch {

            val deviceId =
                dataRepository.userDetailFlow.first().deviceId
            val fcmToken =
                (application as IBradavoApplication).persistentData.getStringPersist("key.fcm.token")
            // Sends only the country part of the device locale, for example "US" for en_US.
            val locale = application.resources.configuration.locale.country

            val mobileValue = LoginRegistrationMobileInputModel(
                fcmToken,
                "android",
                "11111",
                locale,
                if (deviceId.isEmpty()) "" else deviceId,
                application.packageName
            )

            val loginRegistrationInputModel = LoginRegistrationInputModel(
                dataRepository.userDetailFlow.first().email,
                dataRepository.userDetailFlow.first().password,
                "",
                "",
                mobileValue
            )
            // Called before the apigee client id and secret are read, so those configuration reads
            // come after the switch to the stored location.
            switchEnvironmentConfigs(dataRepository.userDetailFlow.first().location)
            val apigeeClientId =
                (application as IBradavoApplication).configuration.getStringConfig("apigee_client_id")
            val apigeeClientSecretKey =
                (application as IBradavoApplication).configuration.getStringConfig("apigee_client_secret")

            val response = authRepository.loginUserApigee(
                loginRegistrationInputModel,
                apigeeClientId,
                apigeeClientSecretKey
            )
            // On failure the stored user detail and the runtime tokens are left unchanged.
            if (response !is BaseResponse.Success) {
                _loginResult.value = response
                return@launch
            }
            val data = response.data
            // Absent response fields become "". The token gets a "Bearer " prefix, so a null token
            // is stored as "Bearer null". Password and location are copied over from the stored
            // detail, and loginStatus is forced to true.
            val userDetail: UserDetail =
                UserDetail.newBuilder()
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
                    .setIsBradavoDevice(data?.isBradavoDevice == true)
                    .build()
            dataRepository.updateUserDetail(userDetail)
            // Runtime state gets the raw token without the "Bearer " prefix. A null value is
            // stored as "null".
            val runtimeState = (application as IBradavoApplication).runtimeState
            runtimeState.putStringState("AUTHORIZATION", data?.token.toString())
            runtimeState.putStringState(
                "ACCESS_TOKEN",
                data?.access_token.toString()
            )
            // Success is published only after the user detail and runtime tokens are written, so
            // observers can read them straight away.
            _loginResult.value = response
        }
    }

    /**
     * An empty spid ends the call with error code -1 and no network request.
     */
    fun getWhitelabelInfo() {
        _whitelabelResult.value = BaseResponse.Loading()
        viewModelScope.launch {
            val spid = dataRepository.userDetailFlow.first().spid
            if (spid.isEmpty()) {
                _whitelabelResult.value = BaseResponse.Error(
                    errorCode = -1,
                    message = "spid not available"
                )
                return@launch
            }
            // This is the token field that loginUser fills with the "Bearer " prefix, not the
            // accessToken field.
            val token = dataRepository.userDetailFlow.first().token
            val response = authRepository.getWhitelabelInfo(token, spid)
            if (response !is BaseResponse.Success) {
                _whitelabelResult.value = response
                return@launch
            }
            val data = response.data
            // A null body or an inactive label still publishes the Success response, but no
            // branding values are stored.
            if (data?.isActive != true) {
                _whitelabelResult.value = response
                return@launch
            }
            // data is known to be non-null here because of the isActive check above.
            dataRepository.updateAppIcon(
                data.appIcon.toString()
            )
            dataRepository.updateAppLogo(data.theme?.logo.toString())
            dataRepository.updateAppName(data.appName.toString())
            dataRepository.updatePrimaryColor(
                data.theme?.primaryColor.toString()
            )
            _whitelabelResult.value = response

        }
    }

    /**
     * Uses the stored token field, which carries the "Bearer " prefix, not accessToken.
     */
    fun featureAvailabilityApiCall() {
        viewModelScope.launch {
            _featureAvailability.value = BaseResponse.Loading()
            val token =
                dataRepository.userDetailFlow.first().token
            _featureAvailability.value = homeRepository.dashboardAvailability(token)
        }
    }

    /**
     * This overload, and the two below it, only record the new value through onEvent. The checks
     * run in the no-argument overloads.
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
     * The parameter named application is the Context used to resolve error texts and to start the
     * activity. Runtime state comes from this.application. Only the first failing field gets an
     * error, as a BaseResponse.Error with code 100. Later fields are not checked and keep the
     * empty error set by clearErrors.
     */
    fun submitForm(application: Context) {
        clearErrors()

        // Validate model first
        if (!validateRouterModel()) {
            _validationErrors.value = BaseResponse.Error(100, formState.routerModelError.asString(application))
            return
        }

        // Validate MAC address
        if (!validateMacAddress()) {
            _validationErrors.value = BaseResponse.Error(100, formState.macAddressError.asString(application))
            return
        }

        // Validate serial number
        if (!validateSerialNumber()) {
            _validationErrors.value = BaseResponse.Error(100, formState.serialNumberError.asString(application))
            return
        }

        val runtimeState = (this.application as IBradavoApplication).runtimeState
        // Both branches store the same three values. Only onboard flow state 3 calls the setup
        // API. Any other value opens the first router-setup page.
        if (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 3) {
            runtimeState.putStringState(
                "RUNTIME_STATE_MAC_ADDRESS",
                formState.macAddress.trim().replace(":", "").chunked(2).joinToString(":")
            )
            runtimeState.putStringState(
                "RUNTIME_STATE_SERIAL_NUMBER",
                formState.serialNumber
            )
            runtimeState.putIntState(
                "RUNTIME_STATE_ROUTER_MODEL",
                formState.routerModelIndex
            )
            // The API gets the form's MAC address as the user typed it, not the regrouped form
            // stored above.
            fetchRouterSetupAPI(formState.macAddress, formState.serialNumber)
        } else {
            runtimeState.putStringState(
                "RUNTIME_STATE_MAC_ADDRESS",
                formState.macAddress.trim().replace(":", "").chunked(2).joinToString(":")
            )
            runtimeState.putStringState(
                "RUNTIME_STATE_SERIAL_NUMBER",
                formState.serialNumber
            )
            runtimeState.putIntState(
                "RUNTIME_STATE_ROUTER_MODEL",
                formState.routerModelIndex
            )

            // The intent is limited to this app's package, so only a matching activity in this app
            // can handle the action.
            application.startActivity(
                Intent("com.bradavo.home.ROUTER_SETUP_FIRST_PAGE")
                    .setPackage(this.application.packageName)
            )
        }

    }

    /**
     * Runs the same ordered checks and error publishing as submitForm, but stores nothing in
     * runtime state and starts no request or screen. It returns true only when all three checks
     * pass.
     */
    fun submitFormWithoutApi(application: Context): Boolean {
        clearErrors()

        // Validate model first
        if (!validateRouterModel()) {
            _validationErrors.value = BaseResponse.Error(100, formState.routerModelError.asString(application))
            return false
        }

        // Validate MAC address
        if (!validateMacAddress()) {
            _validationErrors.value = BaseResponse.Error(100, formState.macAddressError.asString(application))
            return false
        }

        // Validate serial number
        if (!validateSerialNumber()) {
            _validationErrors.value = BaseResponse.Error(100, formState.serialNumberError.asString(application))
            return false
        }

        return true
    }

    /**
     * Resetting the flow to Initial means a later Error counts as a new change from Initial, even
     * if it matches the previous one.
     */
    private fun clearErrors() {
        formState = formState.copy(
            macAddressError = UiText.DynamicString(""),
            serialNumberError = UiText.DynamicString(""),
            routerModelError = UiText.DynamicString("")
        )
        // Clear any existing validation errors
        _validationErrors.value = BaseResponse.Initial()
    }

    /**
     * Change events only store the value. Submit checks the fields in the same order as
     * submitForm, with && stopping at the first failure, but it publishes nothing to
     * validationErrors and skips runtime state.
     */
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

            is MainEvent.Submit -> {
                if (validateRouterModel() && validateMacAddress() && validateSerialNumber()) {
                    // Proceed with submission
                    fetchRouterSetupAPI(formState.macAddress, formState.serialNumber)
                }

            }
        }
    }

    /**
     * Writes the use case's error message into the form whether or not the check passed, so a
     * passing result also replaces any earlier error text.
     */
    fun validateMacAddress(): Boolean {
        val result = validateMacAddressUseCase.execute(formState.macAddress)
        formState = formState.copy(macAddressError = result.errorMessage)
        return result.successful
    }

    fun validateSerialNumber(): Boolean {
        val result = validateSerialNumberUseCase.execute(formState.serialNumber)
        formState = formState.copy(serialNumberError = result.errorMessage)
        return result.successful
    }

    fun validateRouterModel(): Boolean {
        val result = validateRouterModelUseCase.execute(formState.routerModelIndex)
        formState = formState.copy(routerModelError = result.errorMessage)
        return result.successful
    }

    /**
     * Sets all three fields in one copy without validating them, then logs the values and the
     * resulting form state under the "QRScanning" tag.
     */
    fun updateValuesFromScanning(
        macAddress: String,
        serialNumber: String,
        routerModelIndex: Int
    ) {
        formState = formState.copy(
            macAddress = macAddress,
            serialNumber = serialNumber,
            routerModelIndex = routerModelIndex
        )
        (application as IBradavoApplication).logger.logD(
            "QRScanning",
            "$macAddress $serialNumber $routerModelIndex $formState"
        )
    }

    /**
     * The model index starts at -1, before any model is chosen, and every error text starts as an
     * empty dynamic string.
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
     * Submit is an object because it carries no data. The other events each carry the single new
     * value for one form field.
     */
    sealed class MainEvent {
        data class MacAddressChanged(val macAddress: String) : MainEvent()
        data class SerialNumberChanged(val serialNumber: String) : MainEvent()
        data class RouterModelIndexChanged(val routerModelIndex: Int) : MainEvent()
        object Submit : MainEvent()
    }
}
