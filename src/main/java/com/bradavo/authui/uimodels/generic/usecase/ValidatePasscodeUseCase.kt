/*
 * Rejects an empty passcode with the please_enter_passcode resource message; any other string
 * passes.
 */
package com.bradavo.authui.uimodels.generic.usecase

import com.bradavo.authui.R
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult

class ValidatePasscodeUseCase: BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // This uses isEmpty, not isBlank, so a whitespace-only passcode such as " " passes.
        if (input.isEmpty()) {
            return ValidationResult(
                successful = false,
                errorMessage = UiText.StringResource(R.string.please_enter_passcode)
            )
        }
        return ValidationResult(true)
    }
}
