package com.bradavo.peopleui.peopleactivities

/**
 * Goes back by sending a back press to the activity's dispatcher.
 */
class NavigateBackAction (private val activity: EditPeopleActivity) : Function0<Unit> {

    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
