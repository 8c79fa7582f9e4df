/*
 * Holds a composable content lambda that renders the activity's MyNetworksPage when it is invoked.
 */
package com.bradavo.networkui.activities

import androidx.compose.runtime.Composable

private class MyNetworkActivityOnCreate1_1(private val activity: MyNetworkActivity) {
    val content: @Composable () -> Unit = {
        activity.MyNetworksPage()
    }
}
