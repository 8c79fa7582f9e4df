/*
 * Composable content lambda that keeps the activity so it can render the AddPeoplePage screen on
 * it.
 */
package com.bradavo.peopleui.peopleactivities

import androidx.compose.runtime.Composable

class AddPeopleActivityOnCreateContentLambda(private val activity: AddPeopleActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        //Displaying the 'AddPeoplePage' content
        activity.AddPeoplePage()
    }
}
