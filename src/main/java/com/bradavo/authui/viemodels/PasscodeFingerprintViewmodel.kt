/*
 * Keeps a passcode form that Compose observes, plus a StateFlow of outcomes for a lock screen.
 * Each edit goes through onEvent, which stores the text and reruns ValidatePasscodeUseCase so
 * passcodeError keeps up with the input. submit runs in viewModelScope. It revalidates, reads the
 * saved PIN, and then either publishes an Error with code 100 or hands off to moveToNextScreen.
 * That helper picks the next activity from the first emitted user record, and only then posts
 * Success.
 */
package com.bradavo.authui.viemodels

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.auth.di.AuthLib
import com.bradavo.authui.R
import com.bradavo.authui.uimodels.generic.usecase.ValidatePasscodeUseCase
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Checks a typed passcode against the PIN stored under "LOGIN_PIN_PWD" and routes to the home or
 * landing page on a match. The application must implement IBradavoApplication or submit fails with a
 * cast exception.
 */
class PasscodeFingerprintViewmodel(private val application: Application) : BaseViewModel(application) {
    private val validatePasscodeUseCase = ValidatePasscodeUseCase()

    /**
     * Always replaced with a copy rather than changed in place, so the state setter sees a new
     * value.
     */
    var passCodeFormState by mutableStateOf(PasscodeFormState())

    /**
     * Starts as Initial, and only submit, moveToNextScreen and clearErrors write to it.
     */
    private val _passcodeResult = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val passcodeResult : StateFlow<BaseResponse<HttpResponse>> = _passcodeResult.asStateFlow()
    /**
     * Puts the flow back to Initial so observers stop seeing the last Error or Success.
     */
    fun clearErrors() {
        _passcodeResult.value = BaseResponse.Initial()
    }


    fun onEvent(event: PasscodeEvent) {
        when (event) {
            is PasscodeEvent.PasscodeChanged -> {
                // Every change is validated at once so passcodeError tracks the input.
                passCodeFormState = passCodeFormState.copy(passcode = event.passcode)
                validatePasscode()
            }

            is PasscodeEvent.Submit -> {

            }


        }
    }

    fun submit(context: Context) {

        viewModelScope.launch {
            // The PIN is read on every submit rather than cached, so the latest stored value is
            // used.
            val pin = (application as IBradavoApplication).persistentData.getStringPersist("LOGIN_PIN_PWD")

            // Validation reruns here, so a submit with no prior edit still fills passcodeError.
            if (validatePasscode()) {
                // Uses plain, case-sensitive string equality against the stored value.
                if (passCodeFormState.passcode == pin) {
                    moveToNextScreen(context)

                } else {
                    // The two string resources are joined with a single space to form the message.
                    _passcodeResult.value = BaseResponse.Error(
                        100,
                        context.getString(R.string.incorrect_pin_popup) + " " +
                                context.getString(R.string.incorrect_pin_note_dialog)
                    )
                }


            } else {
                _passcodeResult.value = BaseResponse.Error(
                    100,
                    passCodeFormState.passcodeError?.asString(context).toString()
                )
            }


        }


    }

    private fun moveToNextScreen(context: Context) {
        // This is not a suspend function, so it launches its own coroutine in order to call the
        // suspending first().
        viewModelScope.launch {
            val user = AuthLib.userRepository.userDetailFlow
            // Only the first emitted user record is read: if loginStatus is true the home action
            // opens, and if it is false the landing action opens.
            if (user.first().loginStatus) {
                Intent("com.bradavo.home.HOME_PAGE").also { intent ->

                    intent.setPackage(context.packageName)
                    context.startActivity(intent)

                }
            }else{
                Intent("com.bradavo.authui.LANDING_PAGE").also { intent ->
                    intent.setPackage(context.packageName)
                    context.startActivity(intent)

                }
            }
            // The lock screen closes itself on this success, so Back from the next screen skips it.
            _passcodeResult.value = BaseResponse.Success()


        }

    }


    /**
     * Stores and checks the text exactly as a typed change would, and discards the Boolean result.
     */
    fun validatePasscode(passcode: String) {
        onEvent(PasscodeEvent.PasscodeChanged(passcode))
    }


    /**
     * Overwrites passcodeError with whatever errorMessage the use case returns, then reports
     * whether the check succeeded.
     */
    fun validatePasscode(): Boolean {
        val result = validatePasscodeUseCase.execute(passCodeFormState.passcode)
        passCodeFormState = passCodeFormState.copy(
            passcodeError = result.errorMessage
        )

        return result.successful
    }

}
