/*
 * Renders a terms screen in Compose: a Scaffold with a back-arrow header, a heading row, and a
 * classic Android TextView that parses the caller's HTML string and makes its links tappable. Data
 * flows one way: message and primaryColor arrive as parameters, and the AndroidView update block
 * pushes them into the TextView. The preview feeds a sample HTML agreement through the same
 * function with the other parameters left at their defaults.
 */
package com.bradavo.settingsui.settings

import android.os.Build
import android.text.Html
import android.text.Html.FROM_HTML_MODE_COMPACT
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.bradavo.settingsui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo

/**
 * Shows HTML terms text under a header and title, with tappable links in the body; isBradavoDevice
 * is accepted but not read here.
 */
@Composable
fun SettingsTermsAndConditionsUi(
    primaryColor: Color = colorResource(id = R.color.primary),
    isBradavoDevice: Boolean = false,
    message: String,
    onBackClick: () -> Unit = {}
) {


    // Padding for the system-bar insets keeps content clear of the status and navigation bars,
    // while the internalPadding passed to the content lambda keeps the body below the top bar.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(R.string.header_left_img),
                "",
                onBackClick
            )
        },

        containerColor = Color.White,

        ) { internalPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(internalPadding)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The heading's click callback is an empty lambda, so tapping it does nothing on
                // this screen.
                HeadingInfo(stringResource(R.string.terms_conditions), null, "", stringResource(R.string.about_title_label), {})
                Spacer(modifier = Modifier.height(8.dp))


                // The factory lambda builds the TextView once, and the trailing update lambda runs
                // after creation and again on recomposition when the values it reads change.
                // weight(1f) gives the view the column height left after the heading and spacer,
                // which bounds the viewport that verticalScroll needs to scroll long text.
                AndroidView(
                    { context ->
                        val textView = TextView(context)
                        // LinkMovementMethod makes link spans respond to taps; without it links
                        // would be coloured but inert.
                        textView.movementMethod = LinkMovementMethod.getInstance()
                        textView
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 0.dp)
                        .verticalScroll(rememberScrollState())
                        .align(alignment = Alignment.CenterHorizontally)
                ) {
                    // The two-argument fromHtml overload exists only from API 24 (N). Older
                    // devices fall back to the single-argument form, so block spacing can differ
                    // between API levels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Compact mode separates block elements such as paragraphs with a single
                        // line break rather than a blank line.
                        it.text =
                            Html.fromHtml(message, FROM_HTML_MODE_COMPACT)
                    } else {
                        it.text =
                            Html.fromHtml(message)
                    }
                    // The single-float setTextSize overload interprets 15 as scaled pixels, so the
                    // size follows the user's font-scale setting.
                    it.textSize = 15F
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.black))
                    // toArgb converts the Compose Color into the packed Int that the View API
                    // expects; by default this is R.color.primary.
                    it.setLinkTextColor(primaryColor.toArgb())
                    it.movementMethod = LinkMovementMethod.getInstance()
                }
            }

        }
    }
}

/**
 * Preview-only entry point for the IDE that supplies sample data and no real back navigation.
 */
@Preview
@Composable
fun SettingsTermsAndConditionsUiPreview(
) {
    // Raw newlines in HTML collapse to spaces, so visible line breaks come only from the paragraph
    // and br tags. The &nbsp; runs create indentation because plain leading spaces would also
    // collapse.
    val message =  "<p style=\"text-align: center\">\n" +
            "<b>Northwind, Inc.</b>\n" +
            "<br>" +
            "<b>CommandIQ® Mobile Application End User License Agreement</b>\n" +
            "<br>" +
            "<b>(For the Google Play Store)</b></p>\n" +
            "This Northwind, Inc. CommandIQ Mobile Application End User License Agreement (<b>\"Agreement\"</b>) is a binding agreement between you (<b>\"End User\"</b> or <b>\"you\"</b>) and Northwind, Inc. (<b>\"Northwind\"</b>). " +
            "This Agreement governs your use of the CommandIQ Mobile Application through the Google Play Store, including all related documentation, (the <b>\"App\"</b>). The App is licensed, not sold, to you.\n" +
            "<br>" +
            "<br>" +
            "BY CLICKING THE \"ACCEPT\" BUTTON BELOW OR CHECKING “I ACCEPT THE TERMS AND CONDITIONS” ON THE APP REGISTRATION PAGE, YOU (A) ACKNOWLEDGE THAT YOU HAVE READ AND UNDERSTAND THIS AGREEMENT; (B) REPRESENT THAT" +
            " YOU ARE OF LEGAL AGE TO ENTER INTO A BINDING AGREEMENT; AND (C) ACCEPT THIS AGREEMENT AND AGREE THAT YOU ARE LEGALLY BOUND BY ITS TERMS. IF YOU DO NOT AGREE TO " +
            "THESE TERMS, CLICK “DECLINE” BELOW AND DO NOT USE THE APP.\n" +
            "<br>" +
            "<br>" +
            "&nbsp;&nbsp;&nbsp;&nbsp;1. <u>License Grant</u>. Subject to the terms of this Agreement, Northwind grants you a limited, non-exclusive, and nontransferable license to download, install, and use the App for your personal, " +
            "non-commercial use on a mobile device owned or otherwise controlled by you (<b>\"Mobile Device\"</b>)" +
            " strictly in accordance with the App's documentation. This license is provided to you free of charge.\n" +
            "<br>" +
            "<br>" +
            "&nbsp;&nbsp;&nbsp;&nbsp;2. <u>License Restrictions</u>. Licensee shall not: \n" +
            "<br>" +
            "<br>" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(a) copy the App, except as expressly permitted by this license;\n" +
            "<br>" +
            "<br>" +
            "<br>" +
            "<br>" +
            "© 2021 Northwind, All Rights Reserved" //sample html...
    // Only isBradavoDevice and message are passed, so primaryColor comes from the colour resource
    // and onBackClick is the empty default.
    SettingsTermsAndConditionsUi(
        isBradavoDevice = false,
        message = message
    )


}
