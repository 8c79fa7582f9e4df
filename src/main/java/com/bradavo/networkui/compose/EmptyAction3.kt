/*
 * Singleton zero-argument function object that performs no work when invoked.
 */
package com.bradavo.networkui.compose

internal object EmptyAction3 : () -> Unit {
    override operator fun invoke() {}
}
