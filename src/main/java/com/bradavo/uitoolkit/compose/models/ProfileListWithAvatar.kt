/*
 * Immutable data holder for one profile; name, profileId and avatarUrl have no defaults, and every
 * other field has one.
 */
package com.bradavo.uitoolkit.compose.models

data class ProfileListWithAvatar(
    val name: String?,
    val profileId: String,
    val avatarUrl: String?,
    val stations: List<Stations> = emptyList(),
    val isBlocked: Boolean = false,
    val isScheduledBlocked: Boolean = false,
    val deviceCount: String = "",
    val isPeopleEnabled: Boolean = false,
    val isChecked: Boolean = false
)
