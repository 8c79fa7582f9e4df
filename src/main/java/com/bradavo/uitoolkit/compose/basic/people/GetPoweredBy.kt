/*
 * Shows one line of text made of a localized prefix followed by Experience, IQ and a trademark
 * sign at 20sp. Only IQ is tinted, with the supplied color.
 */
package com.bradavo.uitoolkit.compose.basic.people

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

@Composable
fun GetPoweredBy(
    context: Context,
    colorCode :String
){
    val poweredTxt = stringResource(R.string.protect_by_v4)
    Text(buildAnnotatedString {
        append(poweredTxt)
        append(" ")
        withStyle(style = SpanStyle(fontSize = 20.sp)) {
            append("Experience")
        }
        append(" ")
        // parseColor takes a string such as #RRGGBB and throws IllegalArgumentException if
        // colorCode is not a recognized color.
        withStyle(style = SpanStyle(color = Color(android.graphics.Color.parseColor(colorCode)), fontSize = 20.sp)) {
            append("IQ")
        }
        append(" ")
        withStyle(style = SpanStyle(fontSize = 20.sp)) {
            append("™")
        }
    })
}
