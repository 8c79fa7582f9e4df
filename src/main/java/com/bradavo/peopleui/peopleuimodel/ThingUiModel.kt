/*
 * Holds the data responses for a profile's device screen and turns them into a list of display
 * items and request bodies. Parental-control mode, worked out from the dashboard response, decides
 * which station response feeds the display list. The selection lists and profileId are mutable
 * fields, so the two request builders return whatever they hold at call time.
 */
package com.bradavo.peopleui.peopleuimodel

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.people.PeopleModel.AddStationListModelResponse
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.RemoveDeviceId
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.people.PeopleModel.StationX
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

/**
 * Each response field starts as an empty instance rather than null, though callers may still set
 * any of them to null.
 */
data class ThingUiModel(

    var stationListModelResponse: StationListModelResponse? = StationListModelResponse(),
    var addStationListModelResponse: AddStationListModelResponse? = AddStationListModelResponse(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var personaStationModel: RemovePersonaStationModel? = RemovePersonaStationModel(),
    var personaStationListModelResponse: PersonaStationListModelResponse? = PersonaStationListModelResponse(),
    var stationXX : MutableList<StationX>? = mutableListOf(),
    var stationX : MutableList<RemoveDeviceId>? = mutableListOf(),
    var profileId : String = ""

    ) {
    // True when there is no preference, or the first preference is not "smarttown"
    fun isPeopleSmarttown(): Boolean {
        // If dashboardResponse or CIEPreferrer is null, the nullable equals gives false and the
        // negation makes the result true; an empty list short-circuits before get(0) runs.
        return dashboardResponse?.CIEPreferrer?.isEmpty() == true || !dashboardResponse?.CIEPreferrer?.get(0)
            .equals("smarttown", ignoreCase = true)
    }

    /**
     * JvmName keeps this getter's JVM name from clashing with the isParentalControl() method
     * below.
     */
    @get:JvmName("isParentalControlValue") val isParentalControl: Boolean get() = isParentalControl()
    fun isParentalControl(): Boolean {
        // A null CIEPinstalled counts as not installed.
        return dashboardResponse?.CIEPinstalled == true && isPeopleSmarttown()
    }

    // Parental control uses the station list, otherwise the persona station list

    fun getStationList(): List<ThingsListItemModel> {
        // Stays empty when the chosen response or its stations is null.
        val thingsList = mutableListOf<ThingsListItemModel>()

        if (isParentalControl()){
            stationListModelResponse?.stations?.forEach {
                thingsList.add(
                    ThingsListItemModel(
                        deviceId = it.deviceId ?: "",
                        macAddr = it.macAddr ?: "",
                        name = it.name ?: "",
                        type = it.type ?: 0,
                        isOnline = it.isOnline ?: false,
                        ipAddress = it.ipAddr ?: "",
                    )
                )
            }
        }else{
            personaStationListModelResponse?.stations?.forEach {
                thingsList.add(
                    ThingsListItemModel(
                        deviceId = it.deviceId ?: "",
                        macAddr = it.macAddr ?: "",
                        name = it.name ?: "",
                        type = it.type ?: 0,
                        isOnline = it.isOnline ?: false,
                        ipAddress = it.ipAddress ?: "",
                    )
                )
            }
        }


        return thingsList

    }

    fun getSelectedThingsList(): AddStationListModelResponse{
        // stations is passed through as is, so it may be null.
        return AddStationListModelResponse(
            profileId = profileId,
            stations = stationXX,
        )
    }

    fun getSelectedThingsListForPersona(): RemovePersonaStationModel{
        // The profile id goes in the id parameter here, not profileId.
        return RemovePersonaStationModel(
            id = profileId,
            stations = stationX,
        )
    }

}
