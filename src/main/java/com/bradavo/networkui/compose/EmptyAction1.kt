/*
 * Singleton zero-argument function object whose invocation returns immediately without any effect.
 */
package com.bradavo.networkui.compose

internal object EmptyAction1 : () -> Unit {
    override operator fun invoke() {}
}
