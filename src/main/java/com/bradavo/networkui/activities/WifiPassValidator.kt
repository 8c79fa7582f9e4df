/*
 * Passes each entered Wi-Fi password unchanged to the view model's validateWifiPass check.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.EditNetworkViewModel

internal class WifiPassValidator(private val viewModel: EditNetworkViewModel) : (String) -> Unit {
    override fun invoke(pass: String) {
        viewModel.validateWifiPass(pass)
    }
}
