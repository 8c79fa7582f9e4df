/*
 * Two clickable, underlined openSans links at weight 600. One is white at 15 sp for the coloured
 * sign-in pages; the other is centred at 16 sp in a colour the caller supplies. Each wraps Text in
 * a clickable modifier and sets its test tag through semantics.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Underlined white link on the coloured sign-in pages (e.g. "Forgot password?").
 */
@Composable
fun LinkingText(text: String, contentDescription: String, onClick: () -> Unit) {
    // The single contentDescription argument becomes both the test tag and the accessibility
    // label, so changing the spoken text also changes the tag that UI tests look up.
    Text(
        text = text,
        modifier = Modifier
            .clickable { onClick() }
            .semantics { testTag = contentDescription; this.contentDescription = contentDescription },
        style = TextStyle(
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.W600,
            fontFamily = openSans,
            textDecoration = TextDecoration.Underline
        )
    )
}

/**
 * Underlined link in primaryColor, centred, inside the SmartThing dialog.
 */
@Composable
fun LinkingTextSmartThing(primaryColor: Color, text: String, linkDesc: String, onLinkClick: () -> Unit) {
    // Unlike LinkingText, this sets linkDesc only as the test tag and sets no content description.
    Text(
        text = text,
        modifier = Modifier
            .clickable { onLinkClick() }
            .semantics { testTag = linkDesc },
        style = TextStyle(
            color = primaryColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = openSans,
            textAlign = TextAlign.Center,
            textDecoration = TextDecoration.Underline
        )
    )
}
