/*
 * Singleton function object that receives a tab index and does nothing with it.
 */
package com.bradavo.networkui.compose

internal object TabIndexAction1 : (Int) -> Unit {
    override operator fun invoke(index: Int) {}
}
