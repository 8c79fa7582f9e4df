/*
 * A file-private do-nothing () -> Unit object with data-object equality and naming.
 */
package com.bradavo.peopleui.peoplecompose

private data object PeopleViewProfileUiPreviewNoOp3: () -> Unit {
    override fun invoke() = Unit
}
