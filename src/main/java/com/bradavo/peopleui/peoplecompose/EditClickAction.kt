/*
 * Wraps an edit-click callback in an object whose invoke forwards to it.
 */
package com.bradavo.peopleui.peoplecompose

private class EditClickAction(
    private val onEditeClick: () -> Unit,
): () -> Unit {
    override fun invoke() = onEditeClick()
}
