/*
 * Singleton function object that accepts a BottomMenuItems value and ignores it entirely.
 */
package com.bradavo.networkui.compose

import com.bradavo.uitoolkit.compose.basic.BottomMenuItems

internal object BottomMenuItemsAction : (BottomMenuItems) -> Unit {
    override operator fun invoke(it: BottomMenuItems) {}
}
