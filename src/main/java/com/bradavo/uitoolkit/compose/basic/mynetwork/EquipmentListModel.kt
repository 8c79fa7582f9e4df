/*
 * Data class where only routerName is required; other strings default to empty, rating to zero.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

data class EquipmentListModel(
    val routerName: String,
    val `interface`: String = "",
    val macAddr: String = "",
    val routerId: String = "",
    val satPlacementRating: Int = 0,
    val status: String = "",
    val type: String = ""
)
