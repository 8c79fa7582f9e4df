/*
 * Clears focus from the focused element, then hides the software keyboard; a null keyboard
 * controller only skips the hide.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ClearFocusAndHideKeyboardAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        keyboardController?.hide()
    }
}
