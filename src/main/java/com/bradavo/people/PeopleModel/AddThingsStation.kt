/*
 * Serializable pair of device id and MAC address, each defaulting to empty when absent.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class AddThingsStation(
    val deviceId: String?="",
    val macAddr: String?="",
)
