/*
 * Passes the time-limits header's texts, colour, visibility flag and click handlers straight on to
 * HeaderWithCancelSave, under that composable's parameter names.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave

/**
 * Time-limits header: Cancel, and Save in primaryColor while saveVisible is true.
 */
@Composable
fun PeopleTimeLimitsHeader(
    cancelText: String,
    saveText: String,
    saveVisible: Boolean,
    primaryColor: Color,
    cancelTextDescription: String,
    saveTextDescription: String,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
) {
    // The two description strings are passed on as testId and saveTestId. onBackClick is wired to
    // the cancel action.
    HeaderWithCancelSave(
        primaryColor = primaryColor,
        isSaveVisible = saveVisible,
        cancel = cancelText,
        save = saveText,
        testId = cancelTextDescription,
        saveTestId = saveTextDescription,
        onCancelClick = onBackClick,
        onSaveClick = onSaveClick
    )
}
