/*
 * Singleton String callback whose invoke body is empty, so calls do nothing.
 */
package com.bradavo.networkui.compose

object AddNetworkUiOnStringSubmit : (String) -> Unit {
    override fun invoke(p1: String) {}
}
