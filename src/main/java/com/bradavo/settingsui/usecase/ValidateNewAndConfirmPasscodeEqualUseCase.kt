/*
 * Pairs a non-blank check with an equality check; the two-argument execute fails with the
 * does-not-match message unless both strings are exactly equal.
 */
package com.bradavo.settingsui.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidateNewAndConfirmPasscodeEqualUseCase : BaseUseCase<String, ValidationResult> {

    override fun execute(input: String): ValidationResult {
        return ValidationResult(input.isNotBlank())
    }

    fun execute(input: String, confirm: String): ValidationResult {
        // String.equals is case-sensitive and does not trim, so "1234" and "1234 " do not match.
        return if (!input.equals(confirm)) {
            ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.pin_does_not_match)
            )
        } else {
            ValidationResult(isSuccess = true)
        }
    }
}
