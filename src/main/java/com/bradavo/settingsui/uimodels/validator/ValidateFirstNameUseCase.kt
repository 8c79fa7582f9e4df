/*
 * Requires a first name that is not empty after trimming; failure carries the enter-first-name
 * resource and success carries an empty dynamic string.
 */
package com.bradavo.settingsui.uimodels.validator

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidateFirstNameUseCase : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // Trimming first means whitespace-only input such as "   " counts as empty and fails.
        return if (input.trim().isEmpty()) {
            ValidationResult(isSuccess = false, errorMessage = UiText.StringResource(R.string.enter_first_name))
        } else {
            ValidationResult(true, errorMessage = UiText.DynamicString(""))
        }
    }

}
