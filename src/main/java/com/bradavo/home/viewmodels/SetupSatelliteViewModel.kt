/*
 * Backs a form for adding a satellite: field values and their error texts live in one Compose
 * state object, each field is checked by its own validation use case, and a fully valid form is
 * sent through the repository with the user's token. Text input is stored through onEvent, and
 * scanning fills four fields at once. submitForm clears old errors, then checks the fields in a
 * fixed order and stops at the first failure, whose message goes to validationErrors. If every
 * check passes, addSatelliteApi reports Loading and then the repository result through
 * routerSetupData, which is registered with the base class at construction.
 */
package com.bradavo.home.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.home.uimodels.usecases.ValidateFsanUseCase
import com.bradavo.home.uimodels.usecases.ValidateMacAddressUseCase
import com.bradavo.home.uimodels.usecases.ValidateSatelliteNameUseCase
import com.bradavo.home.uimodels.usecases.ValidateSerialNumberUseCase
import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SetupSatelliteViewModel(application: Application) :
    BaseViewModel(application = application) {

    /**
     * Built from the same application passed to the base class, one repository per view model
     * instance.
     */
    private val homeRepository = HomeRepository(application)

    /**
     * Replaced as a whole through copy on every change, so Compose sees a new value; the
     * validators also write their error text back into this object.
     */
    var formState by mutableStateOf(RouterSetupFormState())

    private val validateMacAddressUseCase = ValidateMacAddressUseCase()
    private val validateSerialNumberUseCase = ValidateSerialNumberUseCase()
    private val validateFsanUseCase = ValidateFsanUseCase()
    private val validateNameUseCase = ValidateSatelliteNameUseCase()

    /**
     * Starts as Initial; addSatelliteApi sets it to Loading, then to whatever the repository call
     * returns.
     */
    private val _routerSetupData =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val routerSetupData: StateFlow<BaseResponse<HttpResponse>>
        get() = _routerSetupData.asStateFlow()

    /**
     * Holds at most one message, from the first failing field, always with code 100; clearErrors
     * resets it to Initial.
     */
    private val _validationErrors =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors: StateFlow<BaseResponse<HttpResponse>>
        get() = _validationErrors.asStateFlow()

    /**
     * routerId has no change event; only updateValuesFromScanning sets it, so without a scan the
     * request sends the empty default.
     */
    data class RouterSetupFormState(
        val macAddress: String = "",
        val macAddressError: UiText = UiText.DynamicString(""),
        val serialNumber: String = "",
        val serialNumberError: UiText = UiText.DynamicString(""),
        val fsan: String = "",
        val fsanError: UiText = UiText.DynamicString(""),
        val name: String = "",
        val nameError: UiText = UiText.DynamicString(""),
        val routerId: String = ""
    )

    /**
     * Passes the setup result flow to the base class under the "ROUTER_SETUP" key.
     */
    init {
        // Combine the states you want to observe.
        combineApiStates(
            Pair(
                "ROUTER_SETUP",
                routerSetupData)
        )
    }

    fun addSatelliteApi(
        routerId: String,
        macAddress: String,
        serialNumber: String,
        fsan: String,
        name: String
    ) {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared; each call
        // starts its own request.
        viewModelScope.launch {
            _routerSetupData.value = BaseResponse.Loading()
            // Suspends until the user detail flow emits once and takes the token from that first
            // value.
            val userDetail = dataRepository.getUserDetailFlow().first()
            val routerSetupData = homeRepository.addSatelliteAPI(
                userDetail.token,
                routerId,
                macAddress,
                serialNumber,
                fsan,
                name
            )
            _routerSetupData.value = routerSetupData
        }
    }

    /**
     * These four only store the new text; no use case runs until submitForm or a Submit event.
     */
    fun validateMacAddress(macAddress: String) {
        onEvent(MainEvent.MacAddressChanged(macAddress))
    }
    fun validateSerialNumber(serialNumber: String) {
        onEvent(MainEvent.SerialNumberChanged(serialNumber))
    }
    fun validateFsan(fsan: String) {
        onEvent(MainEvent.FsanChanged(fsan))
    }
    fun validateName(name: String) {
        onEvent(MainEvent.NameChanged(name))
    }

    /**
     * Example: a valid MAC with a bad serial number sets serialNumberError and posts Error(100,
     * that message); the FSAN and name checks are skipped, so their errors stay empty from
     * clearErrors.
     */
    fun submitForm(application: Context) {

        clearErrors()

        if (!validateMacAddress()) {
            _validationErrors.value = BaseResponse.Error(100, formState.macAddressError.asString(application))
        } else if (!validateSerialNumber()) {
            _validationErrors.value = BaseResponse.Error(100, formState.serialNumberError.asString(application))
        } else if (!validateFsan()) {
            _validationErrors.value = BaseResponse.Error(100, formState.fsanError.asString(application))
        }else if (!validateName()) {
            _validationErrors.value = BaseResponse.Error(100, formState.nameError.asString(application))
        } else {
            // Form is valid, proceed with API call
            addSatelliteApi(formState.routerId, formState.macAddress, formState.serialNumber, formState.fsan,formState.name)
        }
    }

    /**
     * Runs before each submitForm check, so errors from an earlier attempt do not remain on fields
     * that are no longer checked.
     */
    private fun clearErrors() {
        formState = formState.copy(
            macAddressError = UiText.DynamicString(""),
            serialNumberError = UiText.DynamicString(""),
            fsanError = UiText.DynamicString(""),
            nameError = UiText.DynamicString("")
        )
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
            is MainEvent.FsanChanged -> {
                formState = formState.copy(fsan = event.fsan)
            }
            is MainEvent.NameChanged -> {
                formState = formState.copy(name = event.name)
            }

            is MainEvent.Submit -> {
                // The && stops at the first false result, so validators after a failing one do not
                // run and their error fields are not updated.
                if (validateMacAddress() && validateSerialNumber() && validateFsan()) {
                    addSatelliteApi(formState.routerId, formState.macAddress, formState.serialNumber,formState.fsan,formState.name)

                }
            }
        }
    }

    sealed class MainEvent {
        data class MacAddressChanged(val macAddress: String) : MainEvent()
        data class SerialNumberChanged(val serialNumber: String) : MainEvent()
        data class FsanChanged(val fsan: String) : MainEvent()
        data class NameChanged(val name: String) : MainEvent()

        object Submit : MainEvent()
    }

    /**
     * Each validator runs its use case on the current field value, stores the returned error
     * message even on success, and returns the success flag.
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
    fun validateFsan(): Boolean {
        val result = validateFsanUseCase.execute(formState.fsan)
        formState = formState.copy(fsanError = result.errorMessage)
        return result.successful
    }
    fun validateName(): Boolean {
        val result = validateNameUseCase.execute(formState.name)
        formState = formState.copy(nameError = result.errorMessage)
        return result.successful
    }

    /**
     * Overwrites the three scanned fields and routerId together; the name and all error texts are
     * left as they were.
     */
    fun updateValuesFromScanning(macAddress: String, serialNumber: String, fsan: String, routerId: String) {
        formState = formState.copy(macAddress = macAddress, serialNumber = serialNumber, fsan = fsan, routerId = routerId)
    }
}
