/*
 * Holds the unplug-old-router step and the two layouts that the other setup screens build on.
 * SetupPage supplies the white Scaffold with a back header and one scrolling column. SetupStepPage
 * fills that column with a step label, heading, description, optional picture and Next button.
 * RouterSetupFirstPageUi only supplies the disconnect texts and icon. The back and next callbacks
 * pass straight through, so the caller owns both the step text and navigation.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.CardImageComponent
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent

/**
 * Router setup step: unplug the old router. Navigation is left to the two callbacks.
 */
@Composable
fun RouterSetupFirstPageUi(
    color: Color,
    step: String,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit
) {
    // Arguments are positional in SetupStepPage's order: color, step, heading, description, image,
    // back, next. Swapping the two strings or the two callbacks would still compile.
    SetupStepPage(color, step, stringResource(R.string.title_disconnect_router),
        stringResource(R.string.disconnect_router_des), R.drawable.disconnect_router_icon, onBackClick, onNextClick)
}

/**
 * Layout shared by the router setup instruction pages: step label, heading, description, the
 * router picture (when given) and a Next button.
 */
@Composable
internal fun SetupStepPage(
    primaryColor: Color,
    stepText: String,
    heading: String,
    description: String,
    image: Int?,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit
) {
    SetupPage(onBackClick) {
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            NormalTextComponent(stepText, colorResource(R.color.black_600))
        }
        Spacer(Modifier.height(5.dp))
        HeadingInfo(title = heading, testId = heading)
        Spacer(Modifier.height(8.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            NormalTextComponent(description, colorResource(R.color.black_600))
        }
        Spacer(Modifier.height(32.dp))
        // Router picture
        if (image != null) {
            // The picture and its trailing 32.dp spacer appear only for a non-null image. With
            // null, as the replace step passes, the Next button sits straight under the
            // description's spacer.
            Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                // The picture has a fixed 340.dp height. The column scrolls, so the button can
                // still be reached on a short screen.
                CardImageComponent(Modifier.fillMaxWidth().height(340.dp), image)
            }
            Spacer(Modifier.height(32.dp))
        }
        // Next Button
        Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // Every page built on this layout gives its button the same systemis_btn test id, so
            // tests cannot tell the pages apart by this id alone.
            PopUpSubmitBtn(primaryColor = primaryColor, label = stringResource(R.string.next),
                saveBtnTestId = stringResource(R.string.systemis_btn), onClick = onNextClick)
        }
        Spacer(Modifier.height(24.dp))
    }
}

/** The white page with a back header and one scrolling column that the setup screens share. */
@Composable
internal fun SetupPage(onBackClick: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // System-bar insets are applied on the Scaffold, then the Scaffold's contentPadding again on
    // the column. Padding comes before verticalScroll, so content scrolls inside the padded area
    // under the header.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = { HeaderLayout(testIdBackBtn = stringResource(R.string.header_back_img), onBackClick = onBackClick) },
        containerColor = Color.White
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .background(Color.White)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
        )
    }
}

@Preview(showBackground = true)
@Composable
fun RouterSetupFirstPageUiPreview() {
    // Uses placeholder step text and no-op callbacks, so the buttons do nothing in preview.
    RouterSetupFirstPageUi(colorResource(R.color.orange_trouble), "Step x of x", {}, {})
}
