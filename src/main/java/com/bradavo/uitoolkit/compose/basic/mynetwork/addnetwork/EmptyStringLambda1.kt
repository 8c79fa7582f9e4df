package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

// Callback that ignores the selected value
internal object EmptyStringLambda1 : (String) -> Unit {
    /**
     * Any string, including empty, is accepted and dropped; nothing is returned.
     */
    override fun invoke(it: String) {}
}
