/*
 * Turns a priorities summary into display values for a priorities screen: schedule rows, the
 * prioritised device's name and status, a line saying how long that priority lasts, and whether
 * adding a schedule is disabled. All state lives in the mutable constructor properties, so callers
 * set prioritiesSummaryListResponse, and dateAndTimeFormat for schedule times, before calling the
 * getters. Each getter reads the summary afresh and falls back to empty strings, false or an empty
 * list when it is null. Schedule rows go through showDayAndTime, which formats times and maps day
 * digits to localized short names.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.networkui.R
import com.bradavo.priorities.model.PrioritiesSummaryModel
import com.bradavo.priorities.model.SchedulePriorityModel
import com.bradavo.utils.DateAndTimeFormat
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.util.Date

data class MyPrioritiesUiModel(
    var dateAndTimeFormat: DateAndTimeFormat? = null,
    var serialNumber: String = "",
    var prioritiesSummaryListResponse: PrioritiesSummaryModel?  = null,
    var isBradavoDevice: Boolean = true,
) {

    /**
     * Each triple is (name, day-and-time text, id), one per scheduleProfile entry in its order;
     * null names or ids become empty strings, and a null summary or profile list yields an empty
     * list.
     */
    fun getSchedulePrioritiesList(context: Context): List<Triple<String, String, String>> {
        val  list = ArrayList<Triple<String, String, String>>()
        val scheduledPrioritiesList = prioritiesSummaryListResponse?.scheduleProfile
        scheduledPrioritiesList?.let {
            for (item in scheduledPrioritiesList) {
                Triple(
                    item.name ?: "",
                    showDayAndTime(context, item),
                    item.id ?: ""
                ).also { triple->
                    list.add(triple)
                }
            }
        }
        return list
    }

    fun getDeviceName() : String {
        val deviceStatus = prioritiesSummaryListResponse?.device?.deviceStatus
        // deviceStatus doubles as the device name; a null, empty or "0"-prefixed status means no
        // prioritised device, the same test getIsDevicePriority uses.
        return if (deviceStatus.isNullOrEmpty()  || deviceStatus.startsWith("0")) {
            return ""
        } else {
            deviceStatus
        }
    }

     fun getDeviceDetailName(context: Context): String {

        val detailText:String? = prioritiesSummaryListResponse?.let {
            val isPermanent = it.device?.isPermanent ?: false

                if (isPermanent) {
                    context.getString(R.string.always_on)
                } else {

                    // This return leaves the whole function with "", not just the let block; a
                    // null duration skips it and falls through to the "00" defaults below.
                    if (it.device?.duration?.isEmpty() == true) {
                        return ""
                    }

                    val timePriority = context.getString(R.string.top_priority_devices_for_the_next)
                    val hrsString = context.getString(R.string.hour_short)
                    val minutesString = context.getString(R.string.minute_short)
                    // Duration begins with two hour digits followed by two minute digits
                    val hrsValue = twoDigitsValStr(it.device?.duration?.substring(0,2) ?: "00")
                    val mintuesValue = twoDigitsValStr(it.device?.duration?.substring(2,4) ?: "0000")
                    "$timePriority $hrsValue$hrsString $mintuesValue$minutesString"
                }
            }
         return detailText ?: ""
    }

    fun getIsDevicePriority() : Boolean {
        val deviceStatus = prioritiesSummaryListResponse?.device?.deviceStatus
        return if (deviceStatus.isNullOrEmpty() || deviceStatus.startsWith("0")) {
            return false
        } else {
            true
        }
    }

    fun getIsScheduleDisabled() : Boolean {
        var isScheduleDisabled = false
        prioritiesSummaryListResponse?.let {
            // A null scheduleProfile counts as no schedules; three or more
            // schedules disable adding another.
            if ((it.scheduleProfile?.size ?: 0) >= 3) {
                isScheduleDisabled = true
            }
        }
        return isScheduleDisabled
    }

    /**
     * Parses the digits and pads back to at least two places, so "7" becomes "07" and "05" stays
     * "05"; a non-numeric string throws NumberFormatException from parseInt.
     */
    private fun twoDigitsValStr(speedStr: String): String {
        val speed = Integer.parseInt(speedStr)
        val df = DecimalFormat("00")
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(speed)
    }

    private fun showDayAndTime(context: Context, schedulePriorityModel: SchedulePriorityModel): String {
        val daysList = ArrayList<String>()
        var timePriority = ""
        val startTime = schedulePriorityModel.startTime ?: ""
        val endTime = schedulePriorityModel.endTime ?: ""
        var convertedStartTime = ""
        var convertedEndTime = ""
        try {
            // With no parser the current time is used instead; any ParseException skips both
            // assignments below, leaving both times empty.
            val startTimeDate = dateAndTimeFormat?.defaultApiTimeFormatTimeLimits?.parse(startTime) ?: Date()
            val endTimeDate = dateAndTimeFormat?.defaultApiTimeFormatTimeLimits?.parse(endTime) ?: Date()

            convertedStartTime = dateAndTimeFormat?.getTimeFormat(startTimeDate) ?: ""
            convertedEndTime = dateAndTimeFormat?.getTimeFormat(endTimeDate) ?: ""
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Each digit 0 (Sunday) to 6 (Saturday) is tested with contains, so names come out
        // Sunday-first whatever the string's order: "51" gives Mon,Fri.
        val mDays = schedulePriorityModel.day
        if (mDays?.contains("0") == true) {
            val sunday = context.getString(R.string.qos_sun)
            daysList.add(sunday)
        }
        if (mDays?.contains("1") == true) {
            val monday = context.getString(R.string.qos_mon)
            daysList.add(monday)
        }
        if (mDays?.contains("2") == true) {
            val tuesday = context.getString(R.string.qos_tue)
            daysList.add(tuesday)
        }
        if (mDays?.contains("3") == true) {
            val wednesday = context.getString(R.string.qos_wed)
            daysList.add(wednesday)
        }
        if (mDays?.contains("4") == true) {
            val thursday = context.getString(R.string.qos_thu)
            daysList.add(thursday)
        }
        if (mDays?.contains("5") == true) {
            val friday = context.getString(R.string.qos_fri)
            daysList.add(friday)
        }
        if (mDays?.contains("6") == true) {
            val saturday = context.getString(R.string.qos_sat)
            daysList.add(saturday)
        }

        // Only the exact substring "0123456" selects the all-days text, giving "<all days> 09:00 -
        // 17:00"; the same digits in another order fall to the comma-joined list.
        if (schedulePriorityModel.day?.contains("0123456") == true) {
            val allDays = context.getString(R.string.all_days)
            timePriority = "${allDays} ${convertedStartTime} - $convertedEndTime"
        } else {
            timePriority = "${daysList.joinToString(",")} ${convertedStartTime} - $convertedEndTime"
        }
    return timePriority
    }


}
