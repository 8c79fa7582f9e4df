package com.bradavo.priorities.model

import kotlinx.serialization.Serializable

/**
 * Body of the default-priorities update and of the scheduled profile add/update: the ordered
 * category list, and for a schedule its id, name, days and times.
 */
@Serializable
data class PrioritiesUpdateInputModel(
    var profileId: String? = null,
    var name: String? = null,
    var days: String? = null,
    var start: String? = null,
    var end: String? = null,
    var categoryList: List<String> = emptyList()
)
