/*
 * Drives a screen that lists, adds and removes bedtime ranges for one profile and day, with a
 * regular and a persona form of each request. Callers set profileId and dayIndex before loading or
 * removing. Each load method launches a coroutine in viewModelScope, publishes Loading, reads the
 * token from the first user-detail emission, calls PeopleRepository and publishes the returned
 * BaseResponse. Observers read the read-only flows, each of which starts at Initial.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimePersonaMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimeX
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleRepo.PeopleRepository

import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class AddTimeRangeViewModel(private val application: Application) : BaseViewModel(application) {
    private val peopleRepository = PeopleRepository(application)
    /**
     * Read by the list and remove loads; the set loads take their own profileId parameter, which
     * shadows this field inside them.
     */
    var profileId: String = ""
    /**
     * Day sent with remove requests, so it must be set before they are called.
     */
    var dayIndex: Int = 0
    var dayName: String = ""

    /**
     * Shared by the regular and persona list loads, so if both run at once, observers end up
     * seeing whichever response arrives last.
     */
    private val _bedTimeMultiple = MutableStateFlow<BaseResponse<BedTimeMultipleResponse>>(BaseResponse.Initial())
    private val _bedTimeMultipleSet = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    private val _bedTimeMultipleSetPersona = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    private val _bedTimeMultipleRemove = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    private val _bedTimeMultipleRemovePersona = MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())

    /**
     * Read-only views, so only this class can change the published state.
     */
    val bedTimeMultiple = _bedTimeMultiple.asStateFlow()
    val bedTimeMultipleSet = _bedTimeMultipleSet.asStateFlow()
    val bedTimeMultipleSetPersona = _bedTimeMultipleSetPersona.asStateFlow()
    val bedTimeMultipleRemove = _bedTimeMultipleRemove.asStateFlow()
    val bedTimeMultipleRemovePersona = _bedTimeMultipleRemovePersona.asStateFlow()

    fun loadbedTimeMultipleUi() {
        viewModelScope.launch {
            // Loading is published before the suspending call, so observers can show progress
            // until the response replaces it.
            _bedTimeMultiple.value = BaseResponse.Loading()
            // first() suspends until the user-detail flow emits once, then uses that emission's
            // token and stops collecting.
            val response = peopleRepository.bedTimeMultiple(
                dataRepository.getUserDetailFlow().first().token, profileId
            )
            _bedTimeMultiple.value = response
        }
    }
    fun loadPersonaBedTimeMultipleUi() {
        viewModelScope.launch {
            _bedTimeMultiple.value = BaseResponse.Loading()
            val response = peopleRepository.personaBedTimeMultiple(
                dataRepository.getUserDetailFlow().first().token, profileId
            )
            _bedTimeMultiple.value = response
        }
    }
    fun loadbedTimeMultipleSetForCustomTime(startTime: String, endTime: String, profileId: String, day: Int, enable: Boolean,idx: Int) {
        // BedTimeX takes its values positionally as day, enable, endTime, idx, startTime, which
        // differs from this method's parameter order.
        val bedTimeX  = BedTimeX(day, enable, endTime, idx, startTime)
        // Built before launching, so the request body is fixed from the arguments at call time.
        val bedTimeMultipleSetAllResponse = BedTimeMultipleSetAllResponse(bedTimeX, profileId)
        viewModelScope.launch {
            _bedTimeMultipleSet.value = BaseResponse.Loading()
            val response = peopleRepository.bedTimeMultipleSet(
                dataRepository.getUserDetailFlow().first().token, bedTimeMultipleSetAllResponse
            )

            _bedTimeMultipleSet.value = response
        }
    }
    fun loadbedTimeMultipleSetForCustomTimePersona(startTime: String, endTime: String, profileId: String, day: Int, enable: Boolean,idx: Int) {
        val bedTimeX  = BedTimeX(day, enable, endTime, idx, startTime)
        val bedTimeMultipleSetAllResponse = BedTimePersonaMultipleSetAllResponse(bedTimeX, profileId)
        viewModelScope.launch {
            _bedTimeMultipleSet.value = BaseResponse.Loading()
            val response = peopleRepository.bedTimeMultipleSetPersona(
                dataRepository.getUserDetailFlow().first().token, bedTimeMultipleSetAllResponse
            )

            _bedTimeMultipleSet.value = response
        }
    }
    /**
     * Removes the range at idx for the current profileId and dayIndex fields.
     */
    fun loadbedTimeMultipleRemoveCustomItem(idx: Int) {
        viewModelScope.launch {
            _bedTimeMultipleRemove.value = BaseResponse.Loading()
            val response = peopleRepository.bedTimeMultipleRemoveCustomItem(
                dataRepository.getUserDetailFlow().first().token, profileId, dayIndex,idx
            )

            _bedTimeMultipleRemove.value = response
        }
    }
    /**
     * Persona form of the removal above, sending the same token, profile, day and index.
     */
    fun loadbedTimeMultipleRemoveCustomItemPersona(idx: Int) {
        viewModelScope.launch {
            _bedTimeMultipleRemove.value = BaseResponse.Loading()
            val response = peopleRepository.bedTimeMultipleRemoveCustomItemPersona(
                dataRepository.getUserDetailFlow().first().token, profileId, dayIndex,idx
            )

            _bedTimeMultipleRemove.value = response
        }
    }
}
