/*
 * A third do-nothing callback object, usable wherever a Function0 is expected.
 */
package com.bradavo.settingsui.activities

object NoOpAction3 : Function0<Unit> {
    override fun invoke() {}
}
