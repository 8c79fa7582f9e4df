package com.bradavo.uitoolkit.compose.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Spinner in the primary colour over the screen while a request is in flight. Back press and
 * outside taps do not close it; it goes away when the caller stops drawing it. onDismiss only
 * runs if the window asks to close.
 * Callers name the colour in several ways; the other colour parameters are the same colour
 * under those names, and the last one given wins.
 */
@Composable
fun ProgressDialog(
    primaryColor: Color = Color.Unspecified,
    onDismiss: (() -> Unit)? = null,
    color: Color = primaryColor,
    colorPrimary: Color = color,
    parentColor: Color = colorPrimary,
    progressColor: Color = parentColor,
    primary: Color = progressColor,
    brandColor: Color = primary,
    accentColor: Color = brandColor,
) {
    Dialog(
        onDismissRequest = { onDismiss?.invoke() },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Box(modifier = Modifier.size(80.dp).testTag("progress_dialog"), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = accentColor)
        }
    }
}
