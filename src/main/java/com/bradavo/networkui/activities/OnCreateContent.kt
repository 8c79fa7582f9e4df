/*
 * Wraps the activity's GlobalServicePage so it can be passed around as an object; its invoke is
 * composable and can run only inside composition.
 */
package com.bradavo.networkui.activities

import androidx.compose.runtime.Composable

internal class OnCreateContent(private val activity: GlobalServiceActivity) {
    @Composable
    fun invoke() {
        activity.GlobalServicePage()
    }
}
