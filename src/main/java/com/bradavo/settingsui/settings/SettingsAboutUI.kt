/*
 * Builds the About screen as a Compose layout and a preview for it. The caller passes the colors,
 * text and test tags, and the screen holds none of its own state that the layout reads. A Scaffold
 * supplies the back header. Its content is a single Column that shows, from top to bottom, a
 * heading, the version line, an HTML body and an optional details line. The HTML body is an
 * Android TextView placed inside Compose, because its links need a movement method to become
 * clickable.
 */
package com.bradavo.settingsui.settings

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Renders the About screen: a back header, the app version line, scrollable HTML about text with
 * clickable links tinted primaColor, and an optional details line. isBradavoDevice is accepted but
 * not read here.
 */
@Composable
fun SettingsAboutUI(
    primaColor: Color,
    isBradavoDevice: Boolean = false,
    aboutText: String,
    appVersion: String,
    AppDetails: String,
    testId: String,
    testIdDate: String,
    isAppVersionShow: Boolean = false,
    onBackClick: (() -> Unit)? = {}

) {
    var isProgressVisible by remember { mutableStateOf(false) }

    // The Scaffold is inset by the system bars so no content draws under the status or navigation
    // bar. A null onBackClick is replaced by an empty lambda, so in that case the back control
    // does nothing.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {

            HeaderLayout(
                false,
                stringResource(R.string.header_left_img),
                "", onBackClick = onBackClick ?: {})

        },
        containerColor = Color.White,
        content = { paddingValue ->
            Box(
                modifier = Modifier
                    .fillMaxSize() // Ensure the box fills the whole screen
                    .padding(paddingValue) // Apply the padding to the entire Box
                    .background(Color.White) // Set the background color here
            ) {
                // The order of the children here sets the vertical order on screen. The HTML view
                // takes weight 1f, so it fills the height the other children leave and pushes the
                // details line to the bottom.
                Column {

                    // The heading's two visible strings come from resources, so they follow the
                    // device locale and not the arguments.
                    HeadingInfo(
                        stringResource(R.string.about),
                        null,
                        "",
                        stringResource(R.string.about_title_label),
                        onClick = {

                        })

                    // These fixed spacers, 15dp here and 20dp after the version, are the only gaps
                    // between the sections, since the Column sets no arrangement.
                    Spacer(modifier = Modifier.height(15.dp))

                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label and the version are joined with one space. For label L and
                        // appVersion "2.1" this shows "L 2.1". An empty appVersion leaves "L "
                        // with a trailing space. The testId tag lets UI tests find this line.
                        Text(
                            text = stringResource(id = R.string.app_version) + " " + appVersion,
                            modifier = Modifier
                                .padding(1.dp)
                                .semantics { testTag = testId },
                            style = TextStyle(
                                color = colorResource(R.color.black_600),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))

                    // factory runs once to create the TextView. update runs on the first
                    // composition and again whenever the captured aboutText or primaColor change,
                    // so the text and colors are set there. verticalScroll lets text longer than
                    // the weighted height scroll inside that area only.
                    AndroidView(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 18.dp, end = 18.dp)
                            .verticalScroll(rememberScrollState())
                            .align(Alignment.CenterHorizontally),
                        factory = { context ->

                            val textView = TextView(context).apply {
                                // Set the movement method to make URLs clickable
                                movementMethod = LinkMovementMethod.getInstance()
                            }

                            textView
                        },
                        update = { textView ->

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // On API 24 and up, compact mode separates block elements with
                                // single line breaks. The Spanned result keeps URLSpans, which
                                // LinkMovementMethod makes tappable. setTextSize(15f) is read in
                                // sp, which matches the 15.sp of the Compose text above.
                                // primaColor.toArgb() turns the Compose color into the int the
                                // View API expects.
                                textView.text = Html.fromHtml(
                                    aboutText,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                            } else {
                                // Below API 24, only the one-argument fromHtml exists. It is
                                // deprecated on newer SDKs, which is why the warning is
                                // suppressed.
                                @Suppress("DEPRECATION")
                                textView.text = Html.fromHtml(aboutText)
                            }
                            textView.setTextSize(15f)
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    textView.context,
                                    R.color.black_600
                                )
                            )
                            textView.setLinkTextColor(primaColor.toArgb())
                            textView.movementMethod = LinkMovementMethod.getInstance()
                        }
                    )

                    // The details line is laid out when isAppVersionShow is false, the default,
                    // and is dropped when it is true.
                    if (!isAppVersionShow) {

                        // The Box is 30dp tall with 10dp of bottom padding, which leaves 20dp for
                        // the text. The child's own align(BottomEnd) overrides the box's TopStart
                        // alignment.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(30.dp)
                                .padding(bottom = 10.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // AppDetails is drawn at the bottom right, 20dp in from the end.
                            // testIdDate tags it for UI tests.
                            Text(
                                text = AppDetails,
                                modifier = Modifier
                                    .padding(end = 20.dp)
                                    .align(Alignment.BottomEnd)
                                    .semantics { testTag = testIdDate },
                                style = TextStyle(
                                    color = colorResource(R.color.black_600),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = openSans
                                )

                            )
                        }

                    }


                }
            }

        }

    )

}

/**
 * The preview passes an empty appVersion, so the version line shows only the label and a space.
 * The empty details line still takes its 30dp box.
 */
@Preview(showBackground = true)
@Composable
fun SettingsAboutUIPreview() {

    // Arguments are positional after primaColor and isBradavoDevice: aboutText, appVersion,
    // AppDetails, testId, testIdDate. isAppVersionShow keeps its default false, so the empty
    // details line is still laid out.
    SettingsAboutUI(
        colorResource(R.color.primary), false,
        "This mobile application is an intuitive, easy-to-use management tool that enables subscribers to control their home network with the ability to set-up a guest Wi-Fi network, set parental controls, and provide basic Wi-Fi policy management.",
        "",
        "",
        "",
        ""
    )
}
