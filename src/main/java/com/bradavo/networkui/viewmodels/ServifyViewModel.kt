/*
 * Fetches Servify detail and claims data for a given user id and exposes each result as a
 * read-only StateFlow. Both fetchers follow one pattern: they set their flow to Loading, read the
 * token from the first user detail emitted by dataRepository, and pass it with servifyUserId to
 * NetworkRepository. Each then publishes the returned BaseResponse. The two flows are separate, so
 * the detail and claims requests can run and be observed on their own. servifyRefId and
 * servifyRefEmail are plain mutable fields that this class never reads.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.bradavo.auth.proto.UserDetailOuterClass.UserDetail
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.ServifyClaimsModel
import com.bradavo.networks.model.ServifyResponse
import com.bradavo.networks.repo.NetworkRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ServifyViewModel(private val application: Application) : BaseViewModel(application) {
    private val networkRepository = NetworkRepository(application)
    var servifyRefId = ""
    var servifyRefEmail = ""
    /**
     * Only this class writes it, and observers see Initial until fetchServifyDetail first runs.
     */
    private val _servifyDetailResponse =
        MutableStateFlow<BaseResponse<ServifyResponse>>(BaseResponse.Initial())
    val servifyDetailResponse: StateFlow<BaseResponse<ServifyResponse>>
        get() = _servifyDetailResponse.asStateFlow()


    private val _servifyClaimsResponse =
        MutableStateFlow<BaseResponse<ServifyClaimsModel>>(BaseResponse.Initial())
    val servifyClaimsResponse: StateFlow<BaseResponse<ServifyClaimsModel>>
        get() = _servifyClaimsResponse.asStateFlow()


    fun fetchServifyDetail(servifyUserId: String) {
        viewModelScope.launch {
            _servifyDetailResponse.value = BaseResponse.Loading()
            val userdetail: UserDetail = dataRepository.userDetailFlow.first()
            val servifyDetail =
                networkRepository.servifyDetail(userdetail.token, servifyUserId)
            _servifyDetailResponse.value = servifyDetail
        }
    }

    fun fetchServifyClaims(servifyUserId: String) {
        viewModelScope.launch {
            _servifyClaimsResponse.value = BaseResponse.Loading()
            val userdetail: UserDetail = dataRepository.userDetailFlow.first()
            // The claims result reuses the local name servifyDetail, but it is stored in the
            // claims flow, not the detail flow.
            val servifyDetail =
                networkRepository.servifyClaimsDetail(userdetail.token, servifyUserId)
            _servifyClaimsResponse.value = servifyDetail
        }
    }
}
