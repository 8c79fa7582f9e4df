/*
 * A serializable data record whose string fields default to empty and whose flag defaults to
 * false.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, decoding still succeeds when a field is missing from the
 * input.
 */
@Serializable
data class Primary(
    val encryptType: String = "",
    val isolated: Boolean = false,
    val password: String = "",
    val routerId: String = "",
    val ssid: String = "",
    val status: String = ""
)
