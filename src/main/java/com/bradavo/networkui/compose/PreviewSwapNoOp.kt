/*
 * Swap callback over two integer positions that ignores both and does nothing.
 */
package com.bradavo.networkui.compose

internal object PreviewSwapNoOp : (Int, Int) -> Unit {
    override fun invoke(first: Int, second: Int) = Unit
}
