/*
 * Shows AutoSizeTextLambda10 on a Surface in the theme's error color; calling the object runs its
 * composable invoke operator.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object AutoSizeTextLambda2 {
    @Composable
    operator fun invoke() {
        Surface(
            color = MaterialTheme.colorScheme.error,
            content = { AutoSizeTextLambda10() }
        )
    }
}
