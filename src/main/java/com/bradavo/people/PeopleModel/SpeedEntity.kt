/*
 * Holds one speed measurement's values as a serializable immutable record, every field defaulting
 * to zero or false.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * The generated serializer fills any field absent from decoded input with its default shown here.
 */
@Serializable
data class SpeedEntity(
    val download:Double = 0.0,
    val upload:Double = 0.0,
    val ping:Double = 0.0,
    val dateTime:Double = 0.0,
    val isAnimationBool:Boolean = false,
    val phyLinkRate: Int = 0,
    val hitCpuLimit:Int = 0
)
