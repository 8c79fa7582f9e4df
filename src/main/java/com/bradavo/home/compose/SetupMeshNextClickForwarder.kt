package com.bradavo.home.compose

/**
 * Forwards the Next click to the given callback.
 */
private class SetupMeshNextClickForwarder(
    private val onClickNext: () -> Unit,
) : () -> Unit {
    /**
     * Calls onClickNext once per invocation, with no checks or state of its own.
     */
    override fun invoke() = onClickNext()
}
