/*
 * Draws one scrollable step of a router setup flow. It shows a header with a back button, step and
 * description texts, a heading, a partly bold instruction line, a router image, a Next button and
 * a blue text link that opens a troubleshooting popup. The only local state is isPopupVisible: the
 * blue link sets it to true and the popup's callback sets it back to false. Navigation stays with
 * the caller through onBackClick and onClickNext. pluginRouterSpannable builds the styled
 * instruction text, and the preview renders the screen with sample values.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.CenteredTextBlue
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.PopUpCancelBtn
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.CardImageComponent
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun RouterSetupFourthPageUi(primaryColor: Color,
                            stepText: String,
                            stepDescription:String="",
                            routerModelImage: Int,
                            onBackClick: () -> Unit,
                            onClickNext: () -> Unit) {
    // remember keeps the popup flag across recompositions, but it is not rememberSaveable, so the
    // popup closes again after a configuration change such as rotation.
    var isPopupVisible by remember { mutableStateOf(false) }
    // The system bar insets keep the header clear of the status and navigation bars, and
    // contentPadding is applied below so the body starts under the header.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(id = R.string.header_back_img) ,
                onBackClick = onBackClick
            )
        },
        containerColor = Color.White,
    ) { contentPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .background(Color.White)) {
            // fillMaxSize comes before verticalScroll, so the column fills the viewport and
            // scrolls when its content is taller than the screen, for example the 340dp image plus
            // the spacers.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    NormalTextComponent(
                        stepText,
                        colorResource(R.color.black_600)
                    )
                }

                Spacer(Modifier.height(5.dp))
                // The same string is used as the visible heading and as its test id, so changing
                // the text also changes the id that tests look for.
                HeadingInfo(stringResource(R.string.confirm_connection), testId = stringResource(R.string.confirm_connection), onClick = {})
                Spacer(Modifier.height(8.dp))
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // stepDescription defaults to "", so callers that omit it, such as the
                    // preview, still get this text component and its surrounding spacers, only
                    // with nothing in it.
                    NormalTextComponent(
                        stepDescription,
                        colorResource(R.color.black_600)
                    )
                }

                Spacer(Modifier.height(16.dp))
                // Plug in a new router ... text
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // The bold span sets only the font weight, so the black_600 color and 15sp
                    // openSans style here apply to both parts of the annotated text.
                    Text(
                        text = pluginRouterSpannable(
                            stringResource(R.string.plug_in_new_router_upto_3_minutes_1),
                            stringResource(R.string.plug_in_new_router_upto_3_minutes_2)
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(id = R.color.black_600),
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = openSans
                        )
                    )
                }

                Spacer(Modifier.height(32.dp))

                // Router model image
                Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                    // The image has a fixed height of 340dp at full width inside a 16dp horizontal
                    // inset.
                    CardImageComponent(
                        Modifier
                            .fillMaxWidth().
                            height(340.dp),routerModelImage)
                }

                Spacer(Modifier.height(32.dp))

                // Next Button
                Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                    // The click only forwards to onClickNext, so what happens next is decided by
                    // the caller. The test id comes from the systemis_btn string rather than the
                    // next label.
                    PopUpCancelBtn(primaryColor = primaryColor, label = stringResource(R.string.next),
                        cancelBtnTestId = stringResource(R.string.systemis_btn), onClick = {
                            onClickNext()
                        })
                }

                Spacer(Modifier.height(24.dp))

                // Don't see the green light ... text
                CenteredTextBlue(
                    stringResource(R.string.dont_see_green_light),
                    primaryColor
                ) {isPopupVisible=true}

                Spacer(Modifier.height(24.dp))

                // The popup is placed as the last child of the scrolling column. The lambda passed
                // to it resets the flag, so the next recomposition removes it.
                if (isPopupVisible) {
                    TroubleShootingPopupWindow(primaryColor){
                        isPopupVisible=false
                    }
                }
            }
        }
    }
}

/**
 * Builds the plug-in text as "<boldText> <plainText>" with boldText in bold, e.g. "Plug in" and "the
 * router" give "Plug in the router" with the first two words bold.
 */
fun pluginRouterSpannable(
    boldText: String,
    plainText: String
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(boldText)
        }
        // The space is always added, so an empty plainText leaves a trailing space: "Plug in" and
        // "" give "Plug in ".
        append(" ")
        append(plainText)
    }
}

/**
 * The preview leaves out stepDescription, so the default empty string is used, and it passes no-op
 * callbacks, so the back and Next buttons do nothing here.
 */
@Preview(showBackground = true)
@Composable
fun RouterSetup4UIPreview() {
    RouterSetupFourthPageUi(
        primaryColor = colorResource(R.color.orange_trouble),
        stepText = "Step x of x",
        routerModelImage = R.drawable.u61and62_4,
        onBackClick = {},
        onClickNext = {}
    )
}
