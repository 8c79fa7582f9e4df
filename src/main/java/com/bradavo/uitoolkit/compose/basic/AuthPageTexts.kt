package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.compose.uiThemes.alpha_white
import com.bradavo.uitoolkit.compose.uiThemes.openSans

// White texts of the sign-in pages (splash, login, sign-up, passcode), drawn over the coloured
// background above and below AppNameText.

/** The "Welcome to" line above the app name. */
@Composable
fun WelcomeText(welcomeMessage: String) {
    Text(
        text = welcomeMessage,
        style = TextStyle(color = alpha_white, fontSize = 20.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
    )
}

/** The page name under the app name, e.g. "Login". */
@Composable
fun PageTitleText(pageTitle: String) {
    Text(
        text = pageTitle,
        style = TextStyle(color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.W600, fontFamily = openSans)
    )
}

/** One or two lines under the page title. */
@Composable
fun PageDescriptionText(description: String) {
    Text(
        text = description,
        style = TextStyle(color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
    )
}

/** A line centred across the page, between the two buttons. centeredText is the same text. */
@Composable
fun CenteredText(text: String = "", centeredText: String = text) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text = centeredText,
            style = TextStyle(
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
                textAlign = TextAlign.Center
            )
        )
    }
}
