/*
 * Checks a router model index. Any negative value fails with the router_model message; zero and
 * above pass with an empty dynamic message.
 */
package com.bradavo.home.uimodels.usecases

import com.bradavo.baseui.usecase.BaseUseCase
import com.bradavo.baseui.usecase.UiText
import com.bradavo.baseui.usecase.ValidationResult
import com.bradavo.home.R

class ValidateRouterModelUseCase : BaseUseCase<Int, ValidationResult> {
    override fun execute(input: Int): ValidationResult {
        if (input < 0) return ValidationResult(
            false,
            UiText.StringResource(R.string.router_model)
        )
        return ValidationResult(true, UiText.DynamicString(""))
    }

}
