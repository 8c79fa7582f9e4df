/*
 * Builds and shows a footer line made of the localized protect-by text, a custom name and the
 * "IQ™" mark, with "IQ" drawn in a given primary color. getPoweredByString assembles the styled
 * string. PoweredByText resolves the string resource and draws a thin full-width shadow strip. It
 * then centers the text in a second Box emitted after it. The preview feeds a sample name and the
 * primary color resource.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Each appended span sets 17sp, which overrides the 12sp base size from the caller's TextStyle, so
 * only the leading protect-by text renders at 12sp. Example: ("Protected by", blue, "Experience")
 * yields "Protected by ExperienceIQ™", with no space before "IQ" and only "IQ" blue.
 */
fun getPoweredByString(protectByText: String, primaryColor: Color, poweredByCustomName: String): AnnotatedString {
    return buildAnnotatedString {
        append(protectByText)
        append(" ")

        withStyle(style = SpanStyle(fontSize = 17.sp, fontFamily = openSans)) {
            append(poweredByCustomName)
        }

        // Only this span sets a color; the other parts inherit black_600 from the Text style.
        withStyle(style = SpanStyle(color = primaryColor, fontSize = 17.sp, fontFamily = openSans)) {
            append("IQ")
        }

        withStyle(style = SpanStyle(fontSize = 17.sp, fontFamily = openSans)) {
            append("™")
        }
    }
}

@Composable
fun PoweredByText(primaryColor: Color, poweredByCustomName: String) {
    val annotatedProtectByString = getPoweredByString(
        stringResource(R.string.protect_by_v4),
        primaryColor = primaryColor,
        poweredByCustomName = poweredByCustomName
    )

    Box(Modifier.fillMaxWidth()) {
        // Thin shadow strip fading downwards to transparent
        Canvas(modifier = Modifier
            .fillMaxWidth()
            .height(6.dp)) {
            // The rectangle spans the whole 6dp canvas, so the gradient's three stops spread
            // evenly over that height.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0x120E1F35),
                        Color(0x060E1F35),
                        Color.Transparent
                    )
                ),
                topLeft = Offset(0f, 0f),
                size = Size(size.width, size.height)
            )
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
    ) {
        // The Box padding and the Text padding add up to 10dp between the text and the row's
        // edges.
        Text(
            text = annotatedProtectByString,
            modifier = Modifier.align(Alignment.Center).padding(5.dp),
            style = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        )
    }
}

@Preview
@Composable
fun PreviewPoweredByText() {
    // The preview reads the color from resources because colorResource needs a composable context.
    PoweredByText(primaryColor = colorResource(id = R.color.primary), poweredByCustomName = "Experience")
}
