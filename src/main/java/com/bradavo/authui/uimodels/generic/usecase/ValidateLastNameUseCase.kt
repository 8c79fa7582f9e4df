/*
 * Rejects an empty last name with the enter_last_name resource message; any other string passes.
 */
package com.bradavo.authui.uimodels.generic.usecase

import com.bradavo.authui.R
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult

class ValidateLastNameUseCase: BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // This uses isEmpty, not isBlank, so a whitespace-only name such as " " passes.
        if (input.isEmpty()) {
            return ValidationResult(
                successful = false,
                errorMessage = UiText.StringResource(R.string.enter_last_name)
            )
        }
        return ValidationResult(true)
    }
}
