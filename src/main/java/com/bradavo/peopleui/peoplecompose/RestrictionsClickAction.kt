package com.bradavo.peopleui.peoplecompose

/**
 * Click handler for restrictions navigation.
 *
 * @param onRestrictionsClick Callback to execute on user tap.
 */
internal class RestrictionsClickAction(
    private val onRestrictionsClick: () -> Unit
) {
    /**
     * Forwards the tap to the callback with no extra checks or state.
     */
    operator fun invoke() = onRestrictionsClick()
}
