/*
 * Holds download and upload values as nullable, mutable strings for kotlinx serialization.
 */
package com.bradavo.things.model

import kotlinx.serialization.Serializable

@Serializable
data class DataUsage(
    var download: String? = "",
    var upload: String? = ""
)
