/*
 * Loads the account's secondary admins and deletes one, exposing each request as a BaseResponse
 * StateFlow that goes from Initial to Loading to the repository's result. Both calls take the
 * token from the first value of dataRepository's userDetailFlow and run in viewModelScope, so they
 * are cancelled when the view model is cleared.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AdminGetResponse
import com.bradavo.settings.repo.SettingsRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MyAccountSettingViewModel(application: Application) :
    BaseViewModel(application = application) {
    private val thingsRepository = SettingsRepository(application)
    private val homeRepository = HomeRepository(application)
    private val _myAccountSettingResult =
        MutableStateFlow<BaseResponse<AdminGetResponse>>(BaseResponse.Initial())
    private val _secondaryAdminDeleteResult =
        MutableStateFlow<BaseResponse<HttpResponse?>>(BaseResponse.Initial())
    val myAccountSettingResult: StateFlow<BaseResponse<AdminGetResponse>>
        get() = _myAccountSettingResult.asStateFlow()
    val secondaryAdminDeleteResult: StateFlow<BaseResponse<HttpResponse?>>
        get() = _secondaryAdminDeleteResult.asStateFlow()

    /**
     * This is Compose state, so composables that read password recompose when it changes.
     */
    var password by mutableStateOf("")

    var isBradavoDevice = false

    fun myAccountSettingList() {
        viewModelScope.launch {
            // Loading is set first so observers can show progress while the request suspends. A
            // repeated call overwrites the same flow.
            _myAccountSettingResult.value = BaseResponse.Loading()
            _myAccountSettingResult.value = thingsRepository.secondaryAdminGet(
                dataRepository.userDetailFlow.first().token
            )
        }
    }

    fun deleteSecondaryAdmin(email: String) {
        viewModelScope.launch {
            _secondaryAdminDeleteResult.value = BaseResponse.Loading()
            // The email selects the secondary admin to remove. The list is not reloaded here, so a
            // caller must call myAccountSettingList to refresh it.
            _secondaryAdminDeleteResult.value = thingsRepository.secondaryAdminDelete(
                dataRepository.userDetailFlow.first().token, email
            )
        }
    }
}
