/*
 * Validates a PIN entry in order: empty input fails with the enter-pin message, input shorter than
 * four characters fails with the four-character message, and four or more characters pass.
 */
package com.bradavo.settingsui.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidatePasscodeUseCase : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        return if (input.isEmpty()) {
            ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.please_enter_pin)
            )
        } else if (input.length < 4) {
            ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.pin_contains_four_char)
            )
        } else {
            ValidationResult(isSuccess = true)
        }
    }

}
