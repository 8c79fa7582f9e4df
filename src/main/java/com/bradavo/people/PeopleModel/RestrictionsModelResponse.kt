/*
 * Carries a restrictions response decoded by kotlinx.serialization, with every field nullable.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * When a key is missing from the input, its field takes the default of an empty string or false.
 */
@Serializable
data class RestrictionsModelResponse(
    val applicationStatus: String? = "",
    val contentStatus: String? = "",
    val dnsoverhttps: Boolean? = false,
    val icloudrelay: Boolean? = false,
    val safesearch: Boolean? = false,
    val websiteStatus: String? = "",
    val youtuberestriction: Boolean? = false
)
