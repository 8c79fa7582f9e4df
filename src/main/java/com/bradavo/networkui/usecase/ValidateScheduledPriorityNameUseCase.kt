package com.bradavo.networkui.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.networkui.R

class ValidateScheduledPriorityNameUseCase : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        return when {
            // isBlank also rejects input made only of whitespace. Success carries an empty
            // DynamicString rather than no message at all.
            input.isBlank() -> ValidationResult(
                false,
                UiText.StringResource(R.string.qos_name_should_not)
            )

            else -> ValidationResult(true, UiText.DynamicString(""))
        }
    }
}
