/*
 * Named (String) -> Unit wrapper that forwards each value, unchanged, to the held callback.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

internal class OnStartTimeSelectedLambda(
    private val onStartTimeSelected: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) = onStartTimeSelected(it)
}
