/*
 * Serializable category and description pair, where absent keys decode to empty strings.
 */
package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

@Serializable
data class PriorityItemModel(
    var category:String? = "",
    var description:String? = ""
)
