/*
 * Forwards each selected start-date string unchanged to the view model's onStartDateSelected
 * handler.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class StartDateSelectedListener(private val viewModel: EditNetworkViewModel) :
    (String) -> Unit {
    override fun invoke(startDate: String) {
        viewModel.onStartDateSelected(startDate)
    }
}
