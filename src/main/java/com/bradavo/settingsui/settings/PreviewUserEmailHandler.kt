/*
 * Accepts an email string callback and discards it without any effect.
 */
package com.bradavo.settingsui.settings

@Suppress("FunctionMinLength")
private object PreviewUserEmailHandler : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
