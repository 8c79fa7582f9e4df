package com.bradavo.peopleui.peopleactivities

// No-op handler for the negative button of the error dialog
object AddPeopleActivityErrorDialogNegativeClickLambda: () -> Unit {
    override fun invoke() {}
}
