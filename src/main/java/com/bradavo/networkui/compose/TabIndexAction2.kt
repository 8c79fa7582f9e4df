/*
 * Singleton function object taking an Int index; each call returns immediately.
 */
package com.bradavo.networkui.compose

internal object TabIndexAction2 : (Int) -> Unit {
    override operator fun invoke(index: Int) {}
}
