/*
 * Backs a settings screen: it loads a support list through a repository into a state flow, blanks
 * stored login-related values on logout, and keeps a passcode and biometric toggle form in step
 * with persisted boolean flags. The form lives in a Compose MutableState that each toggle changes
 * at once, while the matching storage write runs afterwards in a viewModelScope coroutine.
 * updateFormState reads both flags back from storage. Turning the passcode off also turns
 * biometrics off, and biometrics can only be switched on while the passcode flag is on.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.SupportModel
import com.bradavo.settings.repo.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SettingsViewModel(private val application: Application) : BaseViewModel(application) {

    var isBradavoDevice = false
    private val thingsRepository = SettingsRepository(application)
    private val homeRepository = HomeRepository(application)
    var settingsFormState: MutableState<SettingsFormState> = mutableStateOf(SettingsFormState())


    private val _settingSupportResult =
        MutableStateFlow<BaseResponse<SupportModel>>(BaseResponse.Initial())
    /**
     * Exposes the private flow read-only, so only this class can emit Initial, Loading or a
     * repository response.
     */
    val settingSupportResult: StateFlow<BaseResponse<SupportModel>>
        get() = _settingSupportResult.asStateFlow()

    /**
     * To clear data for logout
     */
    fun clearDataForLogout() {
        viewModelScope.launch {
            // The user is marked logged out before the two stored strings are blanked; all three
            // writes run in this order inside one coroutine.
            getDataRepository().updateLoginStatus(boolean = false)
            (application as IBradavoApplication).persistentData.putStringPersist(
                key = "SPEED_RESULTS",
                value = ""
            )
            (application as IBradavoApplication).persistentData.putStringPersist(
                key = "DOWNLOAD",
                value = ""
            )
        }
    }

    /**
     * To load support list
     */
    fun loadSettingSupportList() {
        viewModelScope.launch {
            // Loading is emitted first so observers can show progress, then whatever the
            // repository returns replaces it unchanged.
            _settingSupportResult.value = BaseResponse.Loading()
            // userDetailFlow is read with first() twice, once for the token and once for spid, and
            // each call suspends until the flow emits.
            val response = thingsRepository.getSupportList(
                getDataRepository().userDetailFlow.first().token,
                getDataRepository().userDetailFlow.first().spid
            )
            _settingSupportResult.value = response
        }
    }

    /**
     * To update the status FROM Data Store Preference
     */
    fun updateFormState() {
        // The two flags load in separate coroutines, and each copies the form state current when
        // it finishes, so neither result overwrites the other's field.
        viewModelScope.launch {
            val isOn: Boolean = (application as IBradavoApplication).persistentData.getBoolPersist(
                key = "PASS_CODE_ENABLE_STATUS"
            )
            settingsFormState.value =
                settingsFormState.value.copy(
                    passcodeEnable = isOn
                )
        }
        viewModelScope.launch {
            val isOn: Boolean = (application as IBradavoApplication).persistentData.getBoolPersist(
                key = "TOUCH_ID_ENABLE_STATUS"
            )
            settingsFormState.value =
                settingsFormState.value.copy(
                    biometricEnable = isOn
                )
        }
    }

    data class SettingsFormState(
        val passcodeEnable: Boolean = false,
        val biometricEnable: Boolean = false,
    )

    /**
     * To update the Passcode status in Data Store Preference
     */
    fun updatePassCode(status: Boolean) {
        /**
         * The form changes before the write coroutine starts, so observers see the new toggle
         * value immediately.
         */
        settingsFormState.value =
            settingsFormState.value.copy(passcodeEnable = status)
        viewModelScope.launch {
            (application as IBradavoApplication).persistentData.putBoolPersist(
                key = "PASS_CODE_ENABLE_STATUS",
                value = status
            )
        }
        /**
         * Switching the passcode off forces biometrics off in both the form and storage; switching
         * it on leaves biometrics as they were.
         */
        if (!status) {
            settingsFormState.value =
                settingsFormState.value.copy(biometricEnable = status)

            viewModelScope.launch {
                (application as IBradavoApplication).persistentData.putBoolPersist(
                    "TOUCH_ID_ENABLE_STATUS", false
                )
            }
        }
    }

    /**
     * To update the Touch Id status in Data Store Preference
     */
    fun updateBioMetric(status: Boolean) {
        // Biometrics depend on the passcode: with the passcode off, the form is reset to false and
        // nothing is written to storage.
        if (settingsFormState.value.passcodeEnable) {
            settingsFormState.value =
                settingsFormState.value.copy(
                    biometricEnable = status
                )

            viewModelScope.launch {
                (application as IBradavoApplication).persistentData.putBoolPersist(
                    key = "TOUCH_ID_ENABLE_STATUS",
                    value = status
                )
            }
        } else {
            settingsFormState.value =
                settingsFormState.value.copy(
                    biometricEnable = false
                )
        }
    }

}
