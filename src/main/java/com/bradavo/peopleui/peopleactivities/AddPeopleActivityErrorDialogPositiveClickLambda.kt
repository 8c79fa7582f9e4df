package com.bradavo.peopleui.peopleactivities

// No-op handler for the positive button of the error dialog
object AddPeopleActivityErrorDialogPositiveClickLambda: () -> Unit {
    override fun invoke() {}
}
