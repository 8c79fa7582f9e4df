/*
 * Holds one shared composable lambda that renders ApplicationIcon with the fixed label "Hello,".
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.runtime.Composable

object `ComposableSingletons$ApplicationIconKt` {
    internal val lambda_1: @Composable () -> Unit = {
        ApplicationIcon("Hello,", iconUrl = "", packageName = "")
    }
}
