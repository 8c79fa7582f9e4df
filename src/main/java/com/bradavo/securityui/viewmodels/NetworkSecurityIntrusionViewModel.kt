/*
 * Reads and updates the user's security intrusion settings through the shared security repository.
 * Each operation has its own BaseResponse StateFlow that moves from Initial to Loading to the
 * repository's result. A fetch also refills a Compose snapshot list that the screen can observe
 * and edit. Updates send a caller-supplied list and change only the update flow, not that list.
 * Both flows are registered with the base class at construction under separate keys.
 */
package com.bradavo.securityui.viewmodels

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.security.di.SecurityLib
import com.bradavo.security.model.SecuritySetting
import com.bradavo.security.model.SecuritySettingsRequestModel
import com.bradavo.security.model.SecuritySettingsResponseModel
import com.bradavo.security.repo.SecurityRepository
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NetworkSecurityIntrusionViewModel(private val application: Application) :
    BaseViewModel(application) {

    private val securityRepository: SecurityRepository =
        SecurityLib.getSecurityRepository()

    private val _securityIntrusionResult =
        MutableStateFlow<BaseResponse<SecuritySettingsResponseModel>>(BaseResponse.Initial())

    private val _setSecurityIntrusionResult =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())

    /**
     * Compose observes changes to this list. Only successful fetch results write to it, and it
     * starts empty until the first success.
     */
    private val securityIntrusionSettingsList = mutableStateListOf<SecuritySetting>()

    val securityDetailsResult: StateFlow<BaseResponse<SecuritySettingsResponseModel>>
        get() = _securityIntrusionResult.asStateFlow()

    val setSecurityIntrusionResult: StateFlow<BaseResponse<HttpResponse>>
        get() = _setSecurityIntrusionResult.asStateFlow()

    init {
        // The two keys keep fetch and update states apart in the combined view. The fetch entry
        // passes the mutable flow, and the update entry passes its read-only view.
        combineApiStates(
            Pair("SECURITY_INTRUSION_DATA", _securityIntrusionResult),
            Pair("SECURITY_INTRUSION_UPDATE", setSecurityIntrusionResult)
        )
    }

    /**
     * Always returns the same list instance, so a screen holding it sees every later refill
     * without fetching it again.
     */
    fun getSecurityIntrusionSettingsList(): SnapshotStateList<SecuritySetting> =
        securityIntrusionSettingsList

    /**
     * Get Security Intrusion List Data
     */
    fun getSecurityIntrusionListData() {
        viewModelScope.launch {
            _securityIntrusionResult.value = BaseResponse.Loading()
            // Waits for the first emitted user details to get the token. The Loading state set
            // above stays visible until both the token and the response arrive.
            val result = securityRepository.getSecuritySettings(
                dataRepository.userDetailFlow.first().token
            )
            _securityIntrusionResult.value = result
            // Only a Success result changes the list, and it replaces the previous contents, so
            // calling this again does not add the same settings a second time. A null data or
            // securitySettings leaves the list empty.
            if (result is BaseResponse.Success) {
                getSecurityIntrusionSettingsList().clear()
                getSecurityIntrusionSettingsList().addAll(
                    result.data?.securitySettings?.data ?: emptyList()
                )
            }
        }
    }

    /** for set security intrusion data */
    fun setSecurityIntrusionSettings(securitySettingList: List<SecuritySetting>) {

        // The request is built from the caller's list before the coroutine starts. The list is
        // sent as given and is not checked or compared with the fetched settings.
        val request = SecuritySettingsRequestModel()
        request.securitySettings = securitySettingList
        viewModelScope.launch {
            _setSecurityIntrusionResult.value = BaseResponse.Loading()
            // A successful update does not refresh securityIntrusionSettingsList or the fetch
            // flow. They keep their last fetched values until getSecurityIntrusionListData runs
            // again.
            _setSecurityIntrusionResult.value = securityRepository.setSecuritySettings(
                dataRepository.userDetailFlow.first().token,
                request
            )
        }
    }


}
