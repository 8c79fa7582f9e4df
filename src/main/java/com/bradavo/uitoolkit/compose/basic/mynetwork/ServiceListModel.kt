/*
 * Holds one service entry, and only serviceName has no default.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

data class ServiceListModel(
    val serviceDisplayName:String="",
    val serviceName:String,
    val status:String=""
)
