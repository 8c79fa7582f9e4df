package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

// Forwards the selected value to the wrapped callback
internal class OnStartDateSelectedLambda(
    private val onStartDateSelected: (String) -> Unit
) : (String) -> Unit {
    /**
     * The string is passed through unchanged, with no parsing or validation here.
     */
    override fun invoke(selectedDate: String) = onStartDateSelected(selectedDate)
}
