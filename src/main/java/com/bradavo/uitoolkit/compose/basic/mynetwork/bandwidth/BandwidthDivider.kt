package com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

/**
 * The 1 dp grey line between rows and sections.
 */
@Composable
fun BandwidthDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier, thickness = 1.dp, color = colorResource(R.color.gray_1))
}
