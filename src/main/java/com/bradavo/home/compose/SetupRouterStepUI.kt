/*
 * Entry page of router setup, built on SetupPage. The title comes from the caller, while the
 * picture is always the fixed setup_7 drawable, whatever the model. Two forward paths leave this
 * page: the start-setup button calls onLetsBeginClicked, and the link under it calls
 * onHaveLabelClicked. Only the header calls onBack, and all routing happens in those callbacks.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.uitoolkit.compose.basic.CenteredTextBlue
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.onboard.CardImageComponent

/**
 * First page of router setup: welcome title, a "start setup" button for a new router and a link
 * that opens the setup options (for a router that already has a label).
 */
@Composable
fun SetupRouterStepUI(
    colorSelected: Color,
    title: String,
    onHaveLabelClicked: () -> Unit,
    onLetsBeginClicked: () -> Unit,
    onBack: () -> Unit
) {
    SetupPage(onBack) {
        // The test id is the fixed setup_router string, not the title, so tests find the heading
        // whatever title is passed.
        HeadingInfo(title = title, testId = stringResource(R.string.setup_router))
        Spacer(Modifier.height(8.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            NormalTextComponent(stringResource(R.string.if_you_are_replacing), colorResource(R.color.black_600))
        }
        Spacer(Modifier.height(32.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // Fixed 340.dp height, matching SetupStepPage's picture, so these pages line up.
            CardImageComponent(Modifier.fillMaxWidth().height(340.dp), R.drawable.setup_7)
        }
        Spacer(Modifier.height(32.dp))
        // Let's begin
        Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
            // The label and the test id share the start_setup string.
            PopUpSubmitBtn(primaryColor = colorSelected, label = stringResource(R.string.start_setup),
                saveBtnTestId = stringResource(R.string.start_setup), onClick = onLetsBeginClicked)
        }
        Spacer(Modifier.height(24.dp))
        // I have a label: opens the setup options
        CenteredTextBlue(stringResource(R.string.select_a_router_setup_option), colorSelected, onHaveLabelClicked)
        Spacer(Modifier.height(24.dp))
    }
}

@Preview(showBackground = true)
@Composable
fun SetupRouterStepUIPreview() {
    SetupRouterStepUI(colorResource(R.color.orange_trouble), "Welcome", {}, {}, {})
}
