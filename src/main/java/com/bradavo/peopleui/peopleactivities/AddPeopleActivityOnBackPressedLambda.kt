/*
 * Back action that forwards to the activity's back-press dispatcher, which runs its registered
 * callbacks.
 */
package com.bradavo.peopleui.peopleactivities

class AddPeopleActivityOnBackPressedLambda(private val activity: AddPeopleActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
