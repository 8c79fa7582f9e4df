/*
 * Wraps the activity so that calling this object as a composable renders its equipment page.
 */
package com.bradavo.networkui.activities

import androidx.compose.runtime.Composable

class ViewEquipmentContent(private val viewEquipmentActivity: ViewEquipmentActivity) {
    @Composable
    operator fun invoke() {
        viewEquipmentActivity.ViewEquipmentPage()
    }
}
