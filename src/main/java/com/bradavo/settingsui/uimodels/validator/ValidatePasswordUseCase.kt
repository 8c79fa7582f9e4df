/*
 * Validates a password by presence and then by isPasswordValid, returning a ValidationResult whose
 * message names whichever check failed first.
 */
package com.bradavo.settingsui.uimodels.validator

import com.bradavo.baseui.functions.isPasswordValid
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidatePasswordUseCase : BaseUseCase<String, ValidationResult> {

    override fun execute(input: String): ValidationResult {
        // Only the empty string fails here; whitespace is not trimmed, so " " passes this check
        // and goes on to isPasswordValid.
        if (input == "" || input.isEmpty()) {
            return ValidationResult(false, UiText.StringResource(R.string.enter_pwd))
        } else if (!isPasswordValid(input)) {

            return ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.app_pass_contains_eight_char)
            )
        } else {
            // Success passes no errorMessage, so the parameter's default applies.
            return ValidationResult(true)
        }
    }

}
