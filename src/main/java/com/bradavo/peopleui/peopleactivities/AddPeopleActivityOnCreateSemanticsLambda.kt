/*
 * Sets testTagsAsResourceId on the receiving semantics node, so test tags beneath it appear as
 * resource IDs to UI automation tools.
 */
package com.bradavo.peopleui.peopleactivities

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

//Semantics lambda for enabling resource ID tagging
object AddPeopleActivityOnCreateSemanticsLambda: (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
