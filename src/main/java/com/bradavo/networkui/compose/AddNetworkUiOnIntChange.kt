/*
 * Singleton Int callback whose invoke discards the value and returns immediately.
 */
package com.bradavo.networkui.compose

object AddNetworkUiOnIntChange: (Int) -> Unit {
    override fun invoke(value: Int) {}
}
