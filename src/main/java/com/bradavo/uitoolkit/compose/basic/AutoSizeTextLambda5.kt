/*
 * Shows AutoSizeTextLambda4, the variant with a minimum text size and ellipsis overflow, on a
 * Surface in the theme's secondary color.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object AutoSizeTextLambda5 {
    @Composable
    operator fun invoke() {
        Surface(
            color = MaterialTheme.colorScheme.secondary,
            content = { AutoSizeTextLambda4() }
        )
    }
}
