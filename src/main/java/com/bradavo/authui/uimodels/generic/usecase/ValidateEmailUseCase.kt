/*
 * Checks an email string, returning a failed ValidationResult with a string-resource message when
 * the input is blank or badly formed.
 */
package com.bradavo.authui.uimodels.generic.usecase

import com.bradavo.authui.R
import com.bradavo.baseui.functions.isEmailValid
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult

class ValidateEmailUseCase: BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // Because this uses isBlank, whitespace-only input such as "  " gets the enter-email
        // message rather than the format one.
        if (input.isBlank()) return ValidationResult(
            successful = false, errorMessage = UiText.StringResource(R.string.enter_email_id)
        )
        if (!isEmailValid(input)) {
            return ValidationResult(
                successful = false,
                errorMessage = UiText.StringResource(R.string.enter_valid_email_id)
            )
        }
        return ValidationResult(successful = true, errorMessage = UiText.DynamicString(""))
    }

}
