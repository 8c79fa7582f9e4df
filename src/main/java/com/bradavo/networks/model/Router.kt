/*
 * Serializable router record with text identity, name, status and type fields, plus an integer
 * satPlacementRating.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when keys are missing; `interface` needs
 * backticks because it is a Kotlin keyword.
 */
@Serializable
data class Router(
    val `interface`: String = "",
    val macAddr: String = "",
    val routerId: String = "",
    val routerName: String = "",
    val satPlacementRating: Int = 0,
    val status: String = "",
    val type: String = ""
)
