/*
 * Singleton Boolean callback whose invoke ignores its argument and does nothing.
 */
package com.bradavo.networkui.compose

object AddNetworkUiOnBoolChange: (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
