/*
 * Another stateless singleton callback that does nothing when invoked.
 */
package com.bradavo.settingsui.activities

object NoOpAction2 :
    Function0<Unit> {
    override fun invoke() {}
}
