/*
 * Binds one profile to a click callback, so a click with no arguments calls that callback with the
 * bound profile.
 */
package com.bradavo.thingsui.compose

import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar

internal class ThingsDetailsUiPersonClickLambda(
    private val onPersonClick: (ProfileListWithAvatar) -> Unit,
    private val profile: ProfileListWithAvatar
) : () -> Unit {

    override fun invoke() {
        this.onPersonClick.invoke(this.profile)
    }
}
