package com.bradavo.networkui.activities

import androidx.compose.runtime.Composable

// Content set on the activity: renders the edit network page
internal fun EditNetworkActivity.editNetworkContent(): @Composable () -> Unit = {
    EditNetworkPage()
}
