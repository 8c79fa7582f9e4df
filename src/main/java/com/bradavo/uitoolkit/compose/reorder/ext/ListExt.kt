package com.bradavo.uitoolkit.compose.reorder.ext

/**
 * Moves the item at [from] to position [to] and returns the list; the items between shift by one.
 * For neighbours, which is what one drag step reports, this swaps the two.
 */
fun <T> MutableList<T>.swap(from: Int, to: Int): List<T> {
    if (from == to) return this
    add(to, removeAt(from))
    return this
}
