/*
 * Renders a label as large header text at a fixed 42sp size.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun CxText1Header(label: String) {
    Text(
        text = label,
        fontSize = 42.sp
    )
}
