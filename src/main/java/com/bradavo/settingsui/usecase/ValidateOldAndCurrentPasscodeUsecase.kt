/*
 * Compares an entered passcode with another string; the two-argument execute fails with the
 * incorrect-pin message unless they are exactly equal, and the single-argument execute only
 * reports non-blankness.
 */
package com.bradavo.settingsui.usecase

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.settingsui.R

class ValidateOldAndCurrentPasscodeUsecase : BaseUseCase<String, ValidationResult> {

    override fun execute(input: String): ValidationResult {
        return ValidationResult(input.isNotBlank())
    }

    fun execute(input: String, confirm: String): ValidationResult {
        // Neither trimming nor case folding happens before the comparison.
        return if (!input.equals(confirm)) {
            ValidationResult(isSuccess = false, errorMessage = UiText.StringResource(R.string.incorrect_pin))
        } else {
            ValidationResult(isSuccess = true)
        }
    }
}
