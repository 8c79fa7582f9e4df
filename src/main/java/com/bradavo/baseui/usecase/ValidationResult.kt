package com.bradavo.baseui.usecase

/**
 *
 * Holds the outcome of a validation use case:
 * the success status plus the error message.
 *
 */

data class ValidationResult(
  val successful: Boolean,
  var errorMessage: UiText = UiText.DynamicString("")
) {
  companion object {
    /**
     * The form callers use that name the flag isSuccess.
     */
    operator fun invoke(isSuccess: Boolean, errorMessage: UiText = UiText.DynamicString("")) =
      ValidationResult(isSuccess, errorMessage)
  }
}
