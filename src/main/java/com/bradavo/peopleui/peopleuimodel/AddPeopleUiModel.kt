/*
 * Holds the people, persona, station-list and dashboard responses. The dashboard response decides
 * whether parental control applies. getStationList then maps either the station list or the
 * persona station list into list-item models.
 */
package com.bradavo.peopleui.peopleuimodel

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.people.PeopleModel.AddPeopleModelResponse
import com.bradavo.people.PeopleModel.AddPersonaModelResponses
import com.bradavo.people.PeopleModel.AddProfileListResponse
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

/**
 * Every field is a nullable var that starts as an empty instance, so callers may replace it or set
 * it to null.
 */
data class AddPeopleUiModel(
    var addPeopleModelResponse : AddPeopleModelResponse? = AddPeopleModelResponse(),
    var addPersonaModelResponse : AddPersonaModelResponses? = AddPersonaModelResponses(),

    // start for station list api
    var stationListModelResponse : StationListModelResponse? = StationListModelResponse(),
    var personaStationListModelResponse : PersonaStationListModelResponse? = PersonaStationListModelResponse(),
    // end for station list api

    var personaThingsIdResponse: List<AddProfileListResponse>? = mutableListOf(),

    var dashboardResponse : DashboardResponseModel? = DashboardResponseModel(),

) {
    /**
     * Only the first preferrer entry is checked: null or empty gives true, ["SmartTown"] gives
     * false, and ["other"] gives true.
     */
    val isPeopleSmarttown:Boolean get() {
        val ciePreferrer = dashboardResponse?.CIEPreferrer
        if(ciePreferrer.isNullOrEmpty()) return true
        return ciePreferrer[0].equals("smarttown", true).not()
    }

    /**
     * A null dashboard gives false, which sends getStationList to the persona station list.
     */
    val isParentalControl: Boolean get() {
        return dashboardResponse != null && dashboardResponse!!.CIEPinstalled && isPeopleSmarttown
    }

    fun getStationList(): List<ThingsListItemModel>{
        val stationList  = mutableListOf<ThingsListItemModel>()
        // Exactly one source is read, and the two lists are never merged.
        if (isParentalControl) {
            if (stationListModelResponse?.getStations() != null) {
                stationListModelResponse?.getStations()?.forEach {
                    // Missing fields fall back to "", 0 and false, so each station still yields
                    // one item.
                    val parentalDevices = it.getDeviceId() ?: ""
                    val name = it.getName() ?: ""
                    val macAddress = it.getMacAddr() ?: ""
                    val type = it.getType() ?: 0
                    val isStatus = it.isOnline() ?: false
                    stationList.add(
                        ThingsListItemModel(
                            deviceId = parentalDevices,
                            name = name,
                            macAddr = macAddress,
                            isOnline = isStatus,
                            type = type
                        )
                    )
                }
            }
        }
        else {
            // Uses the same mapping as the parental branch, but reads the persona stations.
            if (personaStationListModelResponse?.getStations() != null) {
                personaStationListModelResponse?.getStations()?.forEach {
                    val parentalDevices = it.getDeviceId() ?: ""
                    val name = it.getName() ?: ""
                    val macAddress = it.getMacAddr() ?: ""
                    val type = it.getType() ?: 0
                    val isStatus = it.isOnline() ?: false
                    stationList.add(
                        ThingsListItemModel(
                            deviceId = parentalDevices,
                            name = name,
                            macAddr = macAddress,
                            isOnline = isStatus,
                            type = type
                        )
                    )
                }
            }
        }
        // Empty when the chosen source has no stations or is null.
        return stationList
    }
}
