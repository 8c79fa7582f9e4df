/*
 * Serializable pairing of appId and routerId strings, both required because neither has a default.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationData(
    val appId:String,
    val routerId:String,

    )
