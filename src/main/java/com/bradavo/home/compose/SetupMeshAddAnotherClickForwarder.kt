package com.bradavo.home.compose

/** Forwards the add-another click to the given callback. */
private class SetupMeshAddAnotherClickForwarder(
    private val onClickAddAnother: () -> Unit,
) : () -> Unit {
    /**
     * Calls onClickAddAnother once per invocation, with no checks or state of its own.
     */
    override fun invoke() = onClickAddAnother()
}
