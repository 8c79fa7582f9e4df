/*
 * Wraps a nullable default-priorities response and maps each default profile entry to a category
 * and description item, returning an empty list until a response with a profile is set.
 */
package com.bradavo.networkui.uimodels

import com.bradavo.priorities.model.DefaultPrioritiesModel
import com.bradavo.priorities.model.PriorityItemModel

data class DefaultPriorityUiModel(
    var defaultPrioritiesCategoryListResponse: DefaultPrioritiesModel? = null,
    var isBradavoDevice: Boolean = true
) {
    fun getDefaultPriorityCategoryList(): List<PriorityItemModel> {
        defaultPrioritiesCategoryListResponse?.defaultProfile?.let {
            return it.map { PriorityItemModel(it.category, it.description) }
        } ?: return emptyList()
    }
}
