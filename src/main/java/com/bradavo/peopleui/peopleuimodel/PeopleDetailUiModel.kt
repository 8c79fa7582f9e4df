/*
 * Wraps three response models (people summary, dashboard and persona summary) and derives from
 * them the values a people detail screen shows. The dashboard sets the mode: isParentalControl is
 * true only when CIEPinstalled is true and isPeopleSmarttown holds. Several getters read the
 * people summary in that mode and the persona summary otherwise, while others always read one of
 * the two. Every getter recomputes from the current vars on each call, so reassigning a response
 * changes later results, and nulls fall back to empty strings, false, zero or empty lists.
 */
package com.bradavo.peopleui.peopleuimodel

import android.content.Context
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.people.PeopleModel.PeopleSummaryModelResponse
import com.bradavo.people.PeopleModel.PersonaSummaryModelResponse
import com.bradavo.people.PeopleModel.Usage
import com.bradavo.peopleui.R
import com.bradavo.uitoolkit.compose.basic.people.UsageApp
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import com.bradavo.uitoolkit.compose.models.Stations

/**
 * All three are mutable and default to fresh empty responses, so getters meet null only when a
 * caller passes or assigns null explicitly.
 */
data class PeopleDetailUiModel(
    var peopleSummaryModelResponse: PeopleSummaryModelResponse? = PeopleSummaryModelResponse(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var personaSummaryModelResponse: PersonaSummaryModelResponse? = PersonaSummaryModelResponse()
) {


    /**
     * Groups one profile's name, id, stations and block flags.
     */
    data class ProfileDetailList(
        val name: String,
        val profileId: String,
        val stations: List<StationInfo>,
        val isBlocked: Boolean,
        val isScheduledBlocked: Boolean
    )

    /**
     * Station Info Data class
     */
    data class StationInfo(
        val deviceId: String,
        val stationName: String,
        val stationType: Int,
        val isOnline: Boolean = false,
        val connected2network: Boolean = false,
        val isBlocked: Boolean = false,
        val ipAddr: String = ""
    )

    /**
     * Speed Test Info Data class
     */
    data class SpeedTestInfo(
        val rate: Double,
    )

    /**
     * Time Usage Info Data class
     */
    data class TimeUsageInfo(
        val totalUsage: Int,
        val type: String,
        val usageDetails: List<Usage>
    )

    fun getName(): String {
        /**
         * The elvis covers both a null summary and a null name.
         */
        return peopleSummaryModelResponse?.name ?: ""
    }

    fun getProfilePic(): String {
        return peopleSummaryModelResponse?.avatarUrl ?: ""
    }

    fun getPersonaName(): String {
        return personaSummaryModelResponse?.name ?: ""
    }

    fun getProfilePicPersona(): String {
        return personaSummaryModelResponse?.avatarUrl ?: ""
    }

    /**
     * Renaming the property getter to userNameValue keeps its JVM signature from clashing with
     * getUserName() below, and both return the same value.
     */
    @get:JvmName("userNameValue") val userName: String get() = getUserName()
    fun getUserName(): String {
        return if (isParentalControl()) getName() else getPersonaName()
    }

    @get:JvmName("userProfilePicValue") val userProfilePic: String get() = getUserProfilePic()
    fun getUserProfilePic(): String {
        return if (isParentalControl()) getProfilePic() else getProfilePicPersona()
    }

    /**
     * The status comes from whichever response the mode selects. Any casing of "None" maps to the
     * localized R.string.none, other strings pass through unchanged, and null becomes "".
     */
    fun getTimeLimitStatus(context: Context): String {
        val status = when {
            isParentalControl() -> peopleSummaryModelResponse?.timeLimitStatus
            else -> personaSummaryModelResponse?.timeLimitStatus
        }


        return when {
            status.equals("None", ignoreCase = true) -> context.getString(R.string.none)
            else -> status ?: ""
        }
    }

    /**
     * Returns true when CIEPreferrer is null or empty, and otherwise false only if its first entry
     * equals "smarttown" ignoring case. For example, ["SmartTown"] gives false, while ["other",
     * "smarttown"] gives true because later entries are ignored.
     */
    fun isPeopleSmarttown(): Boolean {
        val ciePreferrer = dashboardResponse?.CIEPreferrer
        return if (ciePreferrer.isNullOrEmpty()) {
            true
        } else {
            !(ciePreferrer[0].equals("smarttown", ignoreCase = true))
        }
    }


    @get:JvmName("isParentalControlValue") val isParentalControl: Boolean get() = isParentalControl()
    fun isParentalControl(): Boolean {
        // A null or false CIEPinstalled gives false whatever the preferrer says.
        return dashboardResponse?.CIEPinstalled == true && isPeopleSmarttown()
    }

    fun getAvatarUrl(): String {
        return peopleSummaryModelResponse?.avatarUrl.orEmpty()
    }

    @get:JvmName("profileListWithAvatarValue") val profileListWithAvatar: ProfileListWithAvatar get() = getProfileListWithAvatar()
    /**
     * In the persona branch isScheduledBlocked is always false, because the persona response's
     * value is not read.
     */
    fun getProfileListWithAvatar(): ProfileListWithAvatar {
        return if (isParentalControl()) {
            // Parental control case
            ProfileListWithAvatar(
                name = peopleSummaryModelResponse?.name
                    .orEmpty(),
                profileId = peopleSummaryModelResponse?.profileId.orEmpty(),
                avatarUrl = peopleSummaryModelResponse?.avatarUrl.orEmpty(),
                isBlocked = peopleSummaryModelResponse?.isBlocked ?: false,
                isScheduledBlocked = peopleSummaryModelResponse?.isScheduledBlocked ?: false
            )
        } else {
            // Non-parental control case
            ProfileListWithAvatar(
                name = personaSummaryModelResponse?.name
                    .orEmpty(),
                profileId = personaSummaryModelResponse?.profileId.orEmpty(),
                avatarUrl = personaSummaryModelResponse?.avatarUrl.orEmpty(),
                isBlocked = personaSummaryModelResponse?.isBlocked ?: false,
                isScheduledBlocked = false
            )
        }
    }





    @get:JvmName("thingsListValue") val thingsList: MutableList<Stations> get() = getThingsList()
    fun getThingsList(): MutableList<Stations> {
        // A new list is built on each call, so changes to the returned list never reach the model.
        val tempThingsList = mutableListOf<Stations>()
        if (isParentalControl()) {
            // The blocked flag comes from the profile, not the station, so every station in the
            // list carries the same value.
            peopleSummaryModelResponse?.stations?.forEach { station ->
                tempThingsList.add(
                    Stations(
                        station.deviceId,
                        station.name,
                        station.type,
                        station.isOnline,
                        station.connected2network,
                        peopleSummaryModelResponse?.isBlocked ?: false,
                        station.ipAddr
                    )
                )
            }
        } else {
            // Null station fields get defaults here, and connected2network is always true rather
            // than read from the station.
            personaSummaryModelResponse?.stations?.forEach { station ->
                // Provide a default value if 'station.type' is null
                val stationType = station.type ?: 0
                tempThingsList.add(
                    Stations(
                        station.deviceId ?: "",
                        station.name ?: "",
                        stationType,
                        station.isOnline ?: false,
                        true,
                        personaSummaryModelResponse?.isBlocked ?: false,
                        station.ipAddr ?: ""
                    )
                )
            }
        }
        return tempThingsList
    }

    @get:JvmName("totalMinutesValue") val totalMinutes: Int get() = getTotalMinutes()
    fun getTotalMinutes(): Int {
        // Reads only the people summary in either mode, and gives 0 if it or its timeUsage is
        // null.
        return peopleSummaryModelResponse?.timeUsage?.totalUsage ?: 0
    }

    /**
     * Counts the same list that getThingsList walks, so it equals thingsList.size.
     */
    fun thingCount(): Int {
        return if (isParentalControl()) {
            peopleSummaryModelResponse?.stations?.size ?: 0
        } else {
            personaSummaryModelResponse?.stations?.size ?: 0
        }
    }

    /**
     * Reads only the people summary. Each speedtest entry becomes one SpeedTestInfo with its
     * downloadRate, or 0.0 when that is null, and a missing speedtest list gives an empty list.
     * The TimeUsageInfo is null when timeUsage is absent.
     */
    fun processSummaryData(): Pair<List<SpeedTestInfo>, TimeUsageInfo?> {
        val speedTestData = peopleSummaryModelResponse?.speedtest?.map { speedTestProperty ->
            val downloadRate = speedTestProperty.downloadRate ?: 0.0
            SpeedTestInfo(rate = downloadRate)
        } ?: emptyList()

        val timeUsageData = peopleSummaryModelResponse?.timeUsage?.let { timeUsage ->
            TimeUsageInfo(
                totalUsage = timeUsage.totalUsage,
                type = timeUsage.type,
                usageDetails = timeUsage.usage,
            )
        }

        return Pair(speedTestData, timeUsageData)
    }

    @get:JvmName("durationListValue") val durationList: List<UsageApp> get() = getDurationList()
    fun getDurationList(): List<UsageApp> {
        // Keeps the order of the usage entries, and a null summary, timeUsage or usage list yields
        // an empty list.
        return peopleSummaryModelResponse?.timeUsage?.usage?.map { usage ->
            // Pass both name and duration to UsageApp
            UsageApp(
                appName = usage.name.orEmpty(),
                duration = usage.duration ?: 0 // Ensure default to 0 if null
            )
        } ?: emptyList()
    }


}
