/*
 * Wraps the outer screen's page composable so that it can be passed wherever a composable lambda
 * is expected.
 */
package com.bradavo.home.activities.scandevice

import androidx.compose.runtime.Composable

internal class RouterSetupFourthContent(
    private val outer: RouterSetupFourth,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        outer.RouterSetupFourthPage()
    }
}
