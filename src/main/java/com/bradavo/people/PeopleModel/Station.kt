/*
 * Serializable record of a station's device, address, online and type fields; each is nullable
 * with a default, so keys missing from input still decode.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class Station(
    val connected2network: Boolean? = false,
    val deviceId:String?="",
    val ifType:String?="",
    val ipAddr:String?="",
    val isOnline:Boolean?=false,
    val name:String?="",
    val type:Int?=0
)
