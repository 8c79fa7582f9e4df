/*
 * Turns the people-screen responses into list data for the UI. The dashboard response decides
 * whether parental control is on, and that flag picks the source of the entries: profiles from
 * peopleListModel, or personas from profileListResponse. isPeopleSmarttown feeds
 * isParentalControl, which in turn drives getProfilesOrPersonas and setProfiles. Because of that,
 * the dashboard response must be set before those are read. All held responses are mutable vars
 * that start as empty instances and may be set to null.
 */
package com.bradavo.peopleui.peopleuimodel

import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.people.PeopleModel.PeopleListModel
import com.bradavo.people.PeopleModel.PersonListEntity
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.Profile
import com.bradavo.people.PeopleModel.ProfileListResponse
import com.bradavo.people.PeopleModel.Station
import com.bradavo.uitoolkit.compose.models.PersonAddEntity
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import com.bradavo.uitoolkit.compose.models.Stations

data class PeopleListUiModel(
    //--Profile List--//
    var peopleListModel: PeopleListModel?=PeopleListModel(),
    var profileListResponse: ProfileListResponse?=ProfileListResponse(),
    var personaStationListModelResponse: PersonaStationListModelResponse?=PersonaStationListModelResponse(),
    var dashboardResponse: DashboardResponseModel?=DashboardResponseModel(),
    var dashboardApplicationResponse:DashboardApplicationResponse?=DashboardApplicationResponse()
) {
    /**
     * Returns false only when the first CIEPreferrer entry equals "smarttown", ignoring case; for
     * example, ["SmartTown"] gives false and an empty list gives true.
     */
    fun isPeopleSmarttown():Boolean{
        if (dashboardResponse?.CIEPreferrer?.size==0){
            return true
        }else{
            // A null dashboard response or list leaves value null, which cannot equal "smarttown",
            // so the result is true.
            val value =dashboardResponse?.CIEPreferrer?.get(0)
            if (value.equals("smarttown",true)){
                return false
            }else{
                return true
            }
        }
    }

    /**
     * The JvmName gives this getter its own JVM name, so it does not clash with the
     * isParentalControl() function declared below.
     */
    @get:JvmName("isParentalControlValue") val isParentalControl: Boolean get() = isParentalControl()
    fun isParentalControl():Boolean{
        return (dashboardResponse?.CIEPinstalled==true && isPeopleSmarttown())
    }

    /**
     * Returns the profile list itself, not a number, and gives an empty list when the model or its
     * profiles are null.
     */
    fun getProfileCount():List<Profile>{
        return peopleListModel?.profiles ?: listOf()
    }

    fun getPersonaCount():List<PersonListEntity>{
        return profileListResponse?.personas ?: listOf()
    }

    /**
     * Element types differ by branch: Profile when parental control is on, PersonListEntity
     * otherwise, so callers must check the type.
     */
    fun getProfilesOrPersonas(): List<Any> {
        return if (isParentalControl()) {
            getProfileCount()
        } else {
            getPersonaCount()
        }
    }

    /**
     * Builds a new list on each call, keeping the source order; a null source list yields an empty
     * result.
     */
    fun setProfiles(): List<ProfileListWithAvatar>{
        val profiles = ArrayList<ProfileListWithAvatar>()

        if (isParentalControl()){
            peopleListModel?.profiles?.let {
                for (profile in it) {
                    val status: String = getStatusFromStations(profile.stations)

                    profiles.add(
                        ProfileListWithAvatar(
                            name = profile.name,
                            profileId = profile.profileId ?: "",
                            avatarUrl = profile.avatarUrl ?: "",
                            stations = profile.stations?.map { networkStation -> mapStation(networkStation) } ?: emptyList(),
                            isBlocked = profile.isBlocked ?: false,
                            isScheduledBlocked = profile.isScheduledBlocked ?: false
                        )
                    )
                }
            }

        }else{


            // Personas carry no stations and are never marked as schedule-blocked, so both fields
            // are fixed here.
            profileListResponse?.personas?.let {
                for (persona in it) {


                    profiles.add(
                        ProfileListWithAvatar(
                            name = persona.name,
                            profileId = persona.personaId ?: "",
                            avatarUrl = persona.avatarUrl ?: "",
                            isBlocked = persona.blocked,
                            isScheduledBlocked = false,
                            stations = emptyList()
                        )
                    )
                }
            }

        }
        return profiles
    }

    // Arguments: deviceId, name, type, online, connected to network, false, IP address
    private fun mapStation(networkStation: Station): Stations {
        // A null connected2network defaults to true, unlike the other flags, which default to
        // false.
        return Stations(
            networkStation.deviceId ?: "",
            networkStation.name ?: "",
            networkStation.type ?: 0,
            networkStation.isOnline ?: false,
            networkStation.connected2network ?: true,
            false,
            networkStation.ipAddr ?: "",
        )
    }
    private fun mapStationForPersona(personAddEntity: com.bradavo.people.PeopleModel.PersonAddEntity): PersonAddEntity {

                return PersonAddEntity(
                    deviceId = personAddEntity.deviceId ?: "",
                    name = personAddEntity.name ?: "",
                    ifType = personAddEntity.ifType ?: "",
                    type = personAddEntity.type,
                    isOnline = personAddEntity.isOnline
                )
    }
    /**
     * Gives "ONLINE" if at least one station reports isOnline true; a null list, an empty list, or
     * all-false/null flags give "OFFLINE".
     */
    private fun getStatusFromStations(stations: List<Station>?): String {
        return if (stations?.any { it.isOnline == true } == true) {
            "ONLINE"
        } else {
            "OFFLINE"
        }
    }


}
