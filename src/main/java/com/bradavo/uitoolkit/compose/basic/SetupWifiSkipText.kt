/*
 * Renders a centered paragraph made of a grey lead-in sentence followed by a phrase in the
 * caller's color that calls onSkipClick when tapped. The tap is wired through a link annotation on
 * that phrase, so taps on the rest of the text do nothing.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun SetupWifiSkipText(
    primaryColor: Color,
    onSkipClick: () -> Unit,
    testId: String,
) {
    // Keyed on onSkipClick so the listener is rebuilt only when the callback changes, which keeps
    // the link annotation stable across recompositions.
    val linkInteractionListener =
        remember(onSkipClick) { LinkInteractionListener { onSkipClick() } }

    val annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = colorResource(R.color.black_600),
                fontSize = 16.sp,
                fontFamily = openSans,
                textDecoration = TextDecoration.None
            )
        ) {
            append(stringResource(id = R.string.wi_fi_already_set_up))
        }

        // Separates the two strings; without it the tappable phrase would run straight into the
        // preceding sentence.
        append(" ")

        // Only the text appended inside this block responds to taps; the tag just labels the
        // annotation.
        withLink(
            LinkAnnotation.Clickable(
                tag = "SKIP",
                linkInteractionListener = linkInteractionListener
            )
        ) {
            // This inner SpanStyle supplies the phrase's color over the outer TextStyle, while its
            // size and font repeat the same values.
            withStyle(
                style = SpanStyle(
                    color = primaryColor,
                    fontSize = 16.sp,
                    fontFamily = openSans,
                    textDecoration = TextDecoration.None
                )
            ) {
                append(stringResource(id = R.string.skip_this_step))
            }
        }
    }

    // testId goes on the whole Text, so tests find the full paragraph rather than the link span
    // alone.
    Text(
        text = annotatedString,
        modifier = Modifier
            .testTag(testId)
            .padding(8.dp),
        style = TextStyle(
            fontSize = 16.sp,
            fontFamily = openSans,
            textAlign = TextAlign.Center
        ),
    )
}

/**
 * Preview uses a no-op click handler, so tapping the phrase here has no effect.
 */
@Preview
@Composable
fun SetupWifiSkipTextPreview() {
    SetupWifiSkipText(
        primaryColor = colorResource(id = R.color.success),
        onSkipClick = {},
        testId = ""
    )
}
