/*
 * Equipment record where only routerName must be given, and every other field has a default.
 */
package com.bradavo.uitoolkit.compose.models

data class EquipmentDetailModel(
    val routerName: String,
    val `interface`: String = "",
    val macAddr: String = "",
    val serialNumber: String = "",
    val routerId: String = "",
    val satPlacementRating: Int = 0,
    val status: String = "",
    val type: String = "",
    val ledIsOn: Boolean = false,
    val brightness: String = "",
    val belongsToUi: BelongsToUiModel = BelongsToUiModel()
)
