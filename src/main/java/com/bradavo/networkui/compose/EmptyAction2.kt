/*
 * Singleton zero-argument function object; calling it does nothing and returns Unit.
 */
package com.bradavo.networkui.compose

internal object EmptyAction2 : () -> Unit {
    override operator fun invoke() {}
}
