/*
 * Fetches the support list for the signed-in user and exposes the request's progress as a
 * read-only StateFlow. A call to loadSettingSupportList first sets the state to Loading. It then
 * reads the token and spid from the user detail flow and finally replaces the state with whatever
 * response the settings repository returns.
 */
package com.bradavo.settingsui.viewmodels

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.home.repo.HomeRepository
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.SupportModel
import com.bradavo.settings.repo.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ContactSupportViewModel constructor(private val application: Application) : BaseViewModel(application) {
    var isBradavoDevice = false
    private val networkRepository = SettingsRepository(application)
    private val homeRepository = HomeRepository(application)

    /**
     * Holds Initial until the first load starts. Only this class writes it.
     */
    private val _settingSupportResult: MutableStateFlow<BaseResponse<SupportModel>> =
        MutableStateFlow(BaseResponse.Initial())
    val settingSupportResult: StateFlow<BaseResponse<SupportModel>>
        get() = _settingSupportResult.asStateFlow()

    fun loadSettingSupportList() {
        viewModelScope.launch {
            _settingSupportResult.value = BaseResponse.Loading()
            // Each first() call suspends until the flow emits, then takes that single value.
            val securityToken = dataRepository.userDetailFlow.first().token
            val userId = dataRepository.userDetailFlow.first().spid
            _settingSupportResult.value = networkRepository.getSupportList(securityToken, userId)
        }
    }

}
