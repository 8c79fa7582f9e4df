/*
 * Loads the secondary-admin details and resends an invite, and shows each request's progress as a
 * read-only StateFlow that the screen observes. Each public method launches a coroutine in
 * viewModelScope. It sets its flow to Loading, reads the token from the first value of
 * dataRepository.userDetailFlow, calls SettingsRepository and then publishes the BaseResponse that
 * call returns. The two flows are separate, so both requests can run at once.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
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

class SecondaryAdminDetailsViewModel(
    private val application: Application
) : BaseViewModel(application = application) {

    private val thingsRepository = SettingsRepository(application)
    private val homeRepository = HomeRepository(application)
    var isBradavoDevice: Boolean = false


    /**
     * Starts as Initial so observers can tell that no request has been made yet, and only
     * myAccountSettingList writes to it.
     */
    private val _myAccountSettingResult =
        MutableStateFlow<BaseResponse<AdminGetResponse>>(BaseResponse.Initial())
    val myAccountSettingResult: StateFlow<BaseResponse<AdminGetResponse>> =
        _myAccountSettingResult.asStateFlow()

    private val _resendInviteResult = MutableStateFlow<BaseResponse<HttpResponse>>(
        BaseResponse.Initial())
    val resendInviteResult: StateFlow<BaseResponse<HttpResponse>> =
        _resendInviteResult.asStateFlow()

    fun myAccountSettingList() {
        viewModelScope.launch {
            _myAccountSettingResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = thingsRepository.secondaryAdminGet(token)
            _myAccountSettingResult.value = result
        }
    }

    /**
     * Calls made back to back are not cancelled, so whichever request finishes last sets the final
     * value.
     */
    fun reSendInvite(email: String) {
        viewModelScope.launch {
            _resendInviteResult.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val result = thingsRepository.secondaryAdminPut(
                token,
                email
            )
            _resendInviteResult.value = result
        }
    }

}
