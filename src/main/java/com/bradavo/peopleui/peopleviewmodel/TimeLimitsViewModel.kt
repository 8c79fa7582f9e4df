/*
 * Backs a screen that sets a profile's bed time limits. The UI writes the chosen limit type and
 * the start and end times into timeLimitState, then calls saveButton. saveButton picks one
 * repository request from the type and from whether the profile is a parent or a persona. Every
 * request runs in viewModelScope, reads the user token from dataRepository, and publishes Loading
 * and then the repository's result into its own StateFlow for the UI to collect. profileId must be
 * set before saving, because each request reads it when it runs.
 */
package com.bradavo.peopleui.peopleviewmodel

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimePersonaMultipleSetAllResponse
import com.bradavo.people.PeopleModel.BedTimeX
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.people.PeopleModel.PersonaBedTimeModel
import com.bradavo.people.PeopleRepo.PeopleRepository
import com.bradavo.uitoolkit.R
import com.bradavo.utils.DateAndTimeFormat
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TimeLimitsViewModel(private val application: Application) : BaseViewModel(application) {

    private val peopleRepository = PeopleRepository(application)

    /**
     * Every request reads this when it starts; if it is left empty, requests go out with an empty
     * id.
     */
    var profileId = ""
    var name = ""

    /**
     * Compose state, so each copy() assignment below makes composables that read it recompose.
     */
    var timeLimitState: MutableState<TimeLimitState> = mutableStateOf(TimeLimitState())

    /**
     * Each private flow starts at Initial and is exposed only through a read-only StateFlow view
     * that shares the same value.
     */
    private val _bedTimeMultiple =
        MutableStateFlow<BaseResponse<BedTimeMultipleResponse>>(BaseResponse.Initial())
    val bedTimeMultiple: StateFlow<BaseResponse<BedTimeMultipleResponse>> get() = _bedTimeMultiple.asStateFlow()

    private val _bedTimeMultiplePersona =
        MutableStateFlow<BaseResponse<PersonaBedTimeModel>>(BaseResponse.Initial())
    val bedTimeMultiplePersona: StateFlow<BaseResponse<PersonaBedTimeModel>> get() = _bedTimeMultiplePersona.asStateFlow()

    private val _bedTimeMultipleRemove =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val bedTimeMultipleRemove: StateFlow<BaseResponse<CommonResponse>> get() = _bedTimeMultipleRemove.asStateFlow()

    private val _bedTimeMultipleRemovePersona =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val bedTimeMultipleRemovePersona: StateFlow<BaseResponse<CommonResponse>> get() = _bedTimeMultipleRemovePersona.asStateFlow()

    private val _bedTimeMultipleSetAll =
        MutableStateFlow<BaseResponse<CommonResponse>>(BaseResponse.Initial())
    val bedTimeMultipleSetAll: StateFlow<BaseResponse<CommonResponse>> get() = _bedTimeMultipleSetAll.asStateFlow()

    /**
     * Unlike the other flows, this one carries the raw HttpResponse returned by the repository.
     */
    private val _bedTimePersonaMultipleSetAll =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())
    val bedTimePersonaMultipleSetAll: StateFlow<BaseResponse<HttpResponse>> get() = _bedTimePersonaMultipleSetAll.asStateFlow()

    /**
     * copy() replaces only the type, so start and end times entered earlier survive switching
     * between options.
     */
    fun onSelectionChange(type: String) {
        timeLimitState.value = timeLimitState.value.copy(timeLimitsType = type)
    }


    fun startTimeForEveryDay(startTimeEveryDay: String) {
        timeLimitState.value = timeLimitState.value.copy(startTime = startTimeEveryDay)
    }

    fun endTimeForEveryDay(endTimeEveryDay: String) {
        timeLimitState.value = timeLimitState.value.copy(endTime = endTimeEveryDay)
    }

    /**
     * Loading is set first so observers can show progress. The coroutine then suspends on first()
     * until the user detail flow emits a value, and the repository result replaces Loading.
     */
    fun loadbedTimeMultipleUi() {
        viewModelScope.launch {
            _bedTimeMultiple.value = BaseResponse.Loading()
            _bedTimeMultiple.value = peopleRepository.bedTimeMultiple(
                dataRepository.userDetailFlow.first().token,
                profileId
            )
        }
    }

    fun loadPersonaBedTimeMultipleUi() {
        viewModelScope.launch {
            _bedTimeMultiple.value = BaseResponse.Loading()
            _bedTimeMultiple.value = peopleRepository.personaBedTimeMultiple(
                dataRepository.userDetailFlow.first().token,
                profileId
            )
        }
    }

    /**
     * saveButton uses this for a parent profile when the None type is selected.
     */
    fun loadbedTimeMultipleRemove() {
        viewModelScope.launch {
            _bedTimeMultipleRemove.value = BaseResponse.Loading()
            _bedTimeMultipleRemove.value = peopleRepository.bedTimeMultipleRemove(
                dataRepository.userDetailFlow.first().token,
                profileId
            )
        }
    }

    fun loadbedTimeMultipleRemovePersona() {
        viewModelScope.launch {
            _bedTimeMultipleRemovePersona.value = BaseResponse.Loading()
            _bedTimeMultipleRemovePersona.value = peopleRepository.bedTimeMultipleRemovePersona(
                dataRepository.userDetailFlow.first().token,
                profileId
            )
        }
    }

    /**
     * Chooses the request by comparing the selected type with localized strings. timeLimitsType
     * must therefore hold text resolved from the same R.string resources in the same locale as
     * context.
     */
    fun saveButton(
        context: Context,
        isParent: Boolean,
        dateAndTimeFormat: DateAndTimeFormat
    ) {
        // The chain handles None (remove limits) and Everyday (set one limit for all days). Any
        // other value, including an empty type, only reloads the current limits instead of saving
        // anything.
        if (timeLimitState.value.timeLimitsType == context.getString(R.string.none)) {
            if (isParent) loadbedTimeMultipleRemove()
            else loadbedTimeMultipleRemovePersona()
        } else if (timeLimitState.value.timeLimitsType == context.getString(R.string.everyday)) {
            // Converts both times from the display format to the API format. A time that cannot be
            // parsed is still sent, as an empty string.
            val startTime =
                formatTimeToApiFormat(dateAndTimeFormat, timeLimitState.value.startTime)
            val endTime =
                formatTimeToApiFormat(dateAndTimeFormat, timeLimitState.value.endTime)

            // Every-day limits are sent as a single entry with day 0, idx 0 and enabled true.
            if (isParent) loadbedTimeMultipleSetAll(
                startTime,
                endTime,
                profileId, 0, true, 0
            )
            else loadbedTimePersonaMultipleSetAll(
                startTime, endTime, profileId, 0, true, 0
            )
        } else if (isParent) loadbedTimeMultipleUi()
        else loadPersonaBedTimeMultipleUi()
    }

    /**
     * Builds the request body from the arguments and posts it. The profileId here is the
     * parameter, which saveButton fills from the property of the same name.
     */
    private fun loadbedTimeMultipleSetAll(
        startTime: String,
        endTime: String,
        profileId: String,
        Day: Int,
        Enable: Boolean,
        Idx: Int
    ) {
        val bedTimeX =
            BedTimeX(day = Day, enable = Enable, endTime = endTime, idx = Idx, startTime = startTime)
        val bedTimeMultipleSetAllResponse =
            BedTimeMultipleSetAllResponse(bedTime = bedTimeX, profileId = profileId)
        // The body is built before launching, so the request carries the values from the moment of
        // the call, even if state changes while the token is awaited.
        viewModelScope.launch {
            _bedTimeMultipleSetAll.value = BaseResponse.Loading()
            _bedTimeMultipleSetAll.value = peopleRepository.bedTimeMultipleSetAll(
                dataRepository.userDetailFlow.first().token, bedTimeMultipleSetAllResponse
            )
        }
    }

    /**
     * Persona version of the set-all request. It builds the same BedTimeX body, sends the id as
     * personaId, and publishes to bedTimePersonaMultipleSetAll.
     */
    private fun loadbedTimePersonaMultipleSetAll(
        startTime: String,
        endTime: String,
        profileId: String,
        Day: Int,
        Enable: Boolean,
        Idx: Int
    ) {
        val bedTimeX =
            BedTimeX(
                day = Day,
                enable = Enable,
                endTime = endTime,
                idx = Idx,
                startTime = startTime
            )
        val bedTimePersonaMultipleSetAllResponse =
            BedTimePersonaMultipleSetAllResponse(bedTime = bedTimeX, personaId = profileId)
        viewModelScope.launch {
            _bedTimePersonaMultipleSetAll.value = BaseResponse.Loading()
            _bedTimePersonaMultipleSetAll.value =
                peopleRepository.bedTimePersonaMultipleSetAll(
                    dataRepository.userDetailFlow.first().token, bedTimePersonaMultipleSetAllResponse
                )
        }
    }

    /**
     * Both formats come from the caller's DateAndTimeFormat, so the display pattern must match how
     * startTime and endTime were written into the state.
     */
    private fun formatTimeToApiFormat(
        dateAndTimeFormat: DateAndTimeFormat,
        time: String
    ): String {
        // A time that cannot be parsed is sent as an empty string
        return try {
            // Parses with the display pattern, and the next line re-renders the Date with the API
            // time-limits pattern. An exception from either step is caught below.
            val date = dateAndTimeFormat.timeFormat.parse(time)
            dateAndTimeFormat.defaultApiTimeFormatTimeLimits.format(date)
        } catch (e: Exception) {
            ""
        }
    }
}
