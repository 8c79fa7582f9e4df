/*
 * Clears focus through the given FocusManager and then hides the soft keyboard when invoked.
 */
package com.bradavo.networkui.compose

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

private class ScheduledPriorityUiClearFocusAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        // A null controller just skips hiding.
        keyboardController?.hide()
    }
}
