/*
 * Wraps a back-click callback in an object whose invoke forwards to it.
 */
package com.bradavo.peopleui.peoplecompose

private class BackClickAction(
    private val onBackClick: () -> Unit,
): () -> Unit {
    override fun invoke() = onBackClick()
}
