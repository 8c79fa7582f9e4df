/*
 * Holds one app agent record for kotlinx serialization, with every field a nullable string
 * defaulting to empty.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the empty default, while an explicit null in the input stays null.
 */
@Serializable
data class AppAgentEntity(
    val id: String? = "",
    val name: String? = "",
    val status: String? = "",
    val routerId: String? = "",
    val routerName: String? = "",
    val hostname: String? = "",
    val refId: String? = "",
    val refEmail: String? = "",
    val customName: String? = ""
)
