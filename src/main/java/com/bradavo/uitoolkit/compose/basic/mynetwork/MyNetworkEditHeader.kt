package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave

/**
 * Edit-page header: Cancel at the start, Save in primaryColor at the end (HeaderWithCancelSave,
 * whose preview bears this name, with Save shown). The descriptions are the two test tags.
 */
@Composable
fun MyNetworkEditHeader(
    cancelText: String,
    saveText: String,
    primaryColor: Color,
    cancelTextDescription: String,
    saveTextDescription: String,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
) {
    HeaderWithCancelSave(
        primaryColor = primaryColor,
        isSaveVisible = true,
        cancel = cancelText,
        save = saveText,
        testId = cancelTextDescription,
        saveTestId = saveTextDescription,
        onCancelClick = onBackClick,
        onSaveClick = onSaveClick
    )
}
