/*
 * Turns the terms checkbox state into a ValidationResult: unchecked fails with the please_tick_tc
 * resource message, and checked succeeds.
 */
package com.bradavo.authui.uimodels.generic.usecase

import com.bradavo.authui.R
import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult

class ValidateTermsCheckedUseCase: BaseUseCase<Boolean, ValidationResult> {
    override fun execute(input: Boolean): ValidationResult {
        // The input is a Boolean, so there is no empty case; false is the only failure.
        if (!input) {
            return ValidationResult(
                successful = false,
                errorMessage = UiText.StringResource(R.string.please_tick_tc)
            )
        }
        return ValidationResult(true)
    }
}
