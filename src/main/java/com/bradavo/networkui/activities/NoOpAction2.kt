/*
 * Singleton zero-argument callback whose invocation has no effect at all.
 */
package com.bradavo.networkui.activities

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
