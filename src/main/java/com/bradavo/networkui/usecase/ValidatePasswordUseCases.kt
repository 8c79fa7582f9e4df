/*
 * Checks a password string and returns a ValidationResult that either fails with a message
 * resource or passes.
 */
package com.bradavo.networkui.usecase

import com.bradavo.baseui.functions.isPasswordValid
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.networkui.R

class ValidatePasswordUseCases : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        return when {
            // Checked first, so an empty input gets the enter-password message rather than the
            // message from the isPasswordValid check.
            input.isEmpty() -> {
                ValidationResult(false, UiText.StringResource(R.string.enter_pwd_wifi))
            }

            // Any other input that isPasswordValid rejects fails here.
            !isPasswordValid(input) -> {
                ValidationResult(
                    false,
                    UiText.StringResource(R.string.wifi_pass_contains_eight_char)
                )
            }

            else -> ValidationResult(true)
        }
    }
}
