/*
 * Serializable wrapper for a Menu list; a missing menu field decodes as empty.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class DashboardMenuListModel(
    val menu: List<Menu> = emptyList()
)
