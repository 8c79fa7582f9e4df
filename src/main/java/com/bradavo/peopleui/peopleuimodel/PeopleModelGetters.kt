package com.bradavo.peopleui.peopleuimodel

import com.bradavo.people.PeopleModel.AppEntity
import com.bradavo.people.PeopleModel.AppSearchResponse
import com.bradavo.people.PeopleModel.BedTime
import com.bradavo.people.PeopleModel.BedTimeMultipleResponse
import com.bradavo.people.PeopleModel.Day
import com.bradavo.people.PeopleModel.EditPersonaModelResponse
import com.bradavo.people.PeopleModel.EditStation
import com.bradavo.people.PeopleModel.PersonaStationListModelResponse
import com.bradavo.people.PeopleModel.StationListModelResponse
import com.bradavo.people.PeopleModel.StationPersona
import com.bradavo.people.PeopleModel.StationX

// The people models' properties in the getter form (getX()/isX()) that these UI models call.
fun StationListModelResponse.getStations() = stations
fun PersonaStationListModelResponse.getStations() = stations
fun EditPersonaModelResponse.getStations() = stations
fun StationX.getDeviceId() = deviceId
fun StationX.getName() = name
fun StationX.getMacAddr() = macAddr
fun StationX.getType() = type
fun StationX.isOnline() = isOnline
fun StationPersona.getDeviceId() = deviceId
fun StationPersona.getName() = name
fun StationPersona.getMacAddr() = macAddr
fun StationPersona.getType() = type
fun StationPersona.isOnline() = isOnline
fun EditStation.getDeviceId() = deviceId
fun EditStation.getName() = name
fun EditStation.getMacAddr() = macAddr
fun EditStation.getType() = type
fun EditStation.isOnline() = isOnline
fun AppSearchResponse.getApps() = apps
fun AppEntity.getName() = name
fun AppEntity.getIconUrl() = iconUrl
fun BedTimeMultipleResponse.getDays() = days
fun Day.getDay() = day
fun Day.getBedTime() = bedTime
fun BedTime.getIdx() = idx
