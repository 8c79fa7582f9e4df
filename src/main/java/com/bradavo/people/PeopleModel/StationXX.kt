/*
 * Immutable record of one device's network state, readable and writable through
 * kotlinx.serialization.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is absent.
 */
@Serializable
data class StationXX(
    val connected2network: Boolean,
    val deviceId: String,
    val ifType: String,
    val ipAddr: String,
    val isOnline: Boolean,
    val name: String,
    val type: Int
)
