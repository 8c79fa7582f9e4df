package com.bradavo.home.uimodels.usecases

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.home.R

/**
 * This class is used to validate the satellite name from a given text
 * if input is blank, it will return a Result with false, with an error string
 * **/
class ValidateSatelliteNameUseCase : BaseUseCase<String, ValidationResult> {
    override fun execute(input: String): ValidationResult {
        // Whitespace-only names count as blank. There is no length or character check, so any
        // other name passes.
        if (input.isBlank()) return ValidationResult(
            false,
            UiText.StringResource(R.string.please_enter_sat_name)
        )
        return ValidationResult(true, UiText.DynamicString(""))
    }

}
