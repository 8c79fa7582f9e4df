package com.bradavo.home.uimodels.usecases

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.home.R

/**
 * This class is used to validate the account value from a given text
 * if input is blank, it will return a Result with false, with an error string
 * **/
class ValidateAccountUseCase : BaseUseCase<String, ValidationResult> {
    /**
     * Returns false with an error message only for blank input, including whitespace-only input;
     * anything else passes with an empty message.
     */
    override fun execute(input: String): ValidationResult {
        if (input.isBlank()) return ValidationResult(false, UiText.StringResource(R.string.please_enter_account))
        return ValidationResult(true, UiText.DynamicString(""))
    }

}
