package com.bradavo.peopleui.peopleactivities

// Goes back once the success dialog is confirmed
internal class PersonaUpdatedGoBack(
    private val owner: EditPeopleActivity
) : () -> Unit {

    /**
     * Routes through the dispatcher so registered back callbacks still run before leaving the
     * screen.
     */
    override fun invoke() = with(owner) { onBackPressedDispatcher.onBackPressed() }
}
