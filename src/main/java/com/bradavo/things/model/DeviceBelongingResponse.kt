/*
 * Serializable pair of people and place flags, both false unless set.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceBelongingResponse(
    var people: Boolean = false,
    var place: Boolean = false
)
