/*
 * Renders the same fixed sentence as AutoSizeTextLambda1 through AutoSizeText, adding a 14 sp
 * minimum text size and ellipsis overflow.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

internal object AutoSizeTextLambda4 {
    @Composable
    operator fun invoke() {
        // minTextSize and overflow are passed together only here; the other AutoSizeText calls in
        // this package leave both at AutoSizeText's defaults.
        AutoSizeText(
            text = "This is a bunch of text that will be auto sized",
            modifier = Modifier.fillMaxSize(),
            minTextSize = 14.sp,
            style = MaterialTheme.typography.bodyMedium,
            contentAlignment = Alignment.CenterStart,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
