/*
 * Checks an email string and returns a ValidationResult that carries a string-resource message on
 * failure and an empty dynamic string on success.
 */
package com.bradavo.settingsui.uimodels.validator

import com.bradavo.baseui.functions.isEmailValid
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidateEmailUseCase : BaseUseCase<String, ValidationResult> {

    override fun execute(input: String): ValidationResult {
        // Blank input is rejected first, so isEmailValid only sees non-blank text; for example "
        // " fails with the enter-email message and never reaches the format check.
        return if (input.trim().isBlank()) {
            ValidationResult(isSuccess = false, errorMessage = UiText.StringResource(R.string.enter_email_id))
        } else if (!isEmailValid(input)) {
            ValidationResult(isSuccess = false, errorMessage = UiText.StringResource(R.string.enter_valid_email_id))
        } else {
            ValidationResult(true, errorMessage = UiText.DynamicString(""))
        }
    }
}
