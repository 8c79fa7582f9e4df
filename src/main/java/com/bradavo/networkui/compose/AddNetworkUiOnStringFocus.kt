/*
 * Singleton String callback object whose invoke ignores its argument and changes nothing.
 */
package com.bradavo.networkui.compose

object AddNetworkUiOnStringFocus : (String) -> Unit {
    override fun invoke(p1: String) {}
}
