/*
 * Checks only that the confirm-passcode field is not empty; a single space passes, and no length
 * or match check is made here.
 */
package com.bradavo.settingsui.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidateConfirmPasscode : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // Empty input fails with the confirm-passcode prompt, and any other text passes.
        return if (input.isEmpty()) {
            ValidationResult(
                false,
                errorMessage = UiText.StringResource(R.string.please_enter_confirm_passcode)
            )
        } else {
            ValidationResult(isSuccess = true)
        }
    }

}
