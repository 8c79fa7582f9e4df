package com.bradavo.settingsui.activities

/**
 * Error dialog positive-button callback; deliberately does nothing when invoked.
 */
private object ErrorDialogPositiveClick : () -> Unit {
    override fun invoke() {}
}
