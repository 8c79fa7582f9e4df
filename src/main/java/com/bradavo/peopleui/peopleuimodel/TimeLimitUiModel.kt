/*
 * Derives display values from bedtime and dashboard responses: whether parental control applies,
 * the selected schedule mode, everyday start and end times, and per-day time ranges. Everyday
 * times go through formatTimeFromApiFormat and come back empty while dateAndTimeFormat is null.
 * Getters read the mutable fields on each call, so reassigning a field changes later results.
 */
package com.bradavo.peopleui.peopleuimodel

import android.content.Context
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.PeopleSummaryModelResponse
import com.bradavo.people.PeopleModel.PersonaBedTimeModel
import com.bradavo.uitoolkit.R
import com.bradavo.utils.DateAndTimeFormat

data class TimeLimitUiModel(
    var bedTimeMultipleResponse: BedTimeMultipleResponse? = BedTimeMultipleResponse(),
    var personaBedTimeModel: PersonaBedTimeModel? = PersonaBedTimeModel(),
    var dateAndTimeFormat:DateAndTimeFormat? = null,
    var bedTimeMultipleSetAllResponse: BedTimeMultipleSetAllResponse? = BedTimeMultipleSetAllResponse(),
    var peopleSummaryModelResponse: PeopleSummaryModelResponse? = PeopleSummaryModelResponse(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel()
) {

    /**
     * An empty CIEPreferrer gives true; otherwise the result is false only when its first entry
     * equals "smarttown" ignoring case, so a null list or null first entry also gives true.
     */
    fun isPeopleSmarttown(): Boolean {
        val ciePreferrer = dashboardResponse?.CIEPreferrer
        return if (ciePreferrer?.isEmpty() == true) true
        else ciePreferrer?.get(0).equals("smarttown", ignoreCase = true).not()
    }

    fun isParentalControl(): Boolean {
        return dashboardResponse?.CIEPinstalled == true && isPeopleSmarttown()
    }


    fun selectedType(context: Context): String = if (bedTimeMultipleResponse?.allEnable == null) {
        context.getString(R.string.none)
    } else if (bedTimeMultipleResponse?.allEnable == true) {
        context.getString(R.string.everyday)
    } else if ((bedTimeMultipleResponse?.days?.size ?: 0) > 0) {
        context.getString(R.string.custom_new)
    } else {
        context.getString(R.string.none)
    }

    /**
     * Uses the first day's first bedtime only when allEnable is true; any missing entry falls back
     * to "0000".
     */
    fun everyDayStartTime(): String = if (bedTimeMultipleResponse?.allEnable == true)
        formatTimeFromApiFormat(bedTimeMultipleResponse?.days?.getOrNull(0)?.bedTime?.getOrNull(0)?.startTime
            ?: "0000")
    else formatTimeFromApiFormat("0000")

    /**
     * Mirrors everyDayStartTime, using endTime and the "1200" fallback.
     */
    fun everyDayEndTime(): String = if (bedTimeMultipleResponse?.allEnable == true)
        formatTimeFromApiFormat(bedTimeMultipleResponse?.days?.getOrNull(0)?.bedTime?.getOrNull(0)?.endTime
            ?: "1200")
    else formatTimeFromApiFormat("1200")

    /**
     * A missing input or output format, a null parse result or any thrown exception all yield an
     * empty string.
     */
    private fun formatTimeFromApiFormat(apiTime: String): String {
        val inputFormat = dateAndTimeFormat?.defaultApiTimeFormatTimeLimits
        val outputFormat = dateAndTimeFormat?.timeFormat
        return try {
            outputFormat?.let {
                inputFormat?.parse(apiTime)?.let { date ->
                    outputFormat.format(
                        date
                    )
                }
            }
        } catch (e: Exception) {
            ""
        } ?: ""
    }

    fun getTimeLimitsByDay(context: Context): Map<String, List<String>> {
        val daysOrder = listOf(
            context.getString(R.string.day_sun),
            context.getString(R.string.day_mon),
            context.getString(R.string.day_tue),
            context.getString(R.string.day_wed),
            context.getString(R.string.day_thu),
            context.getString(R.string.day_fri),
            context.getString(R.string.day_sat)
        )

        // mutableMapOf keeps insertion order, so keys follow the order of days in the response,
        // not daysOrder.
        val result = mutableMapOf<String, List<String>>()
        bedTimeMultipleResponse?.days?.forEach { day ->
            val dayName = daysOrder.getOrNull(day.day ?: 0) ?: ""
            // Enabled ranges stay as raw, unformatted strings; a null list or no enabled entry
            // becomes the single no_limit label.
            val timeLimits = day.bedTime?.mapNotNull { time ->
                if (time.enable == true) {
                    "${time.startTime} - ${time.endTime}"
                } else null
            }.orEmpty().ifEmpty { listOf(context.getString(R.string.no_limit)) }

            result[dayName] = timeLimits
        }
        return result
    }
}
