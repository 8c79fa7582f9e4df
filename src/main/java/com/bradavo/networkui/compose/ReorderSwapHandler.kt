/*
 * Adapts a callback over two integer indices into a handler over two ItemInfo values, passing each
 * item's index to swapCategories, source first, then target.
 */
package com.bradavo.networkui.compose

import com.bradavo.uitoolkit.compose.reorder.library.draggable.model.ItemInfo

internal class ReorderSwapHandler(
    private val swapCategories: (Int, Int) -> Unit,
) : (ItemInfo, ItemInfo) -> Unit {
    override fun invoke(from: ItemInfo, to: ItemInfo) {
        swapCategories(
            from.index,
            to.index,
        )
    }
}
