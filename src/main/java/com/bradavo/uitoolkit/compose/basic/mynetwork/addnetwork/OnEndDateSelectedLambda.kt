/*
 * Named (String) -> Unit wrapper that passes each selected date to its callback.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

internal class OnEndDateSelectedLambda(
    private val onEndDateSelected: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(selectedDate: String) = onEndDateSelected(selectedDate)
}
