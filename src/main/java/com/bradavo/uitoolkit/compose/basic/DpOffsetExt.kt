package com.bradavo.uitoolkit.compose.basic

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset

/**
 * Converts a pixel offset to dp with the current density.
 */
@Composable
fun IntOffset.toDpOffset(): DpOffset = with(LocalDensity.current) { DpOffset(x.toDp(), y.toDp()) }
