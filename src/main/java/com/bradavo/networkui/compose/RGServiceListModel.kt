/*
 * Holds one router entry: name, id, boolean status, status text and fSanSerialNum, compared
 * field-by-field.
 */
package com.bradavo.networkui.compose

data class RGServiceListModel(
    val routerName: String,
    val status: Boolean,
    val routerId: String,
    val routerStatus: String,
    val fSanSerialNum: String
)
