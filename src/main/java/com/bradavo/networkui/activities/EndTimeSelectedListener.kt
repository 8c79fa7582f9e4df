/*
 * Forwards each selected end-time string unchanged to the view model's onEndTimeSelected handler.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class EndTimeSelectedListener(private val viewModel: EditNetworkViewModel) :
    (String) -> Unit {
    override fun invoke(endTime: String) {
        viewModel.onEndTimeSelected(endTime)
    }
}
