/*
 * Serializable router record whose fields all default to empty, so kotlinx.serialization can
 * decode JSON that omits any key.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class RouterXX(
    val routerId: String = "",
    val routerName: String = "",
    val speedResults: List<Speed> = emptyList(),
    val status: String = ""
)
