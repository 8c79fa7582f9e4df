/*
 * Keeps the mutable state of a device edit screen, filled from device, router map, dashboard,
 * people and places responses, and turns parts of it into UI list models. The people or persona
 * responses become avatar profile lists. The places response becomes place rows with a count of
 * healthy routers and online devices. A remove request is built for one device, and a dashboard
 * field decides whether the people section is shown.
 */
package com.bradavo.thingsui.uimodels

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.people.PeopleModel.EditPersonaModelResponse
import com.bradavo.people.PeopleModel.PeopleListModel
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.ProfileListResponse
import com.bradavo.people.PeopleModel.RemoveDeviceId
import com.bradavo.people.PeopleModel.RemovePersonaStationModel
import com.bradavo.people.PeopleModel.Station
import com.bradavo.places.model.PlacesListResponseModel
import com.bradavo.things.model.DeviceBelongingResponse
import com.bradavo.things.model.DeviceEntity
import com.bradavo.uitoolkit.compose.models.PlaceModel
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import com.bradavo.uitoolkit.compose.models.Stations

data class ThingsEditUiModel(
    var isBradavoDevice: Boolean = true,
    var newPeoplePlaceName: String = "",
    var blocked: Boolean = false,
    var scheduleBlocked: Boolean = false,
    var isPeopleEnabled: Boolean = false,
    var isShowPeople: Boolean = false,
    var isShowPlace: Boolean = false,
    var deviceBelongingResponse: DeviceBelongingResponse? = DeviceBelongingResponse(),
    var thingsDeviceDetails: DeviceEntity? = DeviceEntity(),
    var routerMapResponse: DashboardRouterMapModel = DashboardRouterMapModel(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var peopleListModel: PeopleListModel? = PeopleListModel(),
    var profileListResponse: ProfileListResponse? = ProfileListResponse(),
    var editPersonaModelResponse: EditPersonaModelResponse? = EditPersonaModelResponse(),
    var placesList: PlacesListResponseModel? = PlacesListResponseModel(),
    var personaStationListModelResponse: PersonaStationListModelResponse? = PersonaStationListModelResponse()
) {
    /**
     * Builds profile rows from peopleListModel when isPeopleList is true, otherwise from
     * profileListResponse; a missing model or list yields an empty result. In the people branch a
     * row is checked whenever its profileId equals the argument. The persona branch also requires
     * a non-empty argument, so profileId "" checks no persona.
     */
    fun setProfiles(isPeopleList: Boolean, profileId: String): List<ProfileListWithAvatar> {
        val list = mutableListOf<ProfileListWithAvatar>()
        if (isPeopleList) {
            peopleListModel?.profiles?.forEach { profile ->
                val profileModel = ProfileListWithAvatar(
                    profile.name,
                    profile.profileId.orEmpty(),
                    profile.avatarUrl.orEmpty(),
                    profile.stations?.map { network ->
                        mapStation(network)
                    }.orEmpty(),
                    profile.isBlocked ?: false,
                    profile.isScheduledBlocked ?: false,
                    isChecked = profileId == profile.profileId
                )
                list.add(profileModel)
            }
        } else {
            // Personas carry no stations and are never marked as schedule-blocked here.
            profileListResponse?.personas?.forEach { persona ->
                val profileModel = ProfileListWithAvatar(
                    persona.name,
                    persona.personaId.orEmpty(),
                    persona.avatarUrl.orEmpty(),
                    emptyList(),
                    persona.blocked,
                    false,
                    isChecked = profileId.isNotEmpty() && profileId == persona.personaId
                )
                list.add(profileModel)
            }
        }
        return list
    }

    /**
     * Produces one PlaceModel per place in source order, with only the place whose placeId equals
     * the argument checked.
     */
    fun getPlacesList(placeId: String): List<PlaceModel> {
        val placeModelList: MutableList<PlaceModel> = mutableListOf()
        placesList?.places?.forEach {
            val placeModel = PlaceModel(
                name = it.name!!,
                placeId = it.placeId!!,
                avatarUrl = it.avatarUrl ?: "",
                status = ((it.routers?.filter { router ->
                    router.status.equals("GOOD", true)
                }?.size ?: 0) + (it.devices?.filter { device ->
                    device.isOnline
                }?.size ?: 0)).toString(),
                isChecked = it.placeId == placeId
            )
            placeModelList.add(placeModel)

        }
        return placeModelList
    }

    /**
     * Wraps the single device id in a mutable list so the request for profileId names exactly one
     * device to remove.
     */
    fun getSelectedThingsListForRemovePersona(deviceId: String, profileId: String): RemovePersonaStationModel {
        return RemovePersonaStationModel(profileId, mutableListOf(RemoveDeviceId(deviceId)))
    }

    /**
     * Nulls become defaults: empty strings for id, name and IP, type 0 and offline. A missing
     * connected2network counts as connected, and the sixth argument is always false.
     */
    private fun mapStation(networkStation: Station): Stations {
        return Stations(
            networkStation.deviceId.orEmpty(),
            networkStation.name.orEmpty(),
            networkStation.type ?: 0,
            networkStation.isOnline ?: false,
            networkStation.connected2network ?: true,
            false,
            networkStation.ipAddr.orEmpty(),
        )
    }

    /**
     * Returns false only when CIEPreferrer has a first entry equal to "smarttown" in any letter
     * case. A null dashboard, a null or empty list, or any other first entry gives true.
     */
    fun isPeopleVisible(): Boolean {
        return if (dashboardResponse?.CIEPreferrer.isNullOrEmpty().not() && dashboardResponse?.CIEPreferrer?.get(
                0
            ).equals("smarttown", true)
        ) false
        else true
    }
}
