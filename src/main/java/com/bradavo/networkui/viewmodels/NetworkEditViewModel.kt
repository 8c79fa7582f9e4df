/*
 * Backs a screen that edits a Wi-Fi network's name, password and security type, and saves them in
 * one of two ways. Field edits go through onEvent, which stores a copied NetworkEditState and
 * re-runs the matching validator so its error text follows the input. submit clears errors, checks
 * the name and then the password, and either publishes the first failure on validationErrors or
 * dispatches Save. Save sends a full primary-SSID request when isBradavoDevice is true; otherwise
 * it sends a JSON map of only the fields that differ from the old* snapshot fields, which callers
 * should fill before saving.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceFeatureResponse
import com.bradavo.networks.model.ApigeeNetworkPasswordResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.NetworkListResponse
import com.bradavo.networks.model.RouterEncryptionTypeResponse
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.networks.model.RouterSsidPrimaryUpdateResponse
import com.bradavo.networks.repo.NetworkRepository
import com.bradavo.networkui.usecase.ValidatePasswordUseCases
import com.bradavo.networkui.usecase.ValidateSsidUseCase
import com.bradavo.uitoolkit.compose.models.SecurityType
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class NetworkEditViewModel(private val application: Application) : BaseViewModel(application) {

    private val networkRepository = NetworkRepository(application)
    private val validateSsidUseCase = ValidateSsidUseCase()
    private val validatePasswordUseCase = ValidatePasswordUseCases()

    /**
     * Each private MutableStateFlow starts at Initial and is exposed read-only. Every loader sets
     * it to Loading, then replaces it with whatever the repository returns inside viewModelScope.
     */
    private val _primaryNetwork =
        MutableStateFlow<BaseResponse<RouterSsidPrimaryResponseModel>>(value = BaseResponse.Initial())
    val primaryNetwork: StateFlow<BaseResponse<RouterSsidPrimaryResponseModel>> =
        _primaryNetwork.asStateFlow()

    private val _routerEncryptionType =
        MutableStateFlow<BaseResponse<RouterEncryptionTypeResponse>>(value = BaseResponse.Initial())
    val routerEncryptionType: StateFlow<BaseResponse<RouterEncryptionTypeResponse>> =
        _routerEncryptionType.asStateFlow()

    private val _routerPrimaryUpdate =
        MutableStateFlow<BaseResponse<CommonResponse>>(value = BaseResponse.Initial())
    val routerPrimaryUpdate: StateFlow<BaseResponse<CommonResponse>> =
        _routerPrimaryUpdate.asStateFlow()

    private val _routerNetworkList =
        MutableStateFlow<BaseResponse<NetworkListResponse>>(value = BaseResponse.Initial())
    val routerNetworkList: StateFlow<BaseResponse<NetworkListResponse>> =
        _routerNetworkList.asStateFlow()

    private val _apigeeDeviceFeature =
        MutableStateFlow<BaseResponse<ApigeeDeviceFeatureResponse>>(value = BaseResponse.Initial())
    val apigeeDeviceFeature: StateFlow<BaseResponse<ApigeeDeviceFeatureResponse>> =
        _apigeeDeviceFeature.asStateFlow()

    private val _apigeeDeviceSsidPoolUpdate =
        MutableStateFlow<BaseResponse<CommonResponse>>(value = BaseResponse.Initial())
    val apigeeDeviceSsidPoolUpdate: StateFlow<BaseResponse<CommonResponse>> =
        _apigeeDeviceSsidPoolUpdate.asStateFlow()

    private val _apigeeNetworkPassword =
        MutableStateFlow<BaseResponse<ApigeeNetworkPasswordResponse>>(value = BaseResponse.Initial())
    val apigeeNetworkPassword: StateFlow<BaseResponse<ApigeeNetworkPasswordResponse>> =
        _apigeeNetworkPassword.asStateFlow()

    /**
     * Carries client-side validation failures from submit, not server replies, always with code
     * 100. clearErrors resets it to Initial.
     */
    private val _validationErrors =
        MutableStateFlow<BaseResponse<HttpResponse>>(value = BaseResponse.Initial())
    val validationErrors: StateFlow<BaseResponse<HttpResponse>> =
        _validationErrors.asStateFlow()

    /**
     * The form's current values and error texts. Every change replaces the whole value with
     * copy(...) rather than mutating fields, so observers of the state see each update.
     */
    var networkEditState = mutableStateOf(NetworkEditState())

    /**
     * Baseline values compared against the form in Save for non-Bradavo devices. While they stay
     * "", any non-empty field counts as changed and is sent. idForNetwork is always sent as "id",
     * even when empty.
     */
    var isBradavoDevice = false
    var oldSsidName = ""
    var idForNetwork = ""
    var oldPassword = ""
    var oldSecurityType = ""

    init {
        // Registers each exposed flow with the base class under a fixed string key.
        combineApiStates(
            Pair("PRIMARY_NETWORK", primaryNetwork),
            Pair("ENCRYPTION_TYPE", routerEncryptionType),
            Pair("PRIMARY_NETWORK_UPDATE", routerPrimaryUpdate),
            Pair("APIGEE_NETWORK_LIST", routerNetworkList),
            Pair("APIGEE_NETWORK_UPDATE", apigeeDeviceSsidPoolUpdate),
            Pair("APIGEE_FEATURE_PROPERTIES", apigeeDeviceFeature),
            Pair("APIGEE_NETWORK_PASSPHRASE", apigeeNetworkPassword)
        )
    }

    fun loadEncryptionType() {
        viewModelScope.launch {
            _routerEncryptionType.value = BaseResponse.Loading()
            // The token comes from the first emission of userDetailFlow, so the launch suspends
            // until user details are available.
            _routerEncryptionType.value =
                networkRepository.routerEncryptionType(dataRepository.userDetailFlow.first().token)
        }
    }

    fun loadSsidPrimary() {
        viewModelScope.launch {
            _primaryNetwork.value = BaseResponse.Loading()
            _primaryNetwork.value =
                networkRepository.routerSsidPrimary(dataRepository.userDetailFlow.first().token)
        }
    }

    /**
     * Unlike the token-based loaders, this takes its credentials as arguments. orgId is last here
     * but second in the repository call.
     */
    fun loadSsidPool(accessToken: String, clientId: String, serialNumber: String, orgId: String) {
        viewModelScope.launch {
            _routerNetworkList.value = BaseResponse.Loading()
            _routerNetworkList.value =
                networkRepository.apigeeNetworkList(accessToken, orgId, clientId, serialNumber)
        }
    }

    fun featureProperties(accessToken: String, clientId: String, serialNumber: String) {
        viewModelScope.launch {
            _apigeeDeviceFeature.value = BaseResponse.Loading()
            _apigeeDeviceFeature.value =
                networkRepository.apigeeDeviceFeature(
                    accessToken,
                    clientId,
                    serialNumber
                )
        }
    }

    fun apigeeNetworkPassword(
        accessToken: String,
        clientId: String,
        serialNumber: String,
        orgId: String,
        ssidType: String,
        id: String
    ) {
        viewModelScope.launch {
            _apigeeNetworkPassword.value = BaseResponse.Loading()
            // The arguments are reordered for the repository: orgId moves to second place, and
            // ssidType and id stay last.
            _apigeeNetworkPassword.value =
                networkRepository.apigeeNetworkPassword(
                    accessToken,
                    orgId,
                    clientId,
                    serialNumber,
                    ssidType,
                    id
                )
        }
    }

    /**
     * Errors are cleared to empty DynamicStrings, not null, so readers always get a UiText.
     */
    private fun clearErrors() {
        networkEditState.value = networkEditState.value.copy(
            ssidError = UiText.DynamicString(""),
            passwordError = UiText.DynamicString(""),
            generalError = UiText.DynamicString("")
        )

        _validationErrors.value = BaseResponse.Initial()
    }

    private fun saveButton() {
        // When securityType is the string "0", an empty password is sent whatever the field holds.
        val password: String =
            if (networkEditState.value.securityType == "0") ""
            else networkEditState.value.password
        // If securityType is empty or non-numeric, toIntOrNull yields null and encryptionType
        // falls back to 0.
        val routerNetworkUpdateRequest = RouterSsidPrimaryUpdateResponse(
            encryptionType = networkEditState.value.securityType.toIntOrNull()
                ?: 0,
            password = password,
            routerId = networkEditState.value.routerId,
            ssid = networkEditState.value.ssid
        )
        viewModelScope.launch {
            _routerPrimaryUpdate.value = BaseResponse.Loading()
            _routerPrimaryUpdate.value =
                networkRepository.routerSsidPrimaryUpdate(
                    dataRepository.userDetailFlow.first().token,
                    routerNetworkUpdateRequest
                )
        }
    }

    private fun saveButtonForNonBradavo(jsonMap: String) {
        (application as IBradavoApplication).logger.logI("TAG", "saveButton:" + networkEditState.value.ssid)
        // Loading is published before the credentials are read. Each userDetailFlow.first() call
        // waits for an emission on its own, and the client id is read from the app configuration.
        viewModelScope.launch {
            _apigeeDeviceSsidPoolUpdate.value = BaseResponse.Loading()
            val accessToken = dataRepository.userDetailFlow.first().accessToken
            val clientId = (application as IBradavoApplication).configuration.getStringConfig(
                "apigee_client_id"
            )
            val serialNumber = dataRepository.userDetailFlow.first().serialNumber
            val orgId = dataRepository.userDetailFlow.first().orgId
            _apigeeDeviceSsidPoolUpdate.value = networkRepository.apigeeNetworkListUpdate(
                accessToken,
                orgId,
                clientId,
                serialNumber,
                jsonMap
            )

        }
    }

    /**
     * Input longer than 32 characters is ignored, not truncated, so the state keeps its previous
     * SSID. For example, a 33rd typed character simply has no effect.
     */
    fun validateSsid(ssid: String) {
        if (ssid.length <= 32) {
            (application as IBradavoApplication).logger.logI("TAG", "onChanged:" + ssid)
            onEvent(event = MainEvent.SsidChanged(ssid))
        }
    }

    fun validatePassword(password: String) {
        // The same rule as for the SSID, with a limit of 63 characters.
        if (password.length <= 63) {

            onEvent(event = MainEvent.PasswordChanged(password))
        }
    }

    fun securityUpdated(security: SecurityType){
        onEvent(event = MainEvent.securityChanged(security))
    }

    /**
     * The Context is needed only to turn the stored UiText errors into plain strings.
     */
    fun submit(context: Context) {
        clearErrors()
        // Because of the else-if chain, an invalid SSID stops here. The password is then not
        // checked, and passwordError stays empty from clearErrors.
        if (!validateSsid()) {
            _validationErrors.value =
                BaseResponse.Error(100, message = networkEditState.value.ssidError.asString(context))
        } else if (!validatePassword()) {
            _validationErrors.value =
                BaseResponse.Error(
                    100,
                    message = networkEditState.value.passwordError.asString(context)
                )
        } else {
            // Save validates both fields again before sending anything.
            onEvent(event = MainEvent.Save)
        }
    }

    /**
     * The no-argument private overload checks the stored SSID rather than new input. It writes the
     * use case's errorMessage even on success, which overwrites any earlier error.
     */
    private fun validateSsid(): Boolean {
        val validationResult = validateSsidUseCase.execute(networkEditState.value.ssid)
        networkEditState.value = networkEditState.value.copy(
            ssidError = validationResult.errorMessage
        )

        return validationResult.successful
    }

    /**
     * Mirrors the SSID check for the stored password.
     */
    private fun validatePassword(): Boolean {
        val validationResult = validatePasswordUseCase.execute(networkEditState.value.password)
        networkEditState.value = networkEditState.value.copy(
            passwordError = validationResult.errorMessage
        )

        return validationResult.successful
    }

    /**
     * The single entry point for form changes. The change events update one field and revalidate
     * it, securityChanged only stores the value, and Save triggers the network update.
     */
    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.SsidChanged -> {
                (application as IBradavoApplication).logger.logI(
                    "TAG",
                    "eventTTTTTTTTTTrigger:" + event + ".ssid"
                )

                networkEditState.value = networkEditState.value.copy(
                    ssid = event.ssid
                )
                // Revalidating on every change keeps ssidError in step with what the user sees.
                validateSsid()
            }

            is MainEvent.PasswordChanged -> {
                networkEditState.value = networkEditState.value.copy(
                    password = event.password
                )
                validatePassword()
            }

            MainEvent.Save -> {
                // && short-circuits, so when the SSID fails, the password validator does not run
                // during Save.
                if (validateSsid() && validatePassword()) {
                    if(isBradavoDevice){
                        saveButton()
                    }else{
                        // Only the id and the fields that changed are sent
                        val map = mutableMapOf<String, String>()
                        // For example, with oldSsidName "Home", a new SSID "Home2" and everything
                        // else unchanged, the map becomes {"id": idForNetwork, "SSID": "Home2"}.
                        map["id"] = idForNetwork
                        if (networkEditState.value.ssid != oldSsidName) {
                            map["SSID"] = networkEditState.value.ssid
                        }
                        if (networkEditState.value.password != oldPassword) {
                            // The password is compared as plain text against oldPassword and sent
                            // under KeyPassphrase only when it differs.
                            map["KeyPassphrase"] = networkEditState.value.password
                        }
                        if (networkEditState.value.securityType != oldSecurityType) {
                            // BeaconType receives the security type string exactly as stored, not
                            // converted to a number.
                            map["BeaconType"] = networkEditState.value.securityType
                        }
                        // A Map<String, String> serialises to a flat JSON object, which is passed
                        // to the update call as a string.
                        val jsonMap = Json.encodeToString(map)
                        saveButtonForNonBradavo(jsonMap)
                    }

                }
            }

            is MainEvent.securityChanged -> {
                // Changing the security type triggers no validation. The SecurityType's value
                // string is what saveButton later parses and what Save compares with
                // oldSecurityType.
                networkEditState.value = networkEditState.value.copy(
                    securityType = event.security.value
                )
            }
        }
    }
}
