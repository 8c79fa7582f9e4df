/*
 * Checks a password: empty input fails with the enter_pwd message, input rejected by
 * isPasswordValid fails with app_pass_contains_eight_char, and anything else succeeds.
 */
package com.bradavo.authui.uimodels.generic.usecase

import com.bradavo.authui.R
import com.bradavo.baseui.functions.isPasswordValid
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult

class ValidatePasswordUseCase: BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // Empty input is tested first so it gets its own message instead of the format one.
        if (input.isEmpty()) {
            return ValidationResult(
                successful = false,
                errorMessage = UiText.StringResource(R.string.enter_pwd)
            )
        }
        if (!isPasswordValid(input)) {
            return ValidationResult(
                successful = false,
                errorMessage = UiText.StringResource(R.string.app_pass_contains_eight_char)
            )
        }
        return ValidationResult(true)
    }
}
