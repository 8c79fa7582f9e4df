/*
 * Plug-in-power step built on SetupStepPage; the caller chooses which model's picture to show.
 */
package com.bradavo.home.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bradavo.home.R

/**
 * Router setup step: plug the new router into power, with the model's plug-in picture.
 */
@Composable
fun RouterSetupSecondPageUi(
    primaryColor: Color,
    textSliderStep: String,
    routerModelImage: Int,
    onBackClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    // routerModelImage is a non-null Int, so the picture block always appears. An unmatched model
    // needs a fallback drawable from the caller.
    SetupStepPage(primaryColor, textSliderStep, stringResource(R.string.plug_router),
        stringResource(R.string.plug_in_new_router_into_power_outlet), routerModelImage, onBackClicked, onNextClicked)
}

@Preview(showBackground = true)
@Composable
fun RouterSetupSecondPageUiPreview() {
    // The generic others_2 drawable stands in for a model picture here.
    RouterSetupSecondPageUi(colorResource(R.color.orange_trouble), "Step x of x", R.drawable.others_2, {}, {})
}
