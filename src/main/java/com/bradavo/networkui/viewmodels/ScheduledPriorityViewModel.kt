/*
 * Backs a screen that loads, creates, updates or deletes a scheduled traffic priority profile.
 * Each network call runs in viewModelScope, posts Loading to its own StateFlow, reads the token
 * from the first user detail value, and then posts the repository result. Field edits arrive
 * through the update handlers, pass through onEvent into the Compose-observed formState, and
 * revalidate that one field. submit supplies the day list and time format, clears old errors, and
 * validates in a fixed order. It then either posts one error to validationErrors or builds the
 * request, adding a profile when profileId is empty and updating it otherwise.
 */
package com.bradavo.networkui.viewmodels

import android.app.Application
import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.viewmodels.BaseViewModel
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.activities.ScheduledPriorityActivity
import com.bradavo.networkui.usecase.ValidateScheduledPriorityNameUseCase
import com.bradavo.priorities.di.PrioritiesLib
import com.bradavo.priorities.model.DefaultPrioritiesModel
import com.bradavo.priorities.model.PrioritiesUpdateInputModel
import com.bradavo.priorities.model.PriorityItemModel
import com.bradavo.priorities.model.TrafficPriorityModel
import com.bradavo.uitoolkit.compose.reorder.ext.swap
import com.bradavo.utils.DateAndTimeFormat

import io.ktor.client.statement.HttpResponse

import java.util.Date

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ScheduledPriorityViewModel(
    private val application: Application,
) : BaseViewModel(application) {

    private val myPrioritiesRepository = PrioritiesLib.prioritiesRepository
    var isBradavoDevice: Boolean = false
    /**
     * An empty profileId makes submitAPI add a new profile; any other value makes it update that
     * profile, and it is also the key for loading and deleting.
     */
    var profileId: String = ""

    /**
     * Each result flow starts as Initial and is exposed below only through a read-only StateFlow,
     * so only this class can post Loading or results.
     */
    private val _getCategoryResultData =
        MutableStateFlow<BaseResponse<DefaultPrioritiesModel>>(BaseResponse.Initial())
    private val _getScheduledPriorityResultData =
        MutableStateFlow<BaseResponse<TrafficPriorityModel>>(BaseResponse.Initial())

    private val _deleteScheduledPriorityResultData =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())

    private val _submitDefaultPriorityCategoryResultData =
        MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())

    /**
     * Holds only the first failed check from submitForm, each as an Error with code 100 and a
     * localized message; clearErrors resets it to Initial.
     */
    private val _validationErrors = MutableStateFlow<BaseResponse<HttpResponse>>(BaseResponse.Initial())

    /**
     * Backed by Compose state, so every copy assigned here recomposes readers; the validators
     * write their error fields into it as a side effect.
     */
    var formState by mutableStateOf(MainState())

    private val validateNameUseCase = ValidateScheduledPriorityNameUseCase()

    /**
     * Both are lateinit and first set in submit, so validateDay, validateTimeDifference and
     * submitAPI throw if they run before submit has been called.
     */
    private lateinit var listOfDays : SnapshotStateList<ScheduledPriorityActivity.ScheduleDays>
    private lateinit var dateAndTimeFormat: DateAndTimeFormat

    val getCategoryResultData: StateFlow<BaseResponse<DefaultPrioritiesModel>>
        get() = _getCategoryResultData.asStateFlow()

    val getScheduledPriorityResultData: StateFlow<BaseResponse<TrafficPriorityModel>>
        get() = _getScheduledPriorityResultData.asStateFlow()

    val deleteScheduledPriorityResultData: StateFlow<BaseResponse<HttpResponse>>
        get() = _deleteScheduledPriorityResultData.asStateFlow()

    val submitDefaultPriorityCategoryResultData: StateFlow<BaseResponse<HttpResponse>>
        get() = _submitDefaultPriorityCategoryResultData.asStateFlow()

    val validationErrors: StateFlow<BaseResponse<HttpResponse>>
        get() = _validationErrors.asStateFlow()

    /*
     * Event from UI
     */
    sealed class MainEvent {
        data class NameChanged(val name: String) : MainEvent()
        data class StartTime(val startTime: String) : MainEvent()
        data class EndTime(val endTime: String) : MainEvent()
        data class Day(val day: String) : MainEvent()
        data object Submit : MainEvent()
    }

    /**
     * The order of this list is the order of categories sent on submit, and swapCategories changes
     * it.
     */
    var categoryList: List<PriorityItemModel> by mutableStateOf(emptyList())

    fun getScheduledPriorityCategory() {
        viewModelScope.launch {
            _getCategoryResultData.value = BaseResponse.Loading()

            // Suspends until the user detail flow emits, then uses only the token from that first
            // value.
            val token = dataRepository.userDetailFlow.first().token
            val responseData = myPrioritiesRepository.defaultPriorities(token = token)
            _getCategoryResultData.value = responseData

        }
    }

    fun getScheduledPriorityByProfileIdCategory() {
        viewModelScope.launch {
            _getScheduledPriorityResultData.value = BaseResponse.Loading()

            val token = dataRepository.userDetailFlow.first().token
            val responseData = myPrioritiesRepository.getTrafficPriority(token = token, profileId)
            _getScheduledPriorityResultData.value = responseData

        }
    }

    fun deleteScheduledPriorityByProfileId() {
        viewModelScope.launch {
            _deleteScheduledPriorityResultData.value = BaseResponse.Loading()
            val token = dataRepository.userDetailFlow.first().token
            val responseData = myPrioritiesRepository.deleteTrafficPriority(token = token, profileId)
            _deleteScheduledPriorityResultData.value = responseData
        }
    }

    private fun submitAPI() {
        // Times are converted before the coroutine starts; a time that fails to parse is sent as
        // an empty string rather than stopping the submit.
        val startTime = formatTimeToApiFormat(dateAndTimeFormat,formState.startTime)
        val endTime =   formatTimeToApiFormat(dateAndTimeFormat,formState.endTime)

        viewModelScope.launch {
            _submitDefaultPriorityCategoryResultData.value = BaseResponse.Loading()

            //category List
            val arrayList = categoryList.map { it.category ?: "" }

            //name
            val trafficName = formState.name.trim()

            //day
            val day = listOfDays.joinToString(separator = "") { if (it.isClicked) it.id else "" }

            val priorityUpdateInputModel =  PrioritiesUpdateInputModel(
                profileId = profileId,

                name = trafficName,
                days = day,
                start = startTime,

                end = endTime,
                categoryList = arrayList
            )

            // This branch chooses between add and update; both paths post their response to the
            // same submit flow.
            if (profileId.isEmpty()) {
                val token = dataRepository.userDetailFlow.first().token
                val responseData = myPrioritiesRepository.addTrafficPriority(
                    token = token,
                    priorityUpdateInputModel
                )
                _submitDefaultPriorityCategoryResultData.value = responseData
            } else {
                val token = dataRepository.userDetailFlow.first().token
                val responseData = myPrioritiesRepository.updateTrafficPriority(
                    token = token,
                    priorityUpdateInputModel
                )
                _submitDefaultPriorityCategoryResultData.value = responseData
            }
        }
    }

    private fun formatTimeToApiFormat(dateAndTimeFormat: DateAndTimeFormat,time: String): String {
        // Format the displayed time string into the API time format

        val simpleDateFormat = dateAndTimeFormat.timeFormat
        val apiDateFormat = dateAndTimeFormat.defaultApiTimeFormatTimeLimits
        return try {
            // The cast turns a null parse result into an exception, which the catch maps to an
            // empty string like any other parse failure.
            val date = simpleDateFormat.parse(time) as Date
            return apiDateFormat.format(date)
        } catch (_: Exception) {
            ""
        }
    }

    /*
     * UI handlers
     */
    fun nameUpdated(name: String) {
        onEvent(MainEvent.NameChanged(name))
    }

    fun startTimeUpdated(startTime: String) {
        onEvent(MainEvent.StartTime(startTime))
    }

    fun endTimeUpdated(endTime: String) {
        onEvent(MainEvent.EndTime(endTime))
    }

    /*
     * Handle event
    */
    private fun onEvent(event: MainEvent) {
        // Each field event stores the new value first and then revalidates it, so the error shown
        // always matches the value just stored.
        when (event) {
            is MainEvent.NameChanged -> {
                formState = formState.copy(name = event.name)
                validateName()
            }

            is MainEvent.StartTime -> {
                formState = formState.copy(startTime = event.startTime)
                validateStartTime()
            }

            is MainEvent.EndTime -> {
                formState = formState.copy(endTime = event.endTime)
                validateEndTime()
            }

            is MainEvent.Submit -> {
                submitForm(application)
            }

            is MainEvent.Day -> {

            }
        }
    }

    /*
     Submit the final form
    */
    private fun submitForm(application: Context) {
        // The checks are chained with else-if, so only the first failure is posted and later
        // checks are not run. For example, a valid name with no day selected reports only the day
        // message, and the time checks never run.
        if (!validateName()) {
            _validationErrors.value = BaseResponse.Error(
                100,
                UiText.StringResource(R.string.qos_name_should_not).asString(application)
            )
        }else if (!validateDay()) {
            _validationErrors.value = BaseResponse.Error(
                100,
                UiText.StringResource(R.string.qos_select_atleast_one_day).asString(application)
            )
        }else if (!validateStartTime()) {
            _validationErrors.value = BaseResponse.Error(
                100,
                UiText.StringResource(R.string.qos_select_a_start_time).asString(application)
            )
        } else if (!validateEndTime()) {
            _validationErrors.value = BaseResponse.Error(
                100,
                UiText.StringResource(R.string.qos_select_an_end_time).asString(application)
            )
        } else if (!validateTimeDifference()) {
            _validationErrors.value = BaseResponse.Error(
                100,
                UiText.StringResource(R.string.start_should_earlier_end).asString(application)
            )
        } else {
            // Reached only when all five checks pass.
            submitAPI()
        }
    }

    /*
     Clear validation errors
    */
    private fun clearErrors() {
        // Resets all three field errors and the error flow before each submit, so a failure from
        // an earlier attempt does not stay posted.
        formState = formState.copy(
            nameError = UiText.DynamicString(""),
            startTimeError = UiText.DynamicString(""),
            endTimeError = UiText.DynamicString("")
        )
        _validationErrors.value = BaseResponse.Initial()
    }


    /*
     Validate name
    */
    private fun validateName(): Boolean {
        val validationResult = validateNameUseCase.execute(formState.name.trim())
        formState = formState.copy(nameError = validationResult.errorMessage)
        return validationResult.successful
    }

    /*
     Validate Start time
    */
    private fun validateStartTime(): Boolean {
        // Runs the trimmed start time through the same use case as the name, storing its message
        // as the start time error.
        val validationResult = validateNameUseCase.execute(formState.startTime.trim())
        formState = formState.copy(startTimeError = validationResult.errorMessage)
        return validationResult.successful
    }
    /*
     Validate End Time
    */
    private fun validateEndTime(): Boolean {
        val validationResult = validateNameUseCase.execute(formState.endTime.trim())
        formState = formState.copy(endTimeError = validationResult.errorMessage)
        return validationResult.successful
    }
    /*
     Validate Day
    */
    private fun validateDay(): Boolean {
        (application as  IBradavoApplication).logger.logD("wefwsef",listOfDays.any { it.isClicked }.toString())
        // At least one day in the list must be clicked; an empty list fails.
        return listOfDays.any { it.isClicked }
    }


    /*
    Validate Start time and End time
    */
    private fun validateTimeDifference(): Boolean {
        return try {
            val simpleDateFormat = dateAndTimeFormat.timeFormat

            // Both times are parsed with the display format; a failed parse or null result lands
            // in the catch and returns false without setting a field error.
            val date1 = simpleDateFormat.parse(formState.startTime) as Date
            val date2 = simpleDateFormat.parse(formState.endTime) as Date

            // Check if start time is earlier than end time
            if (date1.time >= date2.time) {
                formState = formState.copy(
                    endTimeError = UiText.StringResource(R.string.start_should_earlier_end)
                )
                false
            } else {
                true
            }
        } catch (_: Exception) {
            // Handle parsing failure
           false
        }
    }

    /**
     * The entry point for a submit attempt. It stores the day list and time format for the later
     * steps, clears old errors, and then runs the validation chain.
     */
    fun submit(dateAndTimeFormat: DateAndTimeFormat, listOfDays: SnapshotStateList<ScheduledPriorityActivity.ScheduleDays>, context: Context) {

        this.listOfDays = listOfDays
        this.dateAndTimeFormat = dateAndTimeFormat
        // Clear any existing errors
        clearErrors()
        // Submit the form
        submitForm(context)
    }

    /**
     * Holds times as display strings, which are parsed with the supplied time format only during
     * validation and submit.
     */
    data class MainState (
        val name: String = "",
        val startTime: String = "",
        val endTime: String = "",
        val day: String = "",
        val nameError: UiText = UiText.DynamicString(""),
        val startTimeError: UiText = UiText.DynamicString(""),
        val endTimeError: UiText = UiText.DynamicString(""),
    )

    fun swapCategories(from: Int, to: Int) {
        /**
         * Swaps on a copy and assigns a new list, so the state-backed categoryList sees a new
         * value and recomposes; the new order is what the next submit sends.
         */
        categoryList = categoryList.toMutableList().swap(from, to)
    }
}
