package com.bradavo.home.uimodels.usecases

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.home.R

/**
 * This class is used to validate the serial number from a given text
 * if input is blank, it will return a Result with false, with an error string
 * if input length is less than 12, it will return a Result with false, with an error string
 * **/
class ValidateSerialNumberUseCase : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        if (input.isBlank()) return ValidationResult(
            false,
            UiText.StringResource(R.string.enter_serial_number)
        )
        // Only the minimum length of 12 characters is checked; longer input and any characters
        // pass, and surrounding spaces count toward the length.
        if (input.length < 12) return ValidationResult(
            false,
            UiText.StringResource(R.string.enter_valid_serial_number)
        )
        return ValidationResult(true, UiText.DynamicString(""))
    }

}
