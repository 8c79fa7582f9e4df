/*
 * Holds the state for adding bedtime ranges: server responses plus a dashboard model. Day lookups
 * and next-index calculation read the multi-day bedtime response, while the parental-control flag
 * combines the dashboard install flag with its preference list.
 */
package com.bradavo.peopleui.peopleuimodel

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.people.PeopleModel.BedTime
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import com.bradavo.people.PeopleModel.BedTimeMultipleSetAllResponse
import com.bradavo.people.PeopleModel.Day
import com.bradavo.people.PeopleModel.PeopleSummaryModelResponse
import com.bradavo.people.PeopleModel.PersonaBedTimeModel
import com.bradavo.utils.DateAndTimeFormat

data class AddTimeRangeUiModel(
    var bedTimeMultipleResponse: BedTimeMultipleResponse? = BedTimeMultipleResponse(),
    var personaBedTimeModel: PersonaBedTimeModel? = PersonaBedTimeModel(),
    var dateAndTimeFormat: DateAndTimeFormat? = null,
    var bedTimeMultipleSetAllResponse: BedTimeMultipleSetAllResponse? = BedTimeMultipleSetAllResponse(),
    var peopleSummaryModelResponse: PeopleSummaryModelResponse? = PeopleSummaryModelResponse(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
){
    /**
     * True when the preference list is empty, otherwise true unless its first entry is "smarttown"
     * in any case, so ["SmartTown"] gives false.
     */
    fun isPeopleSmarttown(): Boolean {
        return if(dashboardResponse?.CIEPreferrer?.size == 0){
            true
        } else {
            (!dashboardResponse?.CIEPreferrer?.get(0).equals("smarttown",true))
        }
    }

    /**
     * The JVM getter is renamed because its default name, isParentalControl, would clash with the
     * function below.
     */
    @get:JvmName("isParentalControlValue") val isParentalControl: Boolean get() = isParentalControl()
    fun isParentalControl(): Boolean {
        return dashboardResponse != null && (dashboardResponse!!.CIEPinstalled && isPeopleSmarttown())
    }

    /**
     * Falls back to a new empty Day when no entry matches.
     */
    fun getTimeLimitsByIndex(dayIndex: Int): Day {
        return this.bedTimeMultipleResponse?.getDays()?.firstOrNull { it.getDay() == dayIndex } ?: Day()
    }

    /**
     * Collects the bedtimes of every entry for this day and returns the highest idx plus one, so
     * idx 0 and 2 give 3, and no bedtimes give 0.
     */
    fun getIndex(day: Int): Int {
        var list = mutableListOf<BedTime>()

        this.bedTimeMultipleResponse?.getDays()?.forEach { item1 ->
            if (item1.getDay() != null) {
                if (item1.getDay() == day) {
                    item1.getBedTime()?.let { list.addAll(it) }
                }
            }
        }
        if(list.isEmpty()) {
            return 0
        }
        var max = 0
        list?.forEach{
            max = maxOf(max, it.getIdx()!!)
        }
        return ++max
    }
}
