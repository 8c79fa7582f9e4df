/*
 * Shows AutoSizeTextLambda6, the single-line variant, on a Surface using the theme's tertiary
 * color as its background.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object AutoSizeTextLambda7 {
    @Composable
    operator fun invoke() {
        Surface(
            color = MaterialTheme.colorScheme.tertiary,
            content = { AutoSizeTextLambda6() }
        )
    }
}
