/*
 * Forwards each selected start-time string unchanged to the view model's onStartTimeSelected
 * handler.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class StartTimeSelectedListener(private val viewModel: EditNetworkViewModel) :
    (String) -> Unit {
    override fun invoke(startTime: String) {
        viewModel.onStartTimeSelected(startTime)
    }
}
