/*
 * Draws the app name as a two-colour title. AppNameText splits a supplied name at its first space,
 * or else at its first newline. It colours the first word with the white_alpha resource and the
 * rest with white, and sizes the text through AutoSizeText. An empty name falls back to a fixed
 * title with a half-size superscript mark on one line. The first preview shows that fallback, and
 * the second shows an older layout built from three Text calls in a Row.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.alpha_white
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Preview
@Composable
fun appNamePreview() {
    AppNameText("")
}



@Preview
@Composable
fun AppNameTextOld() {
    Row(
        modifier = Modifier.padding(
            horizontal = 0.dp,
            vertical = 0.dp
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Command",
            style = TextStyle(
                color = alpha_white,
                fontSize = 42.sp,
                fontWeight = FontWeight.W700,
                fontFamily = openSans
            )
        )
        Text(
            text = "IQ",
            style = TextStyle(
                color = Color.White,
                fontSize = 42.sp,
                fontWeight = FontWeight.W700,
                fontFamily = openSans
            )
        )
        // With the row centred vertically, the bottom padding lifts the smaller mark toward the
        // top of the larger words.
        Text(
            text = "®",
            modifier = Modifier
                .padding(bottom = 18.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.W700,
                fontFamily = openSans
            ))
    }
}

@Composable
fun AppNameText(
    appName: String = ""
) {

    // Both colours are read up front because both branches use them, and colorResource can only be
    // called from composable code.
    val color1 = colorResource(id = R.color.white_alpha)
    val color2 = colorResource(id = R.color.white)

    if (appName.isNotEmpty()) {
        var firstWorld: String = ""
        var secondWorld: String = ""

        // The check "> 0" needs at least one character before the space, so a leading space (index
        // 0) or no space (-1) moves on to the newline check. Example: "Command IQ" gives
        // firstWorld "Command" and secondWorld " IQ", so the space stays at the start of the
        // second span.
        if (appName.indexOf(" ") > 0) {
            firstWorld = appName.substring(0, appName.indexOf(" "))
            secondWorld = appName.substring(appName.indexOf(" "))

        } else if (appName.indexOf("\n") > 0) {
            // The newline stays at the start of secondWorld, so the text breaks onto a second line
            // at that point.
            firstWorld = appName.substring(0, appName.indexOf("\n"))
            secondWorld = appName.substring(appName.indexOf("\n"))

        } else {

            // With no usable separator, the whole name takes the first colour and the second span
            // stays empty.
            firstWorld = appName
        }
        // maxLines is 2 whenever a space or newline appears anywhere in the name, even a leading
        // one that was not used to split. For example, " ab" keeps one colour but still allows two
        // lines.
        AutoSizeText(
            text = buildAnnotatedString {
                withStyle(style = SpanStyle(color = color1)) { append(firstWorld) }
                withStyle(style = SpanStyle(color = color2)) { append(secondWorld) }
            },
            fontSize = 42.sp,
            maxLines = if (!appName.contains(" ") && !appName.contains("\n")) {
                1
            } else {
                2
            },
            style = TextStyle(
                color = Color.White,
                fontSize = 42.sp,
                fontWeight = FontWeight.W700,
                fontFamily = openSans
            )
        )


    } else {

        Text(
            text = buildAnnotatedString {
                withStyle(style = SpanStyle(color = color1)) { append("Command") }
                withStyle(style = SpanStyle(color = color2)) { append("IQ") }
                // The mark is drawn at half the 42sp size (0.5em) and raised as superscript, so it
                // fits on the single allowed line.
                withStyle(
                    style = SpanStyle(
                        color = color2,
                        fontSize = 0.5.em,
                        baselineShift = BaselineShift.Superscript
                    )
                ) { append("®") }
            },
            maxLines = 1,
            style = TextStyle(
                color = Color.White,
                fontSize = 42.sp,
                fontWeight = FontWeight.W700,
                fontFamily = openSans
            )
        )


    }

}
