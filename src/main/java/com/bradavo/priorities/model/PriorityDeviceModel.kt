/*
 * Serializable device record whose defaulted fields let decoding accept missing keys.
 */
package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

@Serializable
data class PriorityDeviceModel (
    var type:Int = 0,
    var macAddr:String? = "",
    var name:String? = ""
)
