/*
 * Mutable, serializable record of one speed-test result; every field defaults to zero or false, so
 * partly filled results still build and encode.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeedEntity(
    var download : Double = 0.0,
    var upload:Double = 0.0,
    var ping:Double = 0.0,
    var dateTime:Double = 0.0,// time stamp
    var isAnimationBool : Boolean = false,// animation flag
    var phyLinkRate : Int = 0,
    var hitCpuLimit : Int = 0
)
