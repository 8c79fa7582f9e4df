/*
 * Immutable list-row model holding a title, a notification name and a checked state.
 */
package com.bradavo.uitoolkit.compose.models

data class NotificaionsListItemModel(val titleName: String, val notificationName: String, val isChecked: Boolean)
