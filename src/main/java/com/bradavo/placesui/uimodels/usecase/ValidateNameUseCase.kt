/*
 * Checks a place name: blank or whitespace-only input fails with a string-resource error, and any
 * other input succeeds with an empty dynamic-string message.
 */
package com.bradavo.placesui.uimodels.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.placesui.R

class ValidateNameUseCase (
) : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String):ValidationResult {
        if (input.trim().isBlank()) {
            return ValidationResult(
                successful = false,
                errorMessage = UiText.StringResource(R.string.please_enter_place_nmae)
            )
        }
        // A successful result still carries a non-null, empty message rather than null.
        return ValidationResult(
            successful = true,
            errorMessage = UiText.DynamicString("")

        )
    }
}
