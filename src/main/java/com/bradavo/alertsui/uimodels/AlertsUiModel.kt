/*
 * Turns the alert and dashboard responses held in this mutable data class into display values for
 * an alerts screen: a count header, flags for bulk actions, alert rows and category filters. Each
 * row gets a description built from the alarm type and action, and a time string whose format
 * depends on how long ago the alert happened. Filters beyond the first entry depend on the first
 * router's model being entitled in the menu list and on the matching referrer check. A null date
 * formatter yields empty time strings.
 */
package com.bradavo.alertsui.uimodels

import android.content.Context
import com.bradavo.alerts.model.AlertModel
import com.bradavo.alerts.model.AlertsResponse
import com.bradavo.alertsui.R
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.uitoolkit.compose.models.AlertItemModel
import com.bradavo.uitoolkit.compose.models.AlertsFilterModel
import com.bradavo.utils.DateAndTimeFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class AlertsUiModel(
    var isBradavoDevice: Boolean = true,
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var dateAndTimeFormat: DateAndTimeFormat?,
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel(),
    var routerMapResponse: DashboardRouterMapModel = DashboardRouterMapModel(),
    var routerModelsResponse: DashboardMenuListModel = DashboardMenuListModel(),
    var alertsListResponse: AlertsResponse? = null
) {

    fun getAlertCountString(context: Context): String {
        // Missing response or counts fall back to "0"; with total 12 and unreadCount 3 the result
        // reads "12 <alerts> • 3 <unread>" using the localized resources.
        return "${alertsListResponse?.total ?: "0"} ${context.getString(R.string.alerts)} • ${alertsListResponse?.unreadCount ?: "0"} ${context.getString(R.string.unread)}"
    }
    fun isMarkAllAsReadAvailable(): Boolean {
        // Also true when alertsListResponse or unreadCount is null, since null is not equal to 0.
        return alertsListResponse?.unreadCount != 0
    }
    fun isSelectAllAvailable(): Boolean {
        // Likewise true when the response or its datas list is null.
        return alertsListResponse?.datas?.size != 0
    }

    /**
     * Builds one row per AlertModel in response order; a null response or datas gives an empty
     * list, and a null notifId becomes an empty id.
     */
    fun getAlertsList(context: Context): MutableList<AlertItemModel>{
        val list: MutableList<AlertItemModel> = mutableListOf()
        alertsListResponse?.datas?.let {
            for (alertModel in it) {
                list.add(
                    AlertItemModel(
                        alertModel.notifId ?: "",
                        getAlertDescription(alertModel, context),
                        alertModel.isRead,
                        getAlertTime(alertModel.timestamp),
                        false
                    )
                )
            }
        }
        return list
    }

    fun getFilterList(context: Context): MutableList<AlertsFilterModel>{
        val list: MutableList<AlertsFilterModel> = mutableListOf()
        // The entry with an empty key is always first and always present.
        list.add(AlertsFilterModel("", context.getString(R.string.things_all_v4)))
        // Entitlement lookups that fail are treated as not entitled
        val hasSecurity = try {
            // Only the first router's model number is checked; with no routers an empty model is
            // used, which matches only a menu entry whose model is empty.
            checkEntitlementsWithModel(routerMapResponse.routers.firstOrNull()?.modelNumber ?: "", "CIES")
        } catch (e: Exception) {
            false
        }
        val hasPeople = try {
            checkEntitlementsWithModel(routerMapResponse.routers.firstOrNull()?.modelNumber ?: "", "CIEP")
        } catch (e: Exception) {
            false
        }
        // Each group of three filters needs both the entitlement and the referrer check to pass.
        if(hasSecurity && isSecurityVisible()) {
            list.add(AlertsFilterModel("AV", context.getString(R.string.virus)))
            list.add(AlertsFilterModel("IPS", context.getString(R.string.intrusion)))
            list.add(AlertsFilterModel("WG", context.getString(R.string.web_threat)))
        }
        if(hasPeople && isPeopleVisible()) {
            list.add(AlertsFilterModel("AVC", context.getString(R.string.application_filter)))
            list.add(AlertsFilterModel("WCF", context.getString(R.string.content_fil)))
            list.add(AlertsFilterModel("KF", context.getString(R.string.websites)))
        }
        return list
    }

    private fun getAlertTime(date: Long): String {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - date

        // Branch order matters: anything after today's midnight, including future times, gets the
        // time-only format before the age checks run. Example: an alert from 20:00 yesterday seen
        // at 09:00 today is 13 hours old, so it uses the week format.
        return when {
            date > getStartOfDay() -> dateAndTimeFormat?.getTimeFormat(date) ?: ""
            // 604,800,000 ms fits in an Int, but the 30-day value of 2,592,000,000 ms does not,
            // which is why the next line starts with 30L.
            diff < 7 * 24 * 60 * 60 * 1000 -> dateAndTimeFormat?.getDateFormatWeek(date) ?: ""
            diff < 30L * 24 * 60 * 60 * 1000 -> dateAndTimeFormat?.getDateFormatMonth(date) ?: ""
            else -> dateAndTimeFormat?.getDateFormatYear(date) ?: ""
        }
    }

    /**
     * Midnight of the current day in the device's default time zone, as epoch milliseconds.
     */
    private fun getStartOfDay(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time.time
    }

    private fun getAlertDescription(alertModel: AlertModel, context: Context): String {
        // Type matching ignores case; any type other than the two alarm kinds shows the raw text,
        // or empty when it is null.
        return if (alertModel.type.equals("PARENTAL_ALARM", ignoreCase = true)) {
            val action = alertModel.parentalAlarm?.action ?: ""
            // A LOGGED action shows the VPN message, followed by the web domain for WCF or KF
            // alarms and by the app name otherwise.
            if (action.equals("LOGGED", true)) {
                if (alertModel.parentalAlarm?.type.equals("WCF", true) || alertModel.parentalAlarm?.type.equals("KF", true)) {
                    "${context.getString(R.string.vpn_use_detected)} ${alertModel.parentalAlarm?.webDomain}"
                } else {
                    "${context.getString(R.string.vpn_use_detected)} ${alertModel.parentalAlarm?.appName}"
                }
            } else {
                if (alertModel.parentalAlarm?.type.equals("WCF", true)) {
                    "${alertModel.parentalAlarm?.webDomain} ${context.getString(R.string.adv_pc_is_blocked_v4)}"
                } else if (alertModel.parentalAlarm?.type.equals("KF", true)) {
                    "${alertModel.parentalAlarm?.webDomain} ${context.getString(R.string.adv_pc_is_blocked_v4)}"
                } else if (alertModel.parentalAlarm?.type.equals("AVC-TL", true)) {
                    // The app name is substituted into the localized avc_tl_message format string.
                    String.format(context.getString(R.string.avc_tl_message), alertModel.parentalAlarm?.appName)
                } else if (alertModel.parentalAlarm?.type.equals("DOH", true)) {
                    "${alertModel.parentalAlarm?.webDomain} ${context.getString(R.string.adv_pc_is_blocked_v4)}"
                } else if (alertModel.parentalAlarm?.type.equals("AVC", true)) {
                    "${alertModel.parentalAlarm?.appName} ${context.getString(R.string.adv_pc_is_blocked_v4)}"
                }  else {
                    "${alertModel.parentalAlarm?.webDomain} ${context.getString(R.string.adv_pc_is_blocked_v4)}"
                }
            }
        } else if (alertModel.type.equals("SECURITY_ALARM", ignoreCase = true)) {
            val action = alertModel.securityAlarm?.action ?: ""
            // The lowercase call binds only to the final raw action, so "Allow" becomes "allow"
            // while BLOCK and REMOVE use their localized strings unchanged.
            val actionString = if (action.equals("BLOCK", true))
                context.getString(R.string.blocked) else if (action.equals("REMOVE", true))
                context.getString(R.string.removed) else action
                .lowercase(Locale.getDefault())
            // WG alarms name the URL; every other security type uses the message.
            if (alertModel.securityAlarm?.type.equals("WG", true)) {
                "${alertModel.securityAlarm?.url} ${context.getString(R.string.was)} $actionString."
            } else {
                "${alertModel.securityAlarm?.message} ${context.getString(R.string.was)} $actionString."
            }
        } else {
            alertModel.text ?: ""
        }
    }

    private fun isSecurityVisible(): Boolean {
        // Visible when the referrer list is empty or its first entry is not "smarttown", ignoring
        // case; a null list or null dashboardResponse also counts as visible, since comparing null
        // to "smarttown" gives false.
        return dashboardResponse?.CIESreferrer?.isEmpty() == true || dashboardResponse?.CIESreferrer?.get(0).equals("smarttown", true).not()
    }

    fun isPeopleVisible(): Boolean {
        return dashboardResponse?.CIEPreferrer?.isEmpty() == true || dashboardResponse?.CIEPreferrer?.get(0).equals("smarttown", true).not()
    }

    /**
     * Returns true at the first menu whose model matches ignoring case and whose visible
     * collection contains the entitlement code.
     */
    private fun checkEntitlementsWithModel(model: String, entitlement: String): Boolean {
        for (menu in routerModelsResponse.menu) {
            if (menu.model.equals(model, true) && menu.visible.contains(entitlement)) {
                return true
            }
        }
        return false
    }
}
