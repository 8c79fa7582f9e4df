package com.bradavo.uitoolkit.compose.basic

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Filled confirm button; its label is the non-empty parts of btnLbl1 and btnLbl2, which also
 * serve as its test tag.
 */
@Composable
fun AlertConfirmButton(btnLbl1: String, btnLbl2: String, primaryColor: Color, onClick: () -> Unit) {
    val label = listOf(btnLbl1, btnLbl2).filter { it.isNotEmpty() }.joinToString(" ")
    PopUpSubmitBtn(primaryColor = primaryColor, label = label, saveBtnTestId = label, onClick = onClick)
}
