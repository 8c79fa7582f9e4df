/*
 * Loads the current user's list of places and publishes it through a StateFlow that moves from
 * Initial to Loading to the repository's BaseResponse.
 */
package com.bradavo.placesui.viewmodels

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.places.di.PlacesLib
import com.bradavo.places.model.PlacesListResponseModel
import com.bradavo.places.repo.PlacesRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PlaceListViewModel(private val application: Application) : BaseViewModel(application) {

    private val placesRepository = PlacesLib.placesRepository

    val placeId: String = ""

    private val _placeList = MutableStateFlow<BaseResponse<PlacesListResponseModel>>(BaseResponse.Initial())
    val placeList: StateFlow<BaseResponse<PlacesListResponseModel>> get() = _placeList.asStateFlow()


    /**
     * The token is read again from the inherited dataRepository on every call, and each call
     * starts a new coroutine, so when calls overlap, the one that finishes last sets placeList.
     */
    fun loadPlaceList() {
        viewModelScope.launch {
            _placeList.value = BaseResponse.Loading()

            val tokenDetail = dataRepository.userDetailFlow.first()
            val response = placesRepository.getPlaces(tokenDetail.token)

            _placeList.value = response
        }
    }


}
