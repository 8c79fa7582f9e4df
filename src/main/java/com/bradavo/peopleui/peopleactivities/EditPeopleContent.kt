package com.bradavo.peopleui.peopleactivities

import androidx.compose.runtime.Composable

/**
 * Wraps the activity's EditPeoplePage composable so it can be handed over as screen content.
 */
class EditPeopleContent (private val activity: EditPeopleActivity) {
    @Composable
    fun Content() {
        activity.EditPeoplePage()
    }
}
