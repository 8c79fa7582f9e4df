/*
 * Holds the responses behind an edit-people screen and derives from them which station source to
 * use and which list items to show or remove. A parental-control flag, computed from the dashboard
 * response, picks the source: under it, stations come from stationListModelResponseX and
 * stationListModelResponse; otherwise from editPersonaModelResponse and
 * personaStationListModelResponse. Removal helpers match a tapped ThingsListItemModel by deviceId
 * against the same response that getStationList reads, so that response must be set before either
 * is called.
 */
package com.bradavo.peopleui.peopleuimodel

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.people.PeopleModel.AddStationListModelResponse
import com.bradavo.people.PeopleModel.EditPersonaModelResponse
import com.bradavo.people.PeopleModel.PeopleListModel
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.RemoveDeviceId
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.people.PeopleModel.StationX
import com.bradavo.uitoolkit.compose.models.PersonAddEntity
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

data class EditPeopleUiModel(
    var stationListModelResponseX: StationListModelResponse? = StationListModelResponse(),
    var stationListModelResponse: StationListModelResponse? = StationListModelResponse(),
    var addStationListModelResponse: AddStationListModelResponse? = AddStationListModelResponse(),
    var personaStationModel: RemovePersonaStationModel? = RemovePersonaStationModel(),
    var peopleListModel: PeopleListModel? = PeopleListModel(),
    var personaStationListModelResponse: PersonaStationListModelResponse? = PersonaStationListModelResponse(),
    var editPersonaModelResponse: EditPersonaModelResponse? = EditPersonaModelResponse(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var personAddEntity: List<PersonAddEntity> = ArrayList()
) {

    // False only when the first CIE preference is "smarttown"
    fun isPeopleSmarttown(): Boolean {
        // An empty preference list also yields false, while a null dashboardResponse or null list
        // yields true, since a null size never equals 0 and a null first element never equals the
        // string.
        return (dashboardResponse?.CIEPreferrer?.size == 0 ||
                dashboardResponse?.CIEPreferrer?.get(0).equals("smarttown",ignoreCase = true)).not()
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the isParentalControl() function
     * below, which would otherwise have the same name and signature.
     */
    @get:JvmName("isParentalControlValue") val isParentalControl: Boolean get() = isParentalControl()
    fun isParentalControl(): Boolean {
        // True only when CIEPinstalled is exactly true and isPeopleSmarttown holds; a null
        // installed flag counts as false.
        return (dashboardResponse?.CIEPinstalled == true && isPeopleSmarttown())
    }

    fun isStationListEmpty(): Boolean {
        return if(isParentalControl()){
            // A null response or null station list gives false here, so a missing list is not
            // reported as empty.
            stationListModelResponse?.getStations()?.size == 0
        }else{
            personaStationListModelResponse?.getStations()?.size == 0
        }
    }

    fun getSelectedThingsListForRemove(thingsListItemModel: ThingsListItemModel,profileId:String): AddStationListModelResponse {
        val stations = arrayListOf<StationX>()
        // Takes only the first station whose id matches; with no match, the result carries an
        // empty stations list with the given profileId.
        val selectedStation = stationListModelResponseX?.getStations()?.firstOrNull { it.getDeviceId() == thingsListItemModel.deviceId }
        selectedStation?.apply {
            stations.add(this)
        }
        return AddStationListModelResponse(stations = stations, profileId = profileId)
    }

    fun getSelectedThingsListForRemovePersona(thingsListItemModel: ThingsListItemModel,profileId:String): RemovePersonaStationModel {
        val deviceList = arrayListOf<RemoveDeviceId>()
        // Only the device id is copied into the removal body, paired with profileId as its id; no
        // match leaves the stations list empty.
        val selectedDevice = editPersonaModelResponse?.getStations()?.firstOrNull { it.getDeviceId() == thingsListItemModel.deviceId }
        selectedDevice?.apply {
            deviceList.add(RemoveDeviceId(deviceId = this.getDeviceId()))
        }
        return RemovePersonaStationModel(id = profileId, stations = deviceList)
    }

    fun getStationList():List<ThingsListItemModel>{
        val list = arrayListOf<ThingsListItemModel>()
        // Null station fields become an empty string, type 0 or offline, so every item is fully
        // populated; a null response yields an empty list.
        if(isParentalControl()){
            stationListModelResponseX?.getStations()?.forEach {
                list.add(
                    ThingsListItemModel(
                        deviceId = it.getDeviceId() ?: "",
                        name = it.getName() ?: "",
                        macAddr = it.getMacAddr() ?: "",
                        type = it.getType() ?: 0,
                        isOnline = it.isOnline() ?: false
                    )
                )
            }
        }else{
            editPersonaModelResponse?.getStations()?.forEach {
                list.add(
                    ThingsListItemModel(
                        deviceId = it.getDeviceId() ?: "",
                        name = it.getName() ?: "",
                        macAddr = it.getMacAddr() ?: "",
                        type = it.getType() ?: 0,
                        isOnline = it.isOnline() ?: false)
                )
            }
        }
        return list
    }
}
