/*
 * Holds an uptime string read from the "Uptime" key, defaulting to empty when absent.
 */
package com.bradavo.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConnectivityStatus(
    @SerialName("Uptime")
    var upTime: String = ""
)
