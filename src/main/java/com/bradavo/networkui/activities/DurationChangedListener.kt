/*
 * Adapts a Boolean callback to the view model, forwarding whether the start-date type is selected.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class DurationChangedListener(private val viewModel: EditNetworkViewModel) :
    (Boolean) -> Unit {
    override fun invoke(isStartDateTypeSelected: Boolean) {
        viewModel.onDurationChanged(isStartDateTypeSelected)
    }
}
