package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** "Share network" button: the bordered button with the QR icon; desc is its test tag. */
@Composable
fun ShareNetworkButton(primaryColor: Color, label: String, desc: String, onClick: () -> Unit) {
    PrimaryBorderButtonWithIcon(primaryColor = primaryColor, label = label, testButtonId = desc, onClick = onClick)
}
