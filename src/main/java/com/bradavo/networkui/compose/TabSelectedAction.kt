package com.bradavo.networkui.compose

import androidx.compose.runtime.MutableState

/**
 * Writes each selected tab index into the shared Compose state, then forwards the same index to
 * the supplied callback.
 */
internal class TabSelectedAction(
    private val onTabSelected: (Int) -> Unit,
    private val selectedTabIndex: MutableState<Int>,
) : (Int) -> Unit {
    override operator fun invoke(index: Int) {
        // Updating the state first means the callback already reads the new index.
        selectedTabIndex.value = index
        onTabSelected(index)
    }
}
