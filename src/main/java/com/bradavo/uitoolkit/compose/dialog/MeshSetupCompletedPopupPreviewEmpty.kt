/*
 * Shows MeshSetupCompletedPopup in the IDE preview with no-op callbacks and an empty icon slot.
 */
package com.bradavo.uitoolkit.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun MeshSetupCompletedPopupPreview() {
    // The primary colour is given as a Long literal, and the padding as a plain Int.
    MeshSetupCompletedPopup(
        modifier = Modifier,
        onDoneClicked = {},
        onDismissRequest = {},
        primaryColor=0XFF5344D1,
        popupPaddingDp = 12,
        iconImage = {}
    )
}
