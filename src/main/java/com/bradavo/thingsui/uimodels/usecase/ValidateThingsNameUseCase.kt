/*
 * Checks a device name the user typed: blank or whitespace-only input gives a failed result
 * carrying a prompt string resource, and anything else a passing result with empty text.
 */
package com.bradavo.thingsui.uimodels.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.thingsui.R

class ValidateThingsNameUseCase : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        if (input.trim().isBlank()) {
            return ValidationResult(false, UiText.StringResource(R.string.please_enter_device_name))
        }
        return ValidationResult(true, UiText.DynamicString(""))
    }
}
