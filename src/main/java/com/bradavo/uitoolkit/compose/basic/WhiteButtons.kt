package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.compose.uiThemes.openSans

// The two buttons of the sign-in pages. They fill the box the caller gives them. The second set
// of names (label, contentDescription, onClick, color) is the same button under the names the
// login page uses.

/** White button with its label in primaryColor. */
@Composable
fun WhiteButton(
    buttonText: String = "",
    primaryColor: Color = Color.Unspecified,
    id: String = "",
    onClicked: () -> Unit = {},
    label: String = buttonText,
    contentDescription: String = id,
    onClick: () -> Unit = onClicked,
    color: Color = primaryColor,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(3.dp))
            .background(Color.White)
            .clickable { onClick() }
            .semantics { testTag = contentDescription },
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, style = TextStyle(color = color, fontSize = 17.sp, fontWeight = FontWeight.W600, fontFamily = openSans))
    }
}

/** Transparent button with a white border and a white label. */
@Composable
fun WhiteBorderButton(
    buttonText: String = "",
    primaryColor: Color = Color.Unspecified,
    id: String = "",
    onClicked: () -> Unit = {},
    label: String = buttonText,
    contentDescription: String = id,
    onClick: () -> Unit = onClicked,
    color: Color = primaryColor,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(3.dp))
            .border(1.dp, Color.White, RoundedCornerShape(3.dp))
            .background(color)
            .clickable { onClick() }
            .semantics { testTag = contentDescription },
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, style = TextStyle(color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.W600, fontFamily = openSans))
    }
}
