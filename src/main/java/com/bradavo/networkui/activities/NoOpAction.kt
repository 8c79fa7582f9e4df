/*
 * Singleton zero-argument callback that does nothing when it is invoked.
 */
package com.bradavo.networkui.activities

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
