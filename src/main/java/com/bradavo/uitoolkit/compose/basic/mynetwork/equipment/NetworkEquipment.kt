/*
 * Holds one piece of network equipment, keyed by a required router name, with every other field
 * defaulting to empty text or zero.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.equipment

data class NetworkEquipment(
    val routerName: String,
    val `interface`: String = "",
    val macAddr: String = "",
    val routerId: String = "",
    val satPlacementRating: Int = 0,
    val status: String = "",
    val type: String = "")
