/*
 * Serializable holder of the default profile's items, empty by default but nullable.
 */
package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

@Serializable
data class DefaultPrioritiesModel(
    var defaultProfile: List<PriorityItemModel>? = emptyList()
)
