/*
 * Fetches the support list for the current user and publishes it as a StateFlow of BaseResponse
 * states. The value is Initial until loadSettingSupportList runs, then Loading, then whatever
 * response the settings repository returns. The UI observes settingSupportResult, and only this
 * model writes the backing MutableStateFlow.
 */
package com.bradavo.settingsui.uimodels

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

class ContactSupportUiModel (
    private val application: Application
    ): BaseViewModel(application) {

    private val networkRepository = SettingsRepository(application)
    private val homeRepository = HomeRepository(application)
    /**
     * Starts as Initial so collectors get a value before any request is made.
     */
    private val _settingSupportResult =
        MutableStateFlow<BaseResponse<SupportModel>>(BaseResponse.Initial())
    val settingSupportResult: StateFlow<BaseResponse<SupportModel>>
        get() = _settingSupportResult.asStateFlow()

    var isBradavoDevice: Boolean = false

    fun loadSettingSupportList() {
        viewModelScope.launch {
            _settingSupportResult.value = BaseResponse.Loading()
            // The token and the spid each take the first value of userDetailFlow, suspending until
            // one is emitted.
            val supportModel = networkRepository
                .getSupportList(
                    dataRepository.userDetailFlow.first().token,
                    dataRepository.userDetailFlow.first().spid
                )
            _settingSupportResult.value = supportModel
        }
    }

}
