/*
 * Builds the display data for one alert's details screen by finding, in the cached alerts list
 * response, the entry whose notifId equals alertId. The public lookups all repeat that search, so
 * alertId and alertsListResponse must be set before they are called; an empty id or no match gives
 * default or empty results instead of null. Private AlertModel extensions map the alert type and
 * its parentalAlarm or securityAlarm data to localized strings, icons, promo links and a
 * trust-list flag. For "AV" security alarms, topViruses supplies an extra description, and
 * dateAndTimeFormat formats the timestamp row.
 */
package com.bradavo.alertsui.uimodels

import android.content.Context
import com.bradavo.alerts.model.AlertModel
import com.bradavo.alerts.model.AlertsResponse
import com.bradavo.alerts.model.TopVirusInfoResponse
import com.bradavo.alertsui.R
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.uitoolkit.compose.models.AlertDetailModel
import com.bradavo.uitoolkit.compose.models.RouterInfo
import com.bradavo.utils.DateAndTimeFormat
import java.util.Locale

/**
 * Every property is a mutable var, so a caller can swap in a newer response or id and later calls
 * will use it; dateAndTimeFormat is the only parameter without a default, so every construction
 * must pass it, even as null.
 */
data class AlertDetailsUiModel(
    var isBradavoDevice: Boolean = true,
    var alertId: String = "",
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var topViruses: TopVirusInfoResponse? = TopVirusInfoResponse(),
    var dateAndTimeFormat: DateAndTimeFormat?,
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel(),
    var routerMapResponse: DashboardRouterMapModel = DashboardRouterMapModel(),
    var routerModelsResponse: DashboardMenuListModel = DashboardMenuListModel(),
    var alertsListResponse : AlertsResponse? = null,
) {

    /**
     * Returns the alert's icon, title, subtitle, description, sub-description, promo links and
     * trust-list flag. An empty alertId or an id with no match returns the generic alert icon with
     * four empty strings.
     */
    fun getAlert(context: Context): AlertDetailModel {
        if (alertId.isEmpty())
            return AlertDetailModel(R.drawable.ciq_alert_icon, "", "", "", "")

        // find returns the first entry whose notifId matches, so if two entries share an id, only
        // the earlier one is ever shown.
        val alertData:AlertModel? = this.alertsListResponse?.datas?.find { alertData -> alertData.notifId.equals(alertId) }

        if (alertData == null)
            return AlertDetailModel(R.drawable.ciq_alert_icon, "", "", "", "")

        // The trust-list flag is true only when the type equals "SECURITY_ALARM" ignoring case; a
        // null type gives false.
        return AlertDetailModel(alertData.getAlertIcon(), alertData.getAlertType(context), alertData.getAlertSubType(context), alertData.getAlertDescription(context), alertData.getAlertSubDescription(context), alertData.getPromoWebLink(),alertData.getPromoImageLink(), alertData.type.canAddToTrustList())
    }

    /** The alert read as a property (AlertDetailsActivity). */
    val alert: AlertModel
        /**
         * The JVM name is set because a plain getter would compile to getAlert() and clash with
         * the function below; Java callers see getAlertModel().
         */
        @JvmName("alertModel") get() = getAlert()

    /**
     * Returns a default AlertModel rather than null when the id is empty or unmatched, so property
     * readers never need a null check.
     */
    fun getAlert(): AlertModel {
        if (alertId.isEmpty())
            return AlertModel()

        return this.alertsListResponse?.datas?.find { alertData -> alertData.notifId.equals(alertId) } ?: AlertModel()
    }

    private fun String?.canAddToTrustList() : Boolean {
        if ("SECURITY_ALARM".equals(this, true)) {
            return true
        }
        return false
    }


    /**
     * Builds label and value rows for the details list. A matched alert always gets the date row
     * first; the other rows appear only for parental or security alarms, and each is skipped when
     * its value is null or empty. If no alert matches, the result is an empty list.
     */
    fun getAdditionalInfo(context: Context): List<RouterInfo> {

        val alert = this.alertsListResponse?.datas?.find { alertData -> alertData.notifId.equals(alertId) } ?: return emptyList()

        val list = mutableListOf<RouterInfo>()
        list.add(RouterInfo(context.getString(R.string.date_alerts_de), "${dateAndTimeFormat?.defaultDateAndTimeFormat?.format(alert.timestamp)}"))

        // Type codes are compared ignoring case here. Any other type, such as a promo, gets only
        // the date row.
        if ("PARENTAL_ALARM".equals(alert.type, true)) {
            var info = alert.parentalAlarm?.profileName
            if (!info.isNullOrEmpty()) {
                list.add(RouterInfo(context.getString(R.string.people_v4), info))
            }
            when {
                "AVC".equals(alert.parentalAlarm?.type, true) -> {
                    // For AVC the rows are the device, then the app name. WCF and unknown subtypes
                    // give the device, then the web domain. AVC-TL gives only the app name.
                    // Example: WCF with targetStaName "Tablet" and webDomain "a.com" adds two rows
                    // in that order.
                    info = alert.parentalAlarm?.targetStaName
                    if (!info.isNullOrEmpty()) {
                        list.add(RouterInfo(context.getString(R.string.client_device), info))
                    }

                    info = alert.parentalAlarm?.appName
                    if (!info.isNullOrEmpty()) {
                        list.add(RouterInfo(context.getString(R.string.app_name_security), info))
                    }
                }
                "WCF".equals(alert.parentalAlarm?.type, true) -> {
                    info = alert.parentalAlarm?.targetStaName
                    if (!info.isNullOrEmpty()) {
                        list.add(RouterInfo(context.getString(R.string.client_device), info))
                    }

                    info = alert.parentalAlarm?.webDomain
                    if (!info.isNullOrEmpty()) {
                        list.add(RouterInfo(context.getString(R.string.app_domain_security), info))
                    }
                }
                "AVC-TL".equals(alert.parentalAlarm?.type, true) -> {
                    info = alert.parentalAlarm?.appName
                    if (!info.isNullOrEmpty()) {
                        list.add(RouterInfo(context.getString(R.string.app_name_security), info))
                    }
                }
                else -> {
                    info = alert.parentalAlarm?.targetStaName
                    if (!info.isNullOrEmpty()) {
                        list.add(RouterInfo(context.getString(R.string.client_device), info))
                    }

                    info = alert.parentalAlarm?.webDomain
                    if (!info.isNullOrEmpty()) {
                        list.add(RouterInfo(context.getString(R.string.app_domain_security), info))
                    }
                }
            }

            // The category row comes after the subtype rows for every parental subtype.
            info = alert.parentalAlarm?.categoryName
            if (!info.isNullOrEmpty()) {
                list.add(RouterInfo(context.getString(R.string.category_name), info))
            }
        } else if ("SECURITY_ALARM".equals(alert.type, true)) {
            // Security rows follow a fixed order: profile, source IP, device, URL, action, file
            // (AV only), category.
            var info = alert.securityAlarm?.profileName
            if (!info.isNullOrEmpty()) {
                list.add(RouterInfo(context.getString(R.string.people_v4), info))
            }

            info = alert.securityAlarm?.sourceIp
            if (!info.isNullOrEmpty()) {
                list.add(RouterInfo(context.getString(R.string.source_ip), info))
            }

            info = alert.securityAlarm?.targetStaName
            if (!info.isNullOrEmpty()) {
                list.add(RouterInfo(context.getString(R.string.client_device), info))
            }

            info = alert.securityAlarm?.url
            if (!info.isNullOrEmpty()) {
                list.add(RouterInfo(context.getString(R.string.url), info))
            }

            info = alert.securityAlarm?.action
            if (!info.isNullOrEmpty()) {
                // BLOCK and REMOVE, in any case, become localized words; any other action text is
                // shown as received.
                if ("BLOCK".equals(info, true)) {
                    list.add(RouterInfo(context.getString(R.string.action), context.getString(R.string.block_new)))
                } else if ("REMOVE".equals(info, true)) {
                    list.add(RouterInfo(context.getString(R.string.action), context.getString(R.string.remove)))
                } else {
                    list.add(RouterInfo(context.getString(R.string.action), info))
                }

            }

            // info is reused to hold the subtype, so the file row depends on the subtype being
            // "AV" ignoring case, not on whether a file value exists.
            info = alert.securityAlarm?.type
            if ("AV".equals(info, true)) {
                info = alert.securityAlarm?.file
                if (!info.isNullOrEmpty()) {
                    list.add(RouterInfo(context.getString(R.string.file), info))
                }
            }
            info = alert.securityAlarm?.categoryName
            if (!info.isNullOrEmpty()) {
                list.add(RouterInfo(context.getString(R.string.category_name), info))
            }
        }

        return list
    }

    private fun AlertModel.getPromoWebLink(): String {
        // Locale.ROOT keeps the uppercasing independent of the device language, so "promo_sale"
        // counts as a promo. A null type makes both promo links empty.
        val isPromoNotification = this.type?.uppercase(Locale.ROOT)?.startsWith("PROMO_") ?: false
        return if (isPromoNotification) {
            this.targetUrl ?: ""
        } else ""

    }

    private fun AlertModel.getPromoImageLink(): String {
        val isPromoNotification = this.type?.uppercase(Locale.ROOT)?.startsWith("PROMO_") ?: false
        return if (isPromoNotification) {
            this.imageUrl ?: ""
        } else ""

    }

    private fun AlertModel.getAlertSubDescription(context: Context): String {
        if ("SECURITY_ALARM".equals(this.type, true)) {
            // AV alarms put the virus description before the protection text, separated by a blank
            // line, or show the protection text alone when no description is found. IPS gets
            // intrusion text, and any other or null subtype gets web-threat text.
            return if ("AV".equals(this.securityAlarm?.type, true)) {

                val virusDesc = checkVirusName()

                if (virusDesc== ""){
                    return context.getString(R.string.virus_protection)
                }else{
                    return virusDesc+"\n\n"+context.getString(R.string.virus_protection)
                }

            } else if ("IPS".equals(this.securityAlarm?.type, true)) {
                context.getString(R.string.intrusion_protection)
            } else {
                context.getString(R.string.webthreat_protection)
            }
        }

        if ("PARENTAL_ALARM".equals(this.type, true)) {
            return context.getString(R.string.parental_protection)
        }
        return ""

    }

    // The third dot-separated part of the alarm message is matched against the virus family name.
    private fun extract(msg:String): String {
        // Example: "a.b.Trojan.x" yields "Trojan"; a message with fewer than three dot-separated
        // parts yields an empty string.
        return  msg.split(".").getOrNull(2) ?: ""
    }

    /**
     * Looks the alert up again by alertId instead of using the caller's receiver. Any missing link
     * in the chain (alarm, message, virus list, matching family) returns an empty string, which
     * the caller treats as "no description". Family names must match exactly, and the first match
     * wins.
     */
    private fun checkVirusName(): String {
        val alert = this.getAlert()
        val alarm = alert.securityAlarm ?: return ""
        val msg = alarm.message ?: return ""
        val list = topViruses?.virusInfos ?: return ""
        val virusName = extract(msg)
        val info = list.find { v -> v.virusFamilyName == virusName } ?: return ""
        return info.description ?: ""

    }

    private fun AlertModel.getAlertSubType(context: Context): String {

        return if ("SECURITY_ALARM".equals(this.type, true)) {
            // Subtype codes are matched exactly as written here, so "AV" and "IPS" select labels
            // and every other value, including null, gets the web-threat label.
            when (this.securityAlarm?.type) {
                "AV" -> context.getString(R.string.virus)
                "IPS" -> context.getString(R.string.intrusion)
                else -> context.getString(R.string.web_threat)
            }
        } else if ("PARENTAL_ALARM".equals(this.type, true)) {
            // AVC and AVC-TL share one label; anything that is not AVC, AVC-TL or WCF, including
            // null, falls back to the websites label.
            when (this.parentalAlarm?.type) {
                "AVC" -> context.getString(R.string.application_filter)
                "AVC-TL" -> context.getString(R.string.application_filter)
                "WCF" -> context.getString(R.string.content_fil)
                else -> context.getString(R.string.websites)
            }
        } else {
            ""
        }

    }

    private fun AlertModel.getAlertType(context: Context): String {

        // Checks run in order. STATION_NEW and PARENTAL_ALARM must match exactly, while the others
        // ignore case. A lowercase "parental_alarm" therefore skips the parental branch and falls
        // through to the generic formatting below.
        val type = this.type ?: return ""

        if (type.isNullOrEmpty())
            return ""

        if (type == "STATION_NEW")
            return context.getString(R.string.station_new)
        if ("APP_INSTALL".equals(type, true))
            return context.getString(R.string.notification_app_install)
        if ("APP_UNINSTALL".equals(type, true))
            return context.getString(R.string.app_uninstall)
        if ("emesh_state".equals(type, true))
            return context.getString(R.string.emesh_state)
        if (type.uppercase(Locale.ROOT).startsWith("PROMO_"))
            return context.getString(R.string.notification)
        if ("SECURITY_ALARM".equals(type, true))
            return context.getString(R.string.alert_security_alarm)
        if ("speedtest".equals(type, true))
            return context.getString(R.string.alert_type)
        // A LOGGED action, in any case, selects the alert wording; any other action, including
        // null, selects the alarm wording.
        if (type == "PARENTAL_ALARM") {
            //Parental Alert
            if ("LOGGED".equals(this.parentalAlarm?.action, true))
                return context.getString(R.string.parental_alert)
            else
                return context.getString(R.string.parental_alarm)
        }

        // Unknown types are turned into readable text: "WIFI_DOWN" becomes "Wifi down", while a
        // single character such as "x" becomes "X".
        return if (type.length > 1)
            type.lowercase(Locale.ROOT).replace("_", " ").let {
                it.replaceFirstChar {
                    it.uppercase()
                }
            } else
            type.uppercase(Locale.ROOT)

    }

    private fun AlertModel.getAlertIcon(): Int {
        // Type codes are compared ignoring case; promos and every other type share the generic
        // icon.
        return when {

            "PARENTAL_ALARM".equals(this.type, true) -> {
                R.drawable.ciep_alert_icon
            }
            "SECURITY_ALARM".equals(this.type, true) -> {
                R.drawable.cies_alert_icon
            }

            else -> {
                R.drawable.ciq_alert_icon
            }
        }

    }

    /**
     * Parental alarms get either a detection sentence (LOGGED) or a blocked sentence, built from
     * the web domain or app name depending on the subtype. Security alarms get a "<subject> was
     * <operation>." sentence. Every other type uses the alert's own text, or an empty string.
     */
    private fun AlertModel.getAlertDescription(context: Context): String {

        var description: String
        if ("PARENTAL_ALARM".equals(this.type, true)) {
            val action = this.parentalAlarm?.action ?: ""
            description = if (action.equals("LOGGED", true)) {
                // The detection text comes first, then the domain for WCF or KF or the app name
                // for any other subtype.
                var result = context.getString(R.string.vpn_use_detected)
                when {
                    "WCF".equals(this.parentalAlarm?.type, true) || "KF".equals(this.parentalAlarm?.type, true) -> {
                        "$result ${this.parentalAlarm?.webDomain}"
                    }
                    else -> {
                        "$result ${this.parentalAlarm?.appName}"
                    }
                }

            } else {
                val endString = context.getString(R.string.adv_pc_is_blocked_v4)
                when {
                    "WCF".equals(this.parentalAlarm?.type, true) || "KF".equals(this.parentalAlarm?.type, true) -> {
                        "${this.parentalAlarm?.webDomain} $endString"
                    }
                    "AVC-TL".equals(this.parentalAlarm?.type, true) -> {
                        // The avc_tl_message resource is used as a format pattern, with the app
                        // name as its only argument.
                        String.format(
                            context.getString(R.string.avc_tl_message),
                            this.parentalAlarm?.appName
                        )
                    }
                    "DOH".equals(this.parentalAlarm?.type, true) -> {
                        "${this.parentalAlarm?.webDomain} $endString"
                    }
                    "AVC".equals(this.parentalAlarm?.type, true) -> {
                        "${this.parentalAlarm?.appName} $endString"
                    }
                    else -> {
                        "${this.parentalAlarm?.webDomain} $endString"
                    }

                }
            }

        } else if ("SECURITY_ALARM".equals(this.type, true)) {
            val action = this.securityAlarm?.action ?: ""
            // Example: action "BLOCK" gives the localized "blocked" word, while action
            // "Quarantine" gives "quarantine". An empty action leaves the operation word empty.
            val operationType = when {
                action.equals("BLOCK", true) -> context.getString(R.string.blocked)
                action.equals("REMOVE", true) -> context.getString(R.string.removed)
                else -> action.lowercase(Locale.getDefault())
            }

            // WG alarms name the URL as the subject; all other security subtypes use the alarm
            // message.
            description = if ("WG".equals(this.securityAlarm?.type, true)) {
                "${this.securityAlarm?.url} ${context.getString(R.string.was)} $operationType."
            } else {
                "${this.securityAlarm?.message} ${context.getString(R.string.was)} $operationType."
            }

        } else
            description = this.text ?: ""

        return description

    }
}
