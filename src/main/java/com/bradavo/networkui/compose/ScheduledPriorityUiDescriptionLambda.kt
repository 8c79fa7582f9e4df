/*
 * Maps a PriorityItemModel to its description, returning an empty string when the description is
 * null.
 */
package com.bradavo.networkui.compose

import com.bradavo.priorities.model.PriorityItemModel

private object ScheduledPriorityUiDescriptionLambda : (PriorityItemModel) -> String {
    override fun invoke(item: PriorityItemModel): String {
        return item.description ?: ""
    }
}
