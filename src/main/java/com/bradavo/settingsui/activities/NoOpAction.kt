/*
 * A shared, stateless no-argument callback whose invocation does nothing.
 */
package com.bradavo.settingsui.activities

object NoOpAction :
    Function0<Unit> {
    override fun invoke() {}
}
