/*
 * Accepts a bottom menu item and discards it without taking any action.
 */
package com.bradavo.home.compose

import com.bradavo.uitoolkit.compose.basic.BottomMenuItems

internal object DashBoardUiIgnoreItem : ((BottomMenuItems) -> Unit) {
    override fun invoke(p1: BottomMenuItems) { }
}
