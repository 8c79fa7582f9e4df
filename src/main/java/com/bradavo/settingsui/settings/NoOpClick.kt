/*
 * A shared click callback whose invoke has an empty body.
 */
package com.bradavo.settingsui.settings

private object NoOpClick : () -> Unit {
    override fun invoke() {
    }
}
