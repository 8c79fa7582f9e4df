/*
 * Passes each clicked bottom menu item, unchanged, to the footer click callback given at
 * construction.
 */
package com.bradavo.home.compose

import com.bradavo.uitoolkit.compose.basic.BottomMenuItems

internal class FooterItemClickHandler(
    private val onFooterClick: (BottomMenuItems) -> Unit,
) : ((BottomMenuItems) -> Unit) {
    override fun invoke(item: BottomMenuItems) {
        onFooterClick(item)
    }
}
