/*
 * Singleton String callback; invoke ignores the passed text and has no effect.
 */
package com.bradavo.networkui.compose

object AddNetworkUiOnStringChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
