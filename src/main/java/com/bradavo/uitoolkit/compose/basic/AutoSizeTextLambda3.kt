/*
 * Shows AutoSizeTextLambda1 on a Surface in the theme's primary color, which forms the background
 * behind the text.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object AutoSizeTextLambda3 {
    @Composable
    operator fun invoke() {
        Surface(
            color = MaterialTheme.colorScheme.primary,
            content = { AutoSizeTextLambda1() }
        )
    }
}
