/*
 * Serializable holder for one filter's type text; empty by default, nullable.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceGraphFilter(
    var type: String? = ""
)
