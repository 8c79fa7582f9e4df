/*
 * Passes each typed SSID name unchanged to the view model's validateSsidName check.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class SsidNameValidator(private val viewModel: EditNetworkViewModel) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.validateSsidName(name)
    }
}
