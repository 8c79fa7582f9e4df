/*
 * Wraps a delete callback as a function object that forwards each call unchanged.
 */
package com.bradavo.networkui.compose

private class DeleteButtonClick(
    private val onClickDelete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickDelete()
    }
}
