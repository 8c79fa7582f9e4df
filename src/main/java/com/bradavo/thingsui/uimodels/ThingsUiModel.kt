/*
 * Turns device data from one of two sources into display rows and groups them for a things screen.
 * The constructor properties hold the raw responses, and each getter maps them to
 * ThingsListItemModel rows on demand. The result is a map from a group label to rows, keyed by one
 * localized all-things label, by category name, by profile or by place. isBradavoDevice picks the
 * source for the plain list and the count, while the type, people and place groupings always read
 * thingsList.
 */
package com.bradavo.thingsui.uimodels

import android.content.Context
import com.bradavo.home.model.ApigeeDeviceClientsResponse
import com.bradavo.home.model.Category
import com.bradavo.home.model.DashboardListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.things.model.DeviceListResponse
import com.bradavo.thingsui.R
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

data class ThingsUiModel(
    var thingsList: DeviceListResponse? = DeviceListResponse(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var apigeeDeviceClientsResponse: List<ApigeeDeviceClientsResponse>? = listOf(),
    var dashboardList: DashboardListModel? = DashboardListModel(),
    var isBradavoDevice: Boolean = true,
) {
    /**
     * Shared group key for devices whose profile or place is empty, so all such devices land in
     * one group in getDeviceListPeople and getDeviceListPlace.
     */
    private var unAssigned = String()
    fun getThingsList(context: Context): Map<String, List<ThingsListItemModel>> {
        // Either branch yields null when its source or its devices list is null; the elvis turns
        // that into an empty list, so the returned map always holds its one entry.
        val thingsMappedList =
            (if (isBradavoDevice) {
                thingsList?.devices?.map {
                    // A Bradavo device counts as paused when it is not connected to the network,
                    // so connected2network false gives isPaused true.
                    ThingsListItemModel(
                        deviceId = it.deviceId.toString(),
                        name = it.name.toString(),
                        profileBelongsTo = it.profileBelongsTo,
                        placeBelongsTo = it.placeBelongsTo,
                        type = it.type,
                        isOnline = it.online,
                        isPaused = (!it.connected2network)
                    )
                }
            } else {
                // Non-Bradavo clients carry no id, profile or place, so those fields are empty and
                // hasSubDevices is false; a null clientType becomes type 0.
                apigeeDeviceClientsResponse?.map {
                    ThingsListItemModel(
                        deviceId = "",
                        name = it.hostName.toString(),
                        profileBelongsTo = "",
                        placeBelongsTo = "",
                        type = it.clientType ?: 0,
                        isOnline = it.status.equals("online",true),
                        isPaused = false
                    )
                }
            }) ?: emptyList()

        // Every row sits under the single localized all-things label, keeping the same grouped
        // shape as the other getters.
        return mapOf(context.getString(R.string.things_all_v4) to thingsMappedList)
    }

   /**
    * Uses the dashboardList parameter, not the property of the same name. Sorting by type before
    * groupBy fixes group order, since groupBy keeps first-seen order: types 3, 1, 2 give groups
    * for 1, 2, 3. Types with no matching category all get getName's fallback name and merge into
    * one group.
    */
   fun getDeviceListType(dashboardList: DashboardListModel): Map<String, List<ThingsListItemModel>> {
       return (thingsList?.devices?.sortedBy {
           it.type
       }?.map {
           ThingsListItemModel(
               deviceId = it.deviceId.toString(),
               name = it.name.toString(),
               profileBelongsTo = it.profileBelongsTo,
               placeBelongsTo = it.placeBelongsTo,
               type = it.type,
               isOnline = it.online,
               isPaused = (!it.connected2network)
           )
       } ?: emptyList()).groupBy {
           getName(it.type, dashboardList.categories)
       }

    }

    fun getDeviceListPeople(): Map<String, List<ThingsListItemModel>> {
        val profileMappedList: List<ThingsListItemModel> = thingsList?.devices?.map {
            ThingsListItemModel(
                deviceId = it.deviceId.toString(),
                name = it.name.toString(),
                profileBelongsTo = it.profileBelongsTo,
                placeBelongsTo = it.placeBelongsTo,
                type = it.type,
                isOnline = it.online,
                isPaused = (!it.connected2network)
            )
        } ?: emptyList()

        val groupedByProfile = profileMappedList
            .groupBy { thingsMappedItem ->
                if (thingsMappedItem.profileBelongsTo.isEmpty()) {
                    unAssigned
                } else {
                    thingsMappedItem.profileBelongsTo
                }
            }

        // Profile keys sort case-insensitively, so "alice" and "Bob" order as alice, Bob; the
        // unassigned "" key sorts first. Keys equal ignoring case stay separate, ordered by exact case.
        // Devices within each profile sort by lowercase name.
        return groupedByProfile
            .toSortedMap(compareBy<String> { it.lowercase() }.thenBy { it })
            .mapValues { (_, value) ->
                value.sortedBy { it.name.lowercase() }
            }
    }

    /**
     * Same mapping as getDeviceListPeople but grouped by place with no sorting, so groups and rows
     * keep the order of thingsList.devices.
     */
    fun getDeviceListPlace(): Map<String, List<ThingsListItemModel>>  {
        val profileMappedList: List<ThingsListItemModel> = thingsList?.devices?.map {
            ThingsListItemModel(
                deviceId = it.deviceId.toString(),
                name = it.name.toString(),
                profileBelongsTo = it.profileBelongsTo,
                placeBelongsTo = it.placeBelongsTo,
                type = it.type,
                isOnline = it.online,
                isPaused = (!it.connected2network)
            )
        } ?: emptyList()

        return profileMappedList
            .groupBy { thingsMappedItem ->
                if (thingsMappedItem.placeBelongsTo.isEmpty()) {
                    unAssigned
                } else {
                    thingsMappedItem.placeBelongsTo
                }
            }
    }

    /**
     * When types repeat, the first category with a matching type wins; no match gives the fallback
     * name.
     */
    private fun getName(type: Int, categoryList: List<Category>): String{
        val category = categoryList.firstOrNull{ it.type == type}
        return category?.name ?: ""
    }

    fun getConnectedDeviceCount(): Int {
        // Counts whichever source matches isBradavoDevice; null gives 0.
        return (if (isBradavoDevice) {
            thingsList?.devices?.size
        } else {
            apigeeDeviceClientsResponse?.size
        }) ?: 0
    }

    // People are hidden only when the first preferrer is "smarttown"
    fun isPeopleVisible(): Boolean {
        // The && short-circuits, so get(0) runs only on a non-empty list; a null or empty list
        // makes the left side false and keeps people visible.
        return !(! (dashboardResponse?.CIEPreferrer?.isEmpty() ?: false) &&
                (dashboardResponse?.CIEPreferrer?.get(0).equals("smarttown", ignoreCase = true)))
    }
}
