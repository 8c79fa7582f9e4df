/*
 * Data class of four required strings; equality and copying compare all four.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

data class ArloServiceListModel(
    val deviceName: String,
    val planId: String,
    val battery: String,
    val modelId: String
)
