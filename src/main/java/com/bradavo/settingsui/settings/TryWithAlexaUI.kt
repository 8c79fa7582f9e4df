/*
 * Shows a white, scrollable help screen with a back header, a centred image, ten pairs of sample
 * titles and phrases, and one sentence whose middle part acts as a link. `TryWithAlexaUI` builds
 * the layout and passes the link callback down to `ClickableTextExample`. `ClickableTextExample`
 * picks a character range inside the localized sentence by language code, styles that range and
 * tags it with a "URL" annotation. A tap calls `onLinkClick` only when it lands inside the tagged
 * range.
 */
package com.bradavo.settingsui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.settingsui.R
import com.bradavo.storage.LocaleHelper
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.settings.TryWithAlexaText
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/** TryWithAlexaUI composable
 * This composable provides ScreenLayout layout for TryWithAlexa Screen
 *
 * @param onLinkClick called when the app link text is clicked
 * @param onBackClick called on click of back button on header
 */
@Composable
fun TryWithAlexaUI(onLinkClick: () -> Unit = {}, onBackClick: () -> Unit = {})
{
    // `stringResource` is composable and the semantics lambda is not, so the image's test tag is
    // resolved here during composition and captured below.
    val imgTestId = stringResource(R.string.amazon_alexa_img)

    // The system-bar insets keep the header and content clear of the status and navigation bars.
    // `contentPadding`, which includes the top bar's height, is applied to the Box so the list
    // starts below the header.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(R.string.header_left_img),
                "",
                onBackClick = onBackClick
            )
        },
        containerColor = Color.White
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .background(Color.White)
        ) {
            // Ten sample blocks plus the link text can exceed the screen height, so the column
            // scrolls. The zero padding leaves the side spacing to each child.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 0.dp,
                        vertical = 0.dp,
                    )
                    .verticalScroll(rememberScrollState()) // Make the column scrollable
            ) {
                // Main Screen Image
                Image(
                    painter = painterResource(id = com.bradavo.uitoolkit.R.drawable.amazon_alexa_icon),
                    contentDescription = "Alexa image",
                    modifier = Modifier
                        .size(156.dp)
                        .align(Alignment.CenterHorizontally)
                        .semantics(mergeDescendants = false) {
                            testTag = imgTestId
                        },
                    )

                // Try with Alexa Text Samples
                TryWithAlexaText(
                    stringResource(R.string.alexa_weather),
                    stringResource(R.string.alexa_weather_txt)
                )
                TryWithAlexaText(
                    stringResource(R.string.alexa_flash_briefing),
                    stringResource(R.string.alexa_flash_briefing_txt)
                )
                TryWithAlexaText(
                    stringResource(R.string.alexa_set_time),
                    stringResource(R.string.alexa_set_time_txt)
                )
                TryWithAlexaText(
                    stringResource(R.string.alexa_dinner),
                    stringResource(R.string.alexa_dinner_txt)
                )
                TryWithAlexaText(stringResource(R.string.alexa_alarm),
                    stringResource(R.string.alexa_alarm_txt)
                )
                TryWithAlexaText(
                    stringResource(R.string.alexa_speed),
                    stringResource(R.string.alexa_speed_txt)
                )
                TryWithAlexaText(stringResource(R.string.alexa_bandwidth),
                    stringResource(R.string.alexa_bandwidth_txt)
                )
                TryWithAlexaText(
                    stringResource(R.string.alexa_device),
                    stringResource(R.string.alexa_device_txt)
                )
                TryWithAlexaText(stringResource(R.string.alexa_list_device),
                    stringResource(R.string.alexa_list_device_txt)
                )
                TryWithAlexaText(stringResource(R.string.alexa_last_device),
                    stringResource(R.string.alexa_last_device_txt)
                )

                // The small gap separates the last sample from the link sentence, which adds its
                // own 15dp padding.
                Spacer(modifier = Modifier.height(5.dp))

                // App link sample
                ClickableTextExample(LocalContext.current, onLinkClick)
                // The trailing space keeps the link off the bottom edge when the column is
                // scrolled to its end.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * This function is used to generate the clickable text which
 * would enable the user to navigate to the corresponding screen
 * @param context used to pick the link range for the current language
 * @param onLinkClick called when the link part of the text is clicked
 */
@Composable
fun ClickableTextExample(
    context: Context,
    onLinkClick: () -> Unit,
) {
    // The offsets chosen below index into this localized text, so editing any translation of it
    // means rechecking that language's range.
    val downloadAppText = stringResource(R.string.alexa_download_app)
    // Every branch of the `when` assigns `link`, so it is always set before use.
    var link : IntRange

    // Determine character length and range of the clickable text based on language
    when (LocaleHelper.getLanguage(context)) {
        "es" -> {
            // For a Spanish locale, characters from offset 60 to 79 are treated as the link.
            link = 60..79
        }

        "de" -> {
            link = 85..94
        }

        "fr" -> {
            link = 82..101
        }

        else -> {
            // English and any language without its own branch, including an unrecognized code, use
            // 59..68.
            link = 59..68
        }
    }

    // Style and annotate the link part of the text
    val annotatedStringBuilder = AnnotatedString.Builder().apply {
        // The whole sentence is appended first, so the range offsets count from the start of the
        // localized string.
        append(downloadAppText)
        // Only the link span gets the link colour. The rest keeps the black text style set on
        // `ClickableText`. `TextDecoration.None` leaves the link without an underline.
        addStyle(
            SpanStyle(
                color = colorResource(id = com.bradavo.uitoolkit.R.color.alexa_link_bg),
                textDecoration = TextDecoration.None
            ), link.first, link.last
        )
        // The annotation marks the same span as the style. The tap handler below looks up the
        // "URL" tag, so this tag, not the colour, decides which taps count.
        addStringAnnotation("URL", "com.amazon.dee.app", link.first, link.last)
    }

    // Build the final annotated string object
    val annotatedString = annotatedStringBuilder.toAnnotatedString()

    ClickableText(
        text = annotatedString,
        modifier = Modifier
            .padding(15.dp)
            .testTag("testId") // Test tag for automation
            .semantics(mergeDescendants = false) {
                // The semantics block sets a second, localized test tag from a string resource. It
                // is read through the context because this lambda cannot call `stringResource`.
                testTag = context.getString(R.string.alexa_link_txt)
            },
        style = TextStyle(
            color = colorResource(id = com.bradavo.uitoolkit.R.color.black_600),
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            fontFamily = openSans
        ),
    ) {
        // `it` is the tapped character offset. Querying with start and end both equal to it
        // returns the annotations covering that offset. Under the English range, a tap at offset
        // 62 finds the "URL" annotation and calls `onLinkClick`, while a tap at offset 10 finds
        // none and does nothing. The annotation's value is not read.
        annotatedString.getStringAnnotations(tag = "URL", start = it, end = it).firstOrNull()
            ?.let { onLinkClick() }
    }
}

/**
 * The preview passes no-op callbacks, so the back button and the link do nothing when tapped in
 * the preview.
 */
@Composable
@Preview(showBackground = true)
fun TryWithAlexaUIPreview() {
    TryWithAlexaUI(onLinkClick = {}, onBackClick = {})
}
