/*
 * Wraps a list of apps that is empty when the key is absent and null when the JSON sends null.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class AppSearchResponse(
    val apps: List<AppEntity>? = listOf()
)
