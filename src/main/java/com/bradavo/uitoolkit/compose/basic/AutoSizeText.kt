/*
 * Two overloads draw auto-sized text. The String overload wraps its text in an AnnotatedString and
 * delegates, so all sizing happens in the AnnotatedString overload. That overload picks a ceiling
 * size, optionally fixes the shape of the surrounding Box, and hands BasicText a step-based
 * auto-size range from minTextSize up to that ceiling.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

/**
 * Text drawn at the largest size (fontSize, else the style's size) that fits its box and maxLines,
 * never below minTextSize. heightToWidthRatio, when given, makes the box that much taller than wide.
 */
@Composable
fun AutoSizeText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    contentAlignment: Alignment = Alignment.TopStart,
    maxLines: Int = Int.MAX_VALUE,
    minTextSize: TextUnit = 8.sp,
    heightToWidthRatio: Float? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
) {
    // fontSize wins over style.fontSize, and 100.sp is used only when both are unspecified. For
    // example, an unspecified fontSize with a style of 20.sp gives a 20.sp ceiling, so the text
    // can shrink below the style but never grow past it.
    val maxSize = if (fontSize.isSpecified) fontSize else if (style.fontSize.isSpecified) style.fontSize else 100.sp
    // aspectRatio takes width over height, so the ratio is inverted: a heightToWidthRatio of 2f
    // becomes aspectRatio(0.5f), a box twice as tall as it is wide.
    Box(
        modifier = if (heightToWidthRatio != null) modifier.aspectRatio(1f / heightToWidthRatio) else modifier,
        contentAlignment = contentAlignment
    ) {
        // A null textAlign keeps whatever alignment the style already carries.
        BasicText(
            text = text,
            style = if (textAlign != null) style.copy(textAlign = textAlign) else style,
            overflow = overflow,
            maxLines = maxLines,
            autoSize = TextAutoSize.StepBased(minFontSize = minTextSize, maxFontSize = maxSize)
        )
    }
}

@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    contentAlignment: Alignment = Alignment.TopStart,
    maxLines: Int = Int.MAX_VALUE,
    minTextSize: TextUnit = 8.sp,
    heightToWidthRatio: Float? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
) {
    // The arguments are passed by position, so this call must list them in the same order as the
    // AnnotatedString overload's parameters.
    AutoSizeText(AnnotatedString(text), modifier, style, contentAlignment, maxLines, minTextSize, heightToWidthRatio, overflow, fontSize, textAlign)
}
