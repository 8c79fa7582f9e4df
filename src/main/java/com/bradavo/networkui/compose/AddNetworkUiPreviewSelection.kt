/*
 * Singleton callback taking an index and a flag, which reports each call on standard output.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewSelection : (Int, Boolean) -> Unit {
    override fun invoke(index: Int, isSelected: Boolean) {
        // For invoke(2, true) this prints "Selected: 2, Enabled: true".
        println("Selected: $index, Enabled: $isSelected")
    }
}
