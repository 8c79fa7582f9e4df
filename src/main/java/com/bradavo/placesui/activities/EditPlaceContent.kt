/*
 * Adapts the activity into a composable lambda whose invocation draws the activity's edit-place
 * page.
 */
package com.bradavo.placesui.activities

internal class EditPlaceContent(
    private val activity: EditPlaceActivity
) : @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        activity.EditPlacePage()
    }
}
