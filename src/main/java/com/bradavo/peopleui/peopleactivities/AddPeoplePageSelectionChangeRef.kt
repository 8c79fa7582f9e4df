/*
 * Adapts the page's item selection callback to the view model. Each checked state and list item go
 * unchanged to selectionChange.
 */
package com.bradavo.peopleui.peopleactivities

import com.bradavo.peopleui.peopleviewmodel.AddPeopleViewModel
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

class AddPeoplePageSelectionChangeRef(private val viewModel: AddPeopleViewModel):
    (Boolean, ThingsListItemModel) -> Unit {
    override fun invoke(isChecked: Boolean, item: ThingsListItemModel) {
        viewModel.selectionChange(isChecked, item)
    }
}
