/*
 * Checks a name string and returns a ValidationResult: invalid with a string-resource message, or
 * valid with an empty dynamic message.
 */
package com.bradavo.peopleui.peopleuimodel.generic.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.peopleui.R

class ValidateNameUseCase: BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // Input such as "   " is rejected, since only whitespace remains.
        if (input.trim().isBlank()) {
            return ValidationResult(
                false,
                UiText.StringResource(R.string.please_enter_nick_name)
            )
        }
        return ValidationResult(
            true,
            UiText.DynamicString("")
        )
    }
}
