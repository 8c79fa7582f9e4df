/*
 * Composable content lambda that renders the given configuration's DeviceDetails composable when
 * Compose invokes it.
 */
package com.bradavo.home.activities.scandevice

import androidx.compose.runtime.Composable

class RouterConfigurationOnCreateContent(private val configuration: RouterConfiguration) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        configuration.DeviceDetails()
    }
}
