/*
 * Backs an equipment detail screen. Each network action launches a coroutine in viewModelScope
 * that sets its own StateFlow to Loading, reads the user token from dataRepository where one is
 * needed, calls a repository, and publishes the returned BaseResponse. The routerId and routerMac
 * fields must be set before any call that reads them, because the coroutines read them when they
 * run. The name-and-place edit form lives in Compose state. Name edits are checked as they arrive,
 * and a submit posts the update only if the check passes; otherwise it publishes an Error on
 * validationErrors.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.model.ApigeeDeviceStatusResponse
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ApigeeDeviceInfoResponse
import com.bradavo.networks.model.CommonResponse
import com.bradavo.networks.model.RouterMapDetailResponseModel
import com.bradavo.networks.model.UpdateNameResponseModel
import com.bradavo.networks.repo.NetworkRepository
import com.bradavo.networkui.R
import com.bradavo.networkui.uimodels.FormState
import com.bradavo.networkui.uimodels.PlaceState
import com.bradavo.networkui.usecase.ValidateRouterNameUseCase
import com.bradavo.places.di.PlacesLib
import com.bradavo.places.model.PlacesListResponseModel
import com.bradavo.places.repo.PlacesRepository

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class ViewEquipmentViewModel(
    private val application: Application
) : BaseViewModel(application) {

    private val placesRepository: PlacesRepository = PlacesLib.placesRepository
    private val homeRepository: HomeRepository = HomeRepository(application)
    private val networkRepository: NetworkRepository = NetworkRepository(application)
    var isBradavoDevice: Boolean = false
    /**
     * Empty until the caller sets it. Detail, Apigee, reboot and update calls read it when their
     * coroutine runs, so set it before calling them.
     */
    var routerId: String = ""
    /**
     * Read by getEquipment, deleteEquipment and satelliteTryAgain; it stays empty unless the
     * caller assigns it.
     */
    var routerMac: String = ""

    /**
     * Every result pair below follows one pattern: a private MutableStateFlow that starts at
     * Initial and is written only by its own load method, plus a read-only view through
     * asStateFlow.
     */
    private val _equipmentDetailResult =
        MutableStateFlow<BaseResponse<RouterMapDetailResponseModel>>(BaseResponse.Initial())
    val equipmentDetailResult: StateFlow<BaseResponse<RouterMapDetailResponseModel>> =
        _equipmentDetailResult.asStateFlow()

    private val _apigeeEquipmentDetailResult =
        MutableStateFlow<BaseResponse<ApigeeDeviceInfoResponse>>(BaseResponse.Initial())
    val apigeeEquipmentDetailResult: StateFlow<BaseResponse<ApigeeDeviceInfoResponse>> =
        _apigeeEquipmentDetailResult.asStateFlow()

    private val _apigeeDeviceStatus =
        MutableStateFlow<BaseResponse<ApigeeDeviceStatusResponse>>(BaseResponse.Initial())
    val apigeeDeviceStatus: StateFlow<BaseResponse<ApigeeDeviceStatusResponse>> =
        _apigeeDeviceStatus.asStateFlow()

    /**
     * There is one reboot result per backend. Neither reboot flow, nor placesUpdateResult, is
     * passed to combineApiStates in init.
     */
    private val _apigeeEquipmentRebootResult =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val apigeeEquipmentRebootResult: StateFlow<BaseResponse<CommonResponse>> =
        _apigeeEquipmentRebootResult.asStateFlow()

    private val _equipmentRebootResult =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val equipmentRebootResult: StateFlow<BaseResponse<CommonResponse>> =
        _equipmentRebootResult.asStateFlow()

    /**
     * Held in Compose MutableState rather than a flow, so composables that read formState see each
     * replacement. The setter swaps the whole MainState at once.
     */
    private val formStateHolder: MutableState<MainState> = mutableStateOf(MainState())
    var formState: MainState
        get() = formStateHolder.value
        set(value) = run { formStateHolder.value = value }

    private val _placesResult = MutableStateFlow<BaseResponse<PlacesListResponseModel>>(BaseResponse.Initial())
    val placesResult: StateFlow<BaseResponse<PlacesListResponseModel>> =
        _placesResult.asStateFlow()

    /**
     * Holds the outcome of submitAPI, the router name and place update, not of a places call.
     */
    private val _placesUpdateResult =
        MutableStateFlow<BaseResponse<UpdateNameResponseModel>>(BaseResponse.Initial())
    val placesUpdateResult: StateFlow<BaseResponse<UpdateNameResponseModel>> =
        _placesUpdateResult.asStateFlow()

    private val validateRouterNameUseCase = ValidateRouterNameUseCase()
    /**
     * In this class this flow is only ever set to Error with code 100 and the resolved name error
     * message.
     */
    private val _validationErrors = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors: StateFlow<BaseResponse<HttpResponse>> =
        _validationErrors.asStateFlow()

    private val _equipmentResult =
        MutableStateFlow<BaseResponse<RouterMapDetailResponseModel>>(BaseResponse.Initial())
    val equipmentResult: StateFlow<BaseResponse<RouterMapDetailResponseModel>> =
        _equipmentResult.asStateFlow()

    private val _deleteEquipmentResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val deleteEquipmentResult: StateFlow<BaseResponse<HttpResponse>> =
        _deleteEquipmentResult.asStateFlow()

    private val _tryAgainSatelliteResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val tryAgainSatelliteResult: StateFlow<BaseResponse<HttpResponse>> =
        _tryAgainSatelliteResult.asStateFlow()

    private val _routerMapState =
        MutableStateFlow<BaseResponse<DashboardRouterMapModel>>(BaseResponse.Initial())
    val routerMapState: StateFlow<BaseResponse<DashboardRouterMapModel>> =
        _routerMapState.asStateFlow()

    /**
     * Registers eight result flows with combineApiStates, each under a string key.
     */
    init {
        combineApiStates(
            "EQUIPMENT_DETAIL" to equipmentDetailResult,
            "APIGEE_EQUIPMENT_DETAIL" to apigeeEquipmentDetailResult,
            "APIGEE_EQUIPMENT_STATUS" to apigeeDeviceStatus,
            "GET_PLACES" to placesResult,
            "DELETE_EQUIPMENT" to deleteEquipmentResult,
            "RETRY_EQUIPMENT" to tryAgainSatelliteResult,
            "EQUIPMENT" to equipmentResult,
            "ROUTER_MAP" to routerMapState,
        )
    }

    fun loadEquipment() {
        viewModelScope.launch {
            // Loading is published before the token is fetched, so the screen reacts while first()
            // suspends waiting for the first user detail.
            _equipmentDetailResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = networkRepository.routerMapDetail(
                token,
                routerId
            )
            _equipmentDetailResult.value = result
        }
    }

    fun getEquipment() {
        viewModelScope.launch {
            _equipmentResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = networkRepository.getEquipment(token, routerMac)
            _equipmentResult.value = result
        }
    }

    /**
     * The Apigee calls take their token and client id from the caller instead of dataRepository,
     * and pair them with the routerId field.
     */
    fun loadApigeeEquipment(apigeeToken: String, clientId: String, orgId: String) {
        viewModelScope.launch {
            _apigeeEquipmentDetailResult.value = BaseResponse.Loading()
            val result = networkRepository.apigeeDeviceInfo(
                apigeeToken,
                clientId,
                routerId,
                orgId
            )
            _apigeeEquipmentDetailResult.value = result

        }
    }

    fun loadApigeeDeviceStatus(apigeeToken: String, clientId: String) {
        viewModelScope.launch {
            _apigeeDeviceStatus.value = BaseResponse.Loading()
            val result = homeRepository.apigeeDeviceStatus(
                apigeeToken,
                clientId,
                routerId
            )
            _apigeeDeviceStatus.value = result

        }
    }

    fun loadApigeeEquipmentReboot(apigeeToken: String, clientId: String) {
        viewModelScope.launch {
            _apigeeEquipmentRebootResult.value = BaseResponse.Loading()
            val result = networkRepository.apigeeEquipmentReboot(
                apigeeToken,
                clientId,
                routerId
            )
            _apigeeEquipmentRebootResult.value = result
        }
    }

    /**
     * The non-Apigee reboot uses the stored user token; its result goes to equipmentRebootResult,
     * separate from the Apigee reboot flow.
     */
    fun loadBradavoEquipmentReboot() {
        viewModelScope.launch {
            _equipmentRebootResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = networkRepository.rebootEquipment(token, routerId)
            _equipmentRebootResult.value = result
        }
    }

    /**
     * Thin wrapper so the UI can pass a plain string; it goes through the same event path as
     * onEvent.
     */
    fun placeUpdated(place: String) {
        onEvent(MainEvent.PlaceChanged(place))
    }

    fun nameUpdated(name: String) {
        onEvent(MainEvent.NameChanged(name))
    }

    fun onEvent(event: MainEvent) {
        when (event) {
            is MainEvent.NameChanged -> {
                // The name is stored first because validateRouterName reads formState.name and
                // writes its error back into the new state.
                formState = formState.copy(name = event.name)
                validateRouterName()
            }

            is MainEvent.PlaceChanged -> {
                // A place change is not validated.
                formState = formState.copy(place = event.place)
            }

            is MainEvent.Submit -> {
                // A failed check publishes error code 100 with the name error text resolved
                // against the application context, and makes no request.
                if (!validateRouterName()) {
                    _validationErrors.value =
                        BaseResponse.Error(100, formState.nameError.asString(application))
                    return
                } else {
                    submitAPI()
                }
            }
        }
    }

    /**
     * Same logic as the Submit event, but the error text is resolved with the Context passed in
     * rather than the view model's application.
     */
    fun submit(application: Context) {
        if (!validateRouterName()) {
            _validationErrors.value =
                BaseResponse.Error(100, formState.nameError.asString(application))
            return
        } else {
            submitAPI()
        }
    }

    sealed class MainEvent {
        data class NameChanged(val name: String) : MainEvent()
        data class PlaceChanged(val place: String) : MainEvent()
        object Submit : MainEvent()
    }

    /**
     * Form defaults: empty name and place, with an empty DynamicString as the no-error message.
     */
    data class MainState(
        val name: String = "",
        val nameError: UiText = UiText.DynamicString(""),
        val place: String = ""
    )

    fun getPlacesAPI() {
        viewModelScope.launch {
            _placesResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = placesRepository.getPlaces(token)
            _placesResult.value = result
        }
    }

    // Sends the edited name and place; the "none" place is sent as empty
    fun submitAPI() {
        viewModelScope.launch {
            _placesUpdateResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = networkRepository.routerUpdateName(
                token,
                UpdateNameResponseModel(
                    placeName = if (formState.place == application.getString(R.string.none)) "" else formState.place,
                    routerId = routerId,
                    routerName = formState.name
                )
            )
            _placesUpdateResult.value = result
        }
    }


    /**
     * Checks the trimmed name, so "  Den  " is judged as "Den", while formState keeps the
     * untrimmed text. The use case's errorMessage is always copied into formState, even when the
     * check succeeds, so each call replaces any earlier error.
     */
    private fun validateRouterName(): Boolean {
        val nameResult = validateRouterNameUseCase.execute(
            formState.name.trim()
        )
        formState = formState.copy(
            nameError = nameResult.errorMessage
        )
        return nameResult.successful
    }


    /**
     * The parameter routerId shadows the property of the same name; only the parameter and the
     * routerMac field are sent.
     */
    fun deleteEquipment(routerId: String) {
        viewModelScope.launch {
            _deleteEquipmentResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = networkRepository.deleteEquipment(token, routerId, routerMac)
            _deleteEquipmentResult.value = result
        }
    }

    /**
     * The id sent here comes from the caller, not the routerId field; routerMac still comes from
     * the field.
     */
    fun satelliteTryAgain(rgRouterId: String) {
        viewModelScope.launch {
            _tryAgainSatelliteResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = networkRepository.retryEquipment(token, rgRouterId, routerMac)
            _tryAgainSatelliteResult.value = result
        }
    }

    // Loading flags the screen sets per call; the progress dialog shows while any is true.
    fun updateLoadingState(key: String, isLoading: Boolean) {
        // The keys are not checked against those registered in init.
        combinedApiLoadingState[key] = isLoading
    }

    // The edit form starts from the name and place the server returned.
    fun updateFormStateForData(formState: FormState) {
        // Only name and place are replaced; any nameError already in the form is kept.
        this.formState = this.formState.copy(name = formState.routerName, place = formState.placeName)
    }

    /**
     * A plain field, not observable. It supplies the list that findPlaceId searches, so
     * updatePlaceState should run before findPlaceId.
     */
    var placeState = PlaceState()

    fun updatePlaceState(placeState: PlaceState) {
        this.placeState = placeState
    }

    // The place the equipment belongs to, if it is one of the user's places.
    fun findPlaceId(placeName: String, type: String) {
        // The match ignores case, and the stored value is the place's own spelling: "home" typed
        // against a place named "Home" stores "Home". If nothing matches, or the list is empty,
        // place becomes "". The type argument is not used.
        val place = placeState.places.firstOrNull { it.name.equals(placeName, true) }
        formState = formState.copy(place = place?.name ?: "")
    }

    fun fetchDashboardRouterMap() {
        viewModelScope.launch {
            // Loads the dashboard router map through homeRepository with the stored user token;
            // its result is one of the flows registered in init.
            _routerMapState.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = homeRepository.dashboardRouterMap(token)
            _routerMapState.value = result
        }
    }

}
