/*
 * Forwards each selected end-date string unchanged to the view model's onEndDateSelected handler.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class EndDateSelectedListener(private val viewModel: EditNetworkViewModel) :
    (String) -> Unit {
    override fun invoke(endDate: String) {
        viewModel.onEndDateSelected(endDate)
    }
}
