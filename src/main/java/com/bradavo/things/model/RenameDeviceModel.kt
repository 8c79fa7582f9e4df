package com.bradavo.things.model

import kotlinx.serialization.Serializable

/**
 * All fields default to empty strings, so a payload missing any key still decodes instead of
 * failing.
 */
@Serializable
data class RenameDeviceModel (
    var deviceId:String="",
    var name:String="",
    var locationId:String=""
    )

//{
//    deviceId 	:STRING
//    name 	    :STRING
//    locationId :STRING
//}
