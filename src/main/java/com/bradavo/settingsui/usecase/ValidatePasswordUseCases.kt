/*
 * Validates a password the same way as the validator package's ValidatePasswordUseCase, checking
 * for empty input and then calling isPasswordValid, but it takes its message resources from the
 * baseui R class.
 */
package com.bradavo.settingsui.usecase

import com.bradavo.baseui.R
import com.bradavo.baseui.functions.isPasswordValid
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult

class ValidatePasswordUseCases : BaseUseCase<String, ValidationResult> {

    override fun execute(input: String): ValidationResult {
        // Only the empty string fails here; whitespace-only input falls through to
        // isPasswordValid.
        if (input == "" || input.isEmpty()) {
            return ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.enter_pwd)
            )
        } else if (!isPasswordValid(input)) {
            return ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.app_pass_contains_eight_char)
            )
        } else {
            return ValidationResult(isSuccess = true)
        }
    }
}
