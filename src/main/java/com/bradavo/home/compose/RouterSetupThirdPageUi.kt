/*
 * Ethernet-cable step built on SetupStepPage, with the model picture supplied by the caller.
 */
package com.bradavo.home.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bradavo.home.R

/**
 * Router setup step: connect the ethernet cable, with the model's ethernet picture.
 */
@Composable
fun RouterSetupThirdPageUi(
    primaryColor: Color,
    stepText: String,
    routerModelImage: Int,
    onNavBack: () -> Unit,
    onNextClick: () -> Unit
) {
    // The description asks the user to confirm an LED light. Tapping Next is the only
    // confirmation, and nothing here checks it.
    SetupStepPage(primaryColor, stepText, stringResource(R.string.connect_cable),
        stringResource(R.string.confirm_there_is_a_led_light), routerModelImage, onNavBack, onNextClick)
}

@Preview(showBackground = true)
@Composable
fun RouterSetupThirdPageUiPreview() {
    // Uses the generic others_3 drawable as the model picture.
    RouterSetupThirdPageUi(colorResource(R.color.orange_trouble), "Step x of x", R.drawable.others_3, {}, {})
}
