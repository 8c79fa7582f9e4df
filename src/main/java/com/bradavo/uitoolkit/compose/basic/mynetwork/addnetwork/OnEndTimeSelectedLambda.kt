/*
 * Named (String) -> Unit wrapper that forwards each value, unchanged, to its callback.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

internal class OnEndTimeSelectedLambda(
    private val onEndTimeSelected: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) = onEndTimeSelected(it)
}
