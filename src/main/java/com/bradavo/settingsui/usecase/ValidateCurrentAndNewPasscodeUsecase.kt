/*
 * Offers two checks: the single-argument execute reports only whether the text is non-blank, and
 * the two-argument overload fails when the two strings are equal.
 */
package com.bradavo.settingsui.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidateCurrentAndNewPasscodeUsecase : BaseUseCase<String, ValidationResult> {

    override fun execute(input: String): ValidationResult {
        return ValidationResult(input.isNotBlank())
    }

    fun execute(input: String, confirm: String): ValidationResult {
        // The comparison is exact and case-sensitive; for example "1234" against "1234" fails with
        // the should-be-different message, while "1234" against "1235" passes.
        return if (input.equals(confirm)) {
            ValidationResult(
                isSuccess = false,
                errorMessage = UiText.StringResource(R.string.new_passcode_should_be_diff)
            )
        } else {
            ValidationResult(isSuccess = true)
        }
    }
}
