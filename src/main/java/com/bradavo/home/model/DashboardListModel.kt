/*
 * Serializable wrapper for a Category list; a missing categories field decodes as empty.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class DashboardListModel(
    val categories: List<Category> = emptyList()
)
