/*
 * Calls the stored onEditClick callback every time it is invoked.
 */
package com.bradavo.settingsui.settings

@Suppress("EmptyMethod", "FunctionMinLength")
private class EditButtonClick(private val onEditClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onEditClick()
    }
}
