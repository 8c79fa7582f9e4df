/*
 * Forwards each Boolean smartQos status unchanged to the view model's smartQosStatusChanged
 * handler.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class SmartQosStatusListener(private val viewModel: EditNetworkViewModel) :
    (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        viewModel.smartQosStatusChanged(status)
    }
}
