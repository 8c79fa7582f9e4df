/*
 * A callback taking a ProfileListWithAvatar that ignores it and performs no action.
 */
package com.bradavo.thingsui.compose

import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar

internal object ThingsDetailsUiLambda3 : (ProfileListWithAvatar) -> Unit {
    override fun invoke(it: ProfileListWithAvatar) {
    }
}
