/*
 * Holds and checks the MAC address, serial number and FSAN entered for adding a satellite, then
 * hands them on to a name-entry screen. Field edits arrive through onEvent or
 * updateValuesFromScanning, and each one assigns a new copy of formState, which Compose observes.
 * submitForm clears old errors and runs the three validators in order, stopping at the first
 * failure and publishing its message on validationErrors. Only when all three pass does it save
 * the values in the application's runtime state and start the next activity.
 */
package com.bradavo.home.viewmodels

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.repo.HomeRepository
import com.bradavo.home.uimodels.usecases.ValidateFsanUseCase
import com.bradavo.home.uimodels.usecases.ValidateMacAddressUseCase
import com.bradavo.home.uimodels.usecases.ValidateSatelliteNameUseCase
import com.bradavo.home.uimodels.usecases.ValidateSerialNumberUseCase
import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SatelliteDetailsViewModel(private val application: Application): BaseViewModel(application) {
    
    private val homeRepository = HomeRepository(application)
    /**
     * Each update replaces the whole data-class copy, so the Compose snapshot sees a new value and
     * recomposes readers.
     */
    var formState by mutableStateOf(RouterSetupFormState())
    private val validateMacAddressUseCase = ValidateMacAddressUseCase()
    private val validateSerialNumberUseCase = ValidateSerialNumberUseCase()
    private val validateFsanUseCase = ValidateFsanUseCase()
    private val validateNameUseCase = ValidateSatelliteNameUseCase()

    /**
     * Carries at most one message, from the first failing field, always with code 100; Initial
     * means nothing is pending.
     */
    private val _validationErrors =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val validationErrors = _validationErrors.asStateFlow()

    fun validateMacAddress(macAddress: String) {
        onEvent(MainEvent.MacAddressChanged(macAddress))
    }

    fun validateSerialNumber(serialNumber: String) {
        onEvent(MainEvent.SerialNumberChanged(serialNumber))
    }

    fun validateFsan(fsan: String) {
        onEvent(MainEvent.FsanChanged(fsan))
    }

    /**
     * The parameter shadows the application property: the passed context resolves error texts and
     * starts the activity, while this.application supplies runtime state and the package name.
     */
    fun submitForm(application: Context) {
        clearErrors()
        if (!validateMacAddress()) {
            _validationErrors.value = BaseResponse.Error(100, formState.macAddressError.asString(application))
            return
        }
        if (!validateSerialNumber()) {
            _validationErrors.value = BaseResponse.Error(100, formState.serialNumberError.asString(application))
            return
        }
        if (!validateFsan()) {
            _validationErrors.value = BaseResponse.Error(100, formState.fsanError.asString(application))
            return
        }
        // Store the MAC normalised to colon-separated byte pairs
        (this.application as IBradavoApplication).runtimeState.putStringState("SATELLITE_MAC",formState.macAddress.trim().replace(":","").chunked(2).joinToString(":"))
        (this.application as IBradavoApplication).runtimeState.putStringState("SATELLITE_SERIAL",formState.serialNumber)
        (this.application as IBradavoApplication).runtimeState.putStringState("SATELLITE_FSAN",formState.fsan)

        // The stored MAC has been trimmed, stripped of colons and regrouped in pairs, e.g. "
        // aabb:ccddeeff" becomes "aabbccddeeff" and then "aa:bb:cc:dd:ee:ff". An odd character
        // count leaves a one-character last group. Setting the package limits the action to this
        // app's own activities.
        application.startActivity(
            Intent("com.bradavo.networksui.SATELLITE_NAME_ADD")
                .setPackage(this.application.packageName)
        )

    }


    /**
     * Resetting validationErrors to Initial keeps a message from the previous submit from being
     * shown again.
     */
    private fun clearErrors() {
        formState = formState.copy(macAddressError = UiText.DynamicString(""), serialNumberError = UiText.DynamicString(""), fsanError = UiText.DynamicString(""))
        _validationErrors.value = BaseResponse.Initial()
    }

    /**
     * Method to handle changes in the main event flow. These could be user interactions.
     */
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

            // && short-circuits, so the FSAN is checked only when MAC and serial both pass. Errors
            // land in formState only, never in validationErrors.
            MainEvent.Submit -> {
                if (validateMacAddress() && validateSerialNumber()) {
                    validateFsan()
                }
            }
        }
    }

    /**
     * Each validator overwrites its error field with whatever the use case returns, success
     * included. This lets a passing field clear its earlier message. This one also logs the whole
     * form state.
     */
    fun validateMacAddress(): Boolean {
        (application as IBradavoApplication).logger.logD("Satellite",formState.toString())
        val macAddressResult = validateMacAddressUseCase.execute(formState.macAddress)
        formState = formState.copy(macAddressError = macAddressResult.errorMessage)

        return macAddressResult.successful
    }

    fun validateSerialNumber(): Boolean {
        val serialResult = validateSerialNumberUseCase.execute(formState.serialNumber)
        formState = formState.copy(serialNumberError = serialResult.errorMessage)
        return serialResult.successful
    }

    fun validateFsan(): Boolean {
        val serialResult = validateFsanUseCase.execute(formState.fsan)
        formState = formState.copy(fsanError = serialResult.errorMessage)
        return serialResult.successful
    }

    /**
     * Sets all three values in one copy without validating them, so any error texts from an
     * earlier check stay in place.
     */
    fun updateValuesFromScanning(
        macAddress: String,
        serialNumber: String,
        fsan: String
    ) {
        formState = formState.copy(
            macAddress = macAddress,
            serialNumber = serialNumber,
            fsan = fsan
        )
    }

    /**
     * An empty DynamicString stands for "no error" in each error field, both as the default and
     * after clearErrors.
     */
    data class RouterSetupFormState(
        val macAddress: String = "",
        val macAddressError: UiText = UiText.DynamicString(""),
        val serialNumber: String = "",
        val serialNumberError: UiText = UiText.DynamicString(""),
        val fsan: String = "",
        val fsanError: UiText = UiText.DynamicString("")
    )

    /**
     * Class representing main events of the bradavo app that this class can respond to.
     * Event takes some payload with it in order to send the required information/data from the UI to the view model.
     */
    sealed class MainEvent {
        data class MacAddressChanged(val macAddress: String) : MainEvent()
        data class SerialNumberChanged(val serialNumber: String) : MainEvent()
        data class FsanChanged(val fsan: String) : MainEvent()
        /**
         * Carries no payload, because validation reads the values already held in formState.
         */
        object Submit : MainEvent()
    }
}
