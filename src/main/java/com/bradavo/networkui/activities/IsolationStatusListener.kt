/*
 * Forwards each Boolean isolation status unchanged to the view model's isolationStatusChanged
 * handler.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class IsolationStatusListener(private val viewModel: EditNetworkViewModel) :
    (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        viewModel.isolationStatusChanged(status)
    }
}
