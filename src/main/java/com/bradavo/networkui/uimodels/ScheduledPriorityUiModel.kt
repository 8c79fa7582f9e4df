/*
 * Holds the default-category and scheduled-priority responses and maps either into
 * PriorityItemModel category/description pairs, choosing the source by edit mode.
 */
package com.bradavo.networkui.uimodels

import com.bradavo.priorities.model.DefaultPrioritiesModel
import com.bradavo.priorities.model.PriorityItemModel
import com.bradavo.priorities.model.TrafficPriorityModel

data class ScheduledPriorityUiModel(
    var categoryListResponse: DefaultPrioritiesModel? = null,
    var scheduledPrioritiesListResponse: TrafficPriorityModel? = null,
    var isBradavoDevice: Boolean = true,
) {
    /**
     * Edit mode reads the scheduled profiles, otherwise the default profiles; a null response or
     * list at any step falls through to an empty list.
     */
    fun getCategoryList(isEdit: Boolean): List<PriorityItemModel> {
        return (if (isEdit) {
            scheduledPrioritiesListResponse?.profiles?.map {
                PriorityItemModel(
                    it.category,
                    it.description
                )
            }
        } else {
            categoryListResponse?.defaultProfile?.map {
                PriorityItemModel(
                    it.category,
                    it.description
                )
            }
        }) ?: emptyList()
    }
}
