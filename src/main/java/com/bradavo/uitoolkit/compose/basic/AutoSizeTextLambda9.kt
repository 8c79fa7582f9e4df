/*
 * Shows AutoSizeTextLambda8, the single-character m variant with heightToWidthRatio 1f, on a
 * Surface in the theme's error color.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object AutoSizeTextLambda9 {
    @Composable
    operator fun invoke() {
        Surface(
            color = MaterialTheme.colorScheme.error,
            content = { AutoSizeTextLambda8() }
        )
    }
}
