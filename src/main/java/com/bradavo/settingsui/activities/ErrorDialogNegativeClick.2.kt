package com.bradavo.settingsui.activities

/**
 * Error dialog negative-button callback; deliberately does nothing when invoked.
 */
private object ErrorDialogNegativeClick : () -> Unit {
    override fun invoke() {}
}
