package com.bradavo.home.uimodels.usecases

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.home.R

/**
 * This class is used to validate the fsan value from a given text
 * if input is blank, it will return a Result with false, with an error string
 * if input length is less than 12, it will return a Result with false, with an error string
 * if the input contains any lowercase letters, it will return a Result with false,
 * with an error string
 * **/
class ValidateFsanUseCase : BaseUseCase<String, ValidationResult> {
    /**
     * The checks run in order and the first failure decides the message, so blank input reports
     * the empty-field error, not the length error.
     */
    override fun execute(input: String): ValidationResult {
        if (input.isBlank()) return ValidationResult(
            false,
            UiText.StringResource(R.string.enter_fsan_number)
        )

        // Length counts every character, including spaces.
        if (input.length < 12) return ValidationResult(
            false,
            UiText.StringResource(R.string.enter_valid_fsan_number)
        )

        // Digits and symbols are unaffected by uppercase(), so only lowercase letters fail this
        // check.
        if (input != input.uppercase()) return ValidationResult(
            false,
            UiText.StringResource(R.string.fsan_uppercase)
        )

        return ValidationResult(true, UiText.DynamicString(""))
    }

}
