package com.bradavo.networkui.compose

import androidx.compose.runtime.Composable

// Composable slot that draws nothing.
internal val bandwidthTestEmptyContent: @Composable () -> Unit = {}
