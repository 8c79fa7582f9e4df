/*
 * Provides a 15sp openSans label in the theme's gray_Text colour for input fields. InputLabel and
 * popupinputLabel both delegate to PopUpInputLabel, so any change to its style changes all three.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PopUpInputLabel(label: String) {
    Text(
        text = label,
        style = TextStyle(
            color = gray_Text,
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
    )
}

/**
 * Renders PopUpInputLabel with the fixed string "Cancel".
 */
@Composable
fun popupinputLabel() {
    PopUpInputLabel(label = "Cancel")
}

/**
 * Label above an input field; the same look as PopUpInputLabel.
 */
@Composable
fun InputLabel(label: String) {
    PopUpInputLabel(label = label)
}
