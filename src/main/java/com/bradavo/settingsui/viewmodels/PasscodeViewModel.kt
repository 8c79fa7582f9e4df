/*
 * Runs a passcode set-or-change form. Input events copy each field into an immutable form-state
 * snapshot and re-run that field's validator. submitForm runs an ordered chain of checks that
 * stops at the first failure. It then publishes either an error or, after the passcode is
 * persisted, a success on passcodeResult. Whether oldPasscode is empty picks the chain: first-time
 * setup checks only the new and confirm fields, while change mode also checks the current passcode
 * against the new one and against oldPasscode.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.usecase.UiText
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.SupportModel
import com.bradavo.settingsui.usecase.ValidateConfirmPasscode
import com.bradavo.settingsui.usecase.ValidateCurrentAndNewPasscodeUsecase
import com.bradavo.settingsui.usecase.ValidateCurrentPasscode
import com.bradavo.settingsui.usecase.ValidateNewAndConfirmPasscodeEqualUseCase
import com.bradavo.settingsui.usecase.ValidateOldAndCurrentPasscodeUsecase
import com.bradavo.settingsui.usecase.ValidatePasscodeUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PasscodeViewModel(private val application: Application) :
    AndroidViewModel(application) {
    /**
     * Each use case is built once per view model, and its execute returns a result whose
     * successful flag and errorMessage the validators below copy into formState.
     */
    val validateNewPasscodeUseCase = ValidatePasscodeUseCase()
    val validateConfirmPasscodeUseCase = ValidateConfirmPasscode()
    val validateCurrentPasscodeUseCase = ValidateCurrentPasscode()
    val validatenewAndConfirmPasscodeEqualUseCase =
        ValidateNewAndConfirmPasscodeEqualUseCase()
    val validateCurrentAndNewPasscodeEqualUseCase =
        ValidateCurrentAndNewPasscodeUsecase()

    val ValidateOldAndCurrentPasscodeUsecase =
        ValidateOldAndCurrentPasscodeUsecase()

    var formState by mutableStateOf(PasscodeFormState())
    /**
     * Compared with the entered current passcode in change mode. When empty, submitForm takes the
     * first-time setup path. addPasscode refills it from storage after each save.
     */
    var oldPasscode by mutableStateOf("")

    /**
     * Starts as Initial. It becomes Error with code 100 on the first failed check in submitForm,
     * Success after addPasscode writes storage, and Initial again through clearErrors.
     */
    private val _passcodeResult = MutableStateFlow<BaseResponse<SupportModel>>(BaseResponse.Initial())
    val passcodeResult: StateFlow<BaseResponse<SupportModel>>
        get() = _passcodeResult.asStateFlow()


    /**
     * Input longer than 6 characters is dropped rather than truncated, so typing a seventh digit
     * leaves the previous 6-digit value and its error unchanged.
     */
    fun validateNewPassCode(newPasscode: String) {
        if (newPasscode.length <= 6) {
            onEvent(PassCodeEvent.PasswordChanged(newPasscode))
        }
    }

    fun validateConfirmPassCode(confirmPasscode: String) {
        if (confirmPasscode.length <= 6) {
            onEvent(PassCodeEvent.ConfirmPasscodeChanged(confirmPasscode))
        }
    }

    fun validateCurrentPassCode(currentPasscode: String) {
        if (currentPasscode.length <= 6) {
            onEvent(PassCodeEvent.CurrentPasscodeChanged(currentPasscode))
        }
    }

    /**
     * Each change event stores the new text and then validates only that field, so its error
     * updates while typing. Submit here checks new and confirm but never persists; only submitForm
     * saves.
     */
    fun onEvent(event: PassCodeEvent) {
        when (event) {
            is PassCodeEvent.PasswordChanged -> {
                formState = formState.copy(newPasscode = event.newPasscode)
                validateNewPassCode()
            }

            is PassCodeEvent.ConfirmPasscodeChanged -> {
                formState = formState.copy(confirmPasscode = event.ConfirmcPasscode)
                validateConfirmPassCode()
            }

            is PassCodeEvent.CurrentPasscodeChanged -> {
                formState = formState.copy(currentPasscode = event.currentPasscode)
                validateCurrentPassCode()
            }

            is PassCodeEvent.VisiblePassword -> {
                formState = formState.copy(isVisiblePassword = event.isVisiblePassword)
            }

            is PassCodeEvent.Submit -> {
                validateNewPassCode()
                validateConfirmPassCode()

            }
        }
    }

    /**
     * Runs in viewModelScope, so the writes and the Success emission happen later than the
     * submitForm call that triggered them.
     */
    private fun  addPasscode(newPasscode:String){
        viewModelScope.launch {
            (application as IBradavoApplication).persistentData.let{
                // The enable flag is set only when no login PIN was stored before, that is, on the
                // first save; later changes leave its current value alone.
                if (!it.getBoolPersist("LOGIN_PIN_PWD_STATUS"))
                    it.putBoolPersist("PASS_CODE_ENABLE_STATUS",true)
                it.putBoolPersist("LOGIN_PIN_PWD_STATUS",true)
                it.putStringPersist("LOGIN_PIN_PWD",newPasscode)
                // Reading the value back means the next submitForm call sees a non-empty
                // oldPasscode and takes the change path.
                oldPasscode = it.getStringPersist("LOGIN_PIN_PWD")
                _passcodeResult.value = BaseResponse.Success()
            }
        }
    }

    /**
     * Every validator replaces its own error field with the use case's errorMessage, so a passing
     * check overwrites the earlier message with whatever the use case returns for success.
     */
    fun validateNewPassCode(): Boolean {
        val newPasscodeResult =
            validateNewPasscodeUseCase.execute(formState.newPasscode)

        formState = formState.copy(
            newPasscodeError = newPasscodeResult.errorMessage
        )

        return newPasscodeResult.successful
    }

    /**
     * Compares new with confirm, yet stores the result in newAndCurrentPasscodeEqualError;
     * submitForm reads that same field when this check fails.
     */
    fun newAndConfirmPasscodeAreEqual():Boolean{
        val equalResult = validatenewAndConfirmPasscodeEqualUseCase.execute(formState.newPasscode,formState.confirmPasscode)
        formState = formState.copy(
            newAndCurrentPasscodeEqualError = equalResult.errorMessage
        )

        return equalResult.successful
    }

    fun validateConfirmPassCode(): Boolean {
        val confirmPasscodeResult =
            validateConfirmPasscodeUseCase.execute(formState.confirmPasscode)

        formState = formState.copy(
            confirmPasscodeError = confirmPasscodeResult.errorMessage
        )
        return confirmPasscodeResult.successful
    }

    fun validateCurrentPassCode(): Boolean {
        val currentPasscodeResult =
            validateCurrentPasscodeUseCase.execute(formState.currentPasscode)

        formState = formState.copy(
            currentPasscodeError = currentPasscodeResult.errorMessage
        )
        return currentPasscodeResult.successful
    }

    /**
     * Compares new with current, and the result goes to currentAndNewPasscodeEqualError.
     */
    fun newAndCurrentPasscodeAreNotEqual():Boolean{
        val equalResult = validateCurrentAndNewPasscodeEqualUseCase.execute(formState.newPasscode,formState.currentPasscode)
        formState = formState.copy(
            currentAndNewPasscodeEqualError = equalResult.errorMessage
        )

        return equalResult.successful
    }
    /**
     * Compares the saved oldPasscode with the typed current passcode. This is the last check
     * before saving in change mode.
     */
    fun oldAndCurrentPasscodeAreNotEqual():Boolean{
        val equalResult = ValidateOldAndCurrentPasscodeUsecase.execute(oldPasscode,formState.currentPasscode)
        formState = formState.copy(
            oldAndCurrentPasscodeNotEqualError = equalResult.errorMessage
        )

        return equalResult.successful
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so later validators are not
     * called and their error fields keep older values. For example, in change mode, if current,
     * new and confirm each pass alone but confirm differs from new, the Error carries the equality
     * message and the two final checks never run. The message is resolved from UiText through the
     * given context.
     */
    fun submitForm(application: Context){
        // An empty oldPasscode means no passcode is held by this view model, so the branch below
        // is first-time setup.
        val hasError = oldPasscode.isEmpty()
        if (hasError){
            if(!validateNewPassCode()){
                _passcodeResult.value =BaseResponse.Error(100,formState.newPasscodeError?.asString(application).toString())
            }else if(!validateConfirmPassCode()){
                _passcodeResult.value =BaseResponse.Error(100,formState.confirmPasscodeError?.asString(application).toString())
            }
            else if (!newAndConfirmPasscodeAreEqual()){
                _passcodeResult.value =BaseResponse.Error(100,formState.newAndCurrentPasscodeEqualError?.asString(application).toString())
            } else{
                addPasscode(formState.newPasscode)
            }
        }else{
            if(!validateCurrentPassCode()){
                _passcodeResult.value =BaseResponse.Error(100,formState.currentPasscodeError?.asString(application).toString())
            }
            else if(!validateNewPassCode()){
                _passcodeResult.value =BaseResponse.Error(100,formState.newPasscodeError?.asString(application).toString())
            }else if(!validateConfirmPassCode()){
                _passcodeResult.value =BaseResponse.Error(100,formState.confirmPasscodeError?.asString(application).toString())
            }
            else if (!newAndConfirmPasscodeAreEqual()){
                _passcodeResult.value =BaseResponse.Error(100,formState.newAndCurrentPasscodeEqualError?.asString(application).toString())
            }else if (!newAndCurrentPasscodeAreNotEqual()){
                _passcodeResult.value =BaseResponse.Error(100,formState.currentAndNewPasscodeEqualError?.asString(application).toString())
            } else if(!oldAndCurrentPasscodeAreNotEqual()){
                _passcodeResult.value =BaseResponse.Error(100,formState.oldAndCurrentPasscodeNotEqualError?.asString(application).toString())
            }else {
               addPasscode(formState.newPasscode)
            }
        }

    }

    /**
     * Resets the result to Initial, which clears both a shown Error and a Success so observers do
     * not react to them again.
     */
    fun clearErrors(){
        _passcodeResult.value = BaseResponse.Initial()
    }

    /**
     * UI actions fed into onEvent; each text event carries the raw field value.
     */
    sealed class PassCodeEvent {
        data class PasswordChanged(val newPasscode: String) : PassCodeEvent()
        data class CurrentPasscodeChanged(val currentPasscode: String) : PassCodeEvent()

        data class ConfirmPasscodeChanged(val ConfirmcPasscode: String) : PassCodeEvent()
        data class VisiblePassword(val isVisiblePassword: Boolean) : PassCodeEvent()

        object Submit : PassCodeEvent()
    }

    /**
     * Immutable snapshot replaced via copy on every change, which lets Compose observe each
     * assignment to formState. Error fields start as an empty DynamicString rather than null.
     */
    data class PasscodeFormState(
        val newPasscode: String = "",
        val newPasscodeError: UiText? = UiText.DynamicString(""),
        val currentPasscode: String = "",
        val currentPasscodeError: UiText? = UiText.DynamicString(""),
        val confirmPasscode: String = "",
        val confirmPasscodeError: UiText? = UiText.DynamicString(""),
        val newAndCurrentPasscodeEqualError: UiText? = UiText.DynamicString(""),
        val currentAndNewPasscodeEqualError: UiText? = UiText.DynamicString(""),
        val oldAndCurrentPasscodeNotEqualError: UiText? = UiText.DynamicString(""),
        val isVisiblePassword: Boolean = false,
        val isTermsAccepted: Boolean = false
    )

}
