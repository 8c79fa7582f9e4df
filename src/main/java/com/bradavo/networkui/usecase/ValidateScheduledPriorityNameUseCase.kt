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
                NAME_REQUIRED
            )

            else -> ValidationResult(true, UiText.DynamicString(""))
        }
    }

    // One instance, so that re-validating the same input (TimeForEveryDayUi reports its times on
    // every composition) leaves the form state equal instead of recomposing without end.
    private companion object { val NAME_REQUIRED = UiText.StringResource(R.string.qos_name_should_not) }
}
