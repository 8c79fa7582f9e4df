/*
 * Immutable pair of a filter value and the name shown for it.
 */
package com.bradavo.uitoolkit.compose.models

data class AlertsFilterModel(val filter: String, val displayName: String)
