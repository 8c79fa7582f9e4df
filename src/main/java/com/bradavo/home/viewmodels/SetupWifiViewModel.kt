/*
 * Backs a Wi-Fi setup screen. It loads the router map, the primary SSID and the encryption type
 * into state flows, and it keeps an editable network form in a Compose state. Field edits go
 * through onEvent, which copies each new value into networkEditState and revalidates the SSID or
 * password. submit clears old errors, reports the first failed check through validationErrors, and
 * otherwise dispatches Save, which validates again before sending the update. Each request marks
 * its flow Loading before waiting for the user token.
 */
package com.bradavo.home.viewmodels

import android.app.Application
import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.RouterSsidPrimaryPlaceInput
import com.bradavo.home.repo.HomeRepository
import com.bradavo.networkui.usecase.ValidatePasswordUseCases
import com.bradavo.networkui.usecase.ValidateSsidUseCase
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.repo.NetworkRepository
import com.bradavo.uitoolkit.compose.models.SecurityType

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SetupWifiViewModel(private val application: Application) : BaseViewModel(application) {
    private val networkRepository: NetworkRepository = NetworkRepository(application)
    private val homeRepository: HomeRepository = HomeRepository(application)
    private val validateSsidUseCase = ValidateSsidUseCase()
    private val validatePasswordUseCase = ValidatePasswordUseCases()
    /**
     * Holds the whole form, including field values and error texts; every change in this class
     * replaces it with a copy, so Compose sees a new value on each edit.
     */
    var networkEditState: MutableState<NetworkEditState> = mutableStateOf(NetworkEditState())

    private val _routerMapState = MutableStateFlow<BaseResponse<DashboardRouterMapModel>>(BaseResponse.Initial())
    private val _primaryNetwork = MutableStateFlow<BaseResponse<RouterSsidPrimaryResponseModel>>(BaseResponse.Initial())
    private val _routerEncryptionType = MutableStateFlow<BaseResponse<RouterEncryptionTypeResponse>>(BaseResponse.Initial())
    private val _routerPrimaryUpdate = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    /**
     * Carries only local form-validation failures from submit, as Error with errorType 100;
     * clearErrors resets it to Initial.
     */
    private val _validationErrors = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors: StateFlow<BaseResponse<HttpResponse>> = _validationErrors.asStateFlow()

    var isBradavoDevice = false

    val routerMapState: StateFlow<BaseResponse<DashboardRouterMapModel>> = _routerMapState.asStateFlow()

    val primaryNetwork: StateFlow<BaseResponse<RouterSsidPrimaryResponseModel>> = _primaryNetwork.asStateFlow()
    val routerEncryptionType: StateFlow<BaseResponse<RouterEncryptionTypeResponse>> = _routerEncryptionType.asStateFlow()
    val routerPrimaryUpdate: StateFlow<BaseResponse<HttpResponse>> = _routerPrimaryUpdate.asStateFlow()

    init {
        // Registers the four request flows with combineApiStates under fixed string keys.
        combineApiStates(
            Pair("ROUTER_MAP", routerMapState),
            Pair("PRIMARY_NETWORK", primaryNetwork),
            Pair("ENCRYPTION_TYPE", routerEncryptionType),
            Pair("PRIMARY_NETWORK_UPDATE", routerPrimaryUpdate)
        )
    }

    fun fetchRouterMap() {
        viewModelScope.launch {
            _routerMapState.value = BaseResponse.Loading()
            // first() suspends until the user detail flow emits, and its token is then used for
            // the call; Loading is set beforehand, so the wait counts as loading.
            val result = homeRepository.dashboardRouterMap(dataRepository.userDetailFlow.first().token)
            _routerMapState.value = result
        }
    }

    fun loadEncryptionType() {
        viewModelScope.launch {
            _routerEncryptionType.value = BaseResponse.Loading()
            val result = networkRepository.routerEncryptionType(dataRepository.userDetailFlow.first().token)
            _routerEncryptionType.value = result
        }
    }

    fun loadSsidPrimary() {
        viewModelScope.launch {
            _primaryNetwork.value = BaseResponse.Loading()
            val result = networkRepository.routerSsidPrimary(dataRepository.userDetailFlow.first().token)
            _primaryNetwork.value = result
        }
    }

    private fun saveButton() {
        // Security type "0" is sent with an empty password
        val password = if (networkEditState.value.securityType == "0") "" else networkEditState.value.password
        val ssidInput = networkEditState.value.ssid
        // A non-numeric type falls back to 0, e.g. "" or "abc" gives 0, while the password
        // blanking above checks only the exact string "0".
        val securityType = networkEditState.value.securityType.toIntOrNull() ?: 0
        val routerId = networkEditState.value.routerId
        val place = networkEditState.value.place

        // The constructor arguments are positional in the order securityType, password, routerId,
        // place, ssid, so a reorder would send fields under the wrong names.
        val input = RouterSsidPrimaryPlaceInput(securityType, password, routerId, place, ssidInput)
        // The input is built before launching, so edits made while the token is awaited do not
        // change this request.
        viewModelScope.launch {
            _routerPrimaryUpdate.value = BaseResponse.Loading()
            _routerPrimaryUpdate.value = homeRepository.routerSsidUpdateWithPlace(dataRepository.userDetailFlow.first().token, input)
        }
    }

    // Input longer than the allowed length is ignored
    fun validateSsid(ssid: String) {
        // 32 is the upper bound, e.g. a 33-character string is dropped, the stored SSID keeps its
        // previous value and no error text is set.
        if (ssid.length <= 32) {
            onEvent(MainEvent.SsidChanged(ssid = ssid))
        }
    }

    fun validatePassword(password: String) {
        // Same pattern with a 63-character bound: longer input leaves the stored password
        // unchanged.
        if (password.length <= 63) {
            onEvent(MainEvent.PasswordChanged(password = password))
        }
    }

    fun securityUpdated(security: SecurityType) {
        onEvent(MainEvent.SecurityChanged(security = security))
    }

    fun placeUpdated(place: String) {
        onEvent(MainEvent.PlaceChanged(place = place))
    }

    /**
     * The context is needed only to turn the UiText error messages into plain strings for
     * validationErrors.
     */
    fun submit(context: Context) {
        clearErrors()

        // This calls the private no-argument overload, which checks the stored SSID and writes
        // ssidError as a side effect.
        if (!validateSsid()) {
            _validationErrors.value = BaseResponse.Error(
                errorType = 100,
                errorDesc = networkEditState.value.ssidError.asString(context)
            )
            return
        }

        if (!validatePassword()) {
            _validationErrors.value = BaseResponse.Error(
                errorType = 100,
                errorDesc = networkEditState.value.passwordError.asString(context)
            )
            return
        }
        // Save runs both validations again before saving, so the error fields are recomputed once
        // more.
        onEvent(MainEvent.Save)
    }

    private fun clearErrors() {
        // Empty dynamic strings stand for "no error" in all three fields; securityTypeError is not
        // set anywhere else in this class.
        networkEditState.value = networkEditState.value.copy(
            ssidError = UiText.DynamicString(""),
            passwordError = UiText.DynamicString(""),
            securityTypeError = UiText.DynamicString("")
        )
        _validationErrors.value = BaseResponse.Initial()
    }

    private fun validateSsid(): Boolean {
        val result = validateSsidUseCase.execute(networkEditState.value.ssid)
        // The use case's message is stored whatever the outcome, so a passing check replaces any
        // earlier message.
        networkEditState.value = networkEditState.value.copy(ssidError = result.errorMessage)
        return result.successful
    }

    private fun validatePassword(): Boolean {
        val password = networkEditState.value.password

        val result = validatePasswordUseCase.execute(password)

        networkEditState.value = networkEditState.value.copy(passwordError = result.errorMessage)
        return result.successful
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.SsidChanged -> {
                networkEditState.value = networkEditState.value.copy(ssid = event.ssid)
                // Storing the value and then validating means ssidError follows each keystroke
                // that is within the length bound.
                validateSsid()
            }
            is MainEvent.PasswordChanged -> {
                networkEditState.value = networkEditState.value.copy(password = event.password)
                validatePassword()
            }
            is MainEvent.SecurityChanged -> {
                // The security choice is kept as its string value; saveButton converts it to an
                // Int only when building the request.
                networkEditState.value = networkEditState.value.copy(securityType = event.security.value)
            }
            is MainEvent.PlaceChanged -> {
                networkEditState.value = networkEditState.value.copy(place = event.place)
            }
            MainEvent.Save -> {
                // Because && short-circuits, a failing SSID skips the password check, and
                // passwordError keeps whatever it held before.
                if (validateSsid() && validatePassword()) {
                    saveButton()
                }
            }
        }
    }

    var oldSsidName =""
    var idForNetwork = ""
    var oldPassword = ""
    var oldSecurityType = ""
}
