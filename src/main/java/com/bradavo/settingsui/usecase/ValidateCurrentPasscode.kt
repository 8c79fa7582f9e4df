/*
 * Validates the current-passcode entry: empty input fails with the current-passcode message, and
 * input shorter than four characters fails with the four-character message.
 */
package com.bradavo.settingsui.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidateCurrentPasscode : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // Emptiness is tested before length, so "" gets the prompt rather than the length message.
        return if (input.isEmpty()) {
            ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.current_passcode)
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
