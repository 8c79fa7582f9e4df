/*
 * Handles a click on one filter option: it passes that option's filter value to the callback, then
 * sets expanded to false, which closes the menu.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.runtime.MutableState

import com.bradavo.uitoolkit.compose.models.AlertsFilterModel

class AlertsFilterSelectAction(
    private val onFilterSelected: (filterValue: String) -> Unit,
    private val label: AlertsFilterModel,
    private val expanded: MutableState<Boolean>
) : (() -> Unit) {

    override fun invoke() {
        onFilterSelected(label.filter)
        expanded.value = false
    }

}
