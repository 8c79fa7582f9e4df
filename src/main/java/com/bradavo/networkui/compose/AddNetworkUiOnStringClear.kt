/*
 * Singleton String callback that accepts any text and performs no action.
 */
package com.bradavo.networkui.compose

object AddNetworkUiOnStringClear : (String) -> Unit {
    override fun invoke(p1: String) {}
}
