package com.bradavo.home.uimodels.usecases

import com.bradavo.baseui.functions.isMacAddressValid
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.home.R

/**
 * This class is used to validate the MAC address value from a given text
 * if input is blank, it will return a Result with false, with an error string
 * the input is normalized to colon-separated byte pairs; if that is not a valid
 * MAC address, it will return a Result with false, with an error string
 * **/
class ValidateMacAddressUseCase : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {

        // Whitespace-only input is treated as empty.
        if (input.isBlank()) {
            return ValidationResult(
                false,
                UiText.StringResource(R.string.enter_mac_address)
            )
        }
        // Existing colons are removed and the rest is regrouped into pairs, so "AABBCCDDEEFF" and
        // "AA:BB:CC:DD:EE:FF" both become "AA:BB:CC:DD:EE:FF". Other separators such as dashes are
        // kept and end up inside pairs.
        val macAddress = input.trim().replace(":", "").chunked(2).joinToString(":")
        if (!macAddress.isMacAddressValid())
            return ValidationResult(false, UiText.StringResource(R.string.enter_mac_address_valid))

        return ValidationResult(true, UiText.DynamicString(""))
    }

}
