/*
 * Replace-flow step that explains router replacement, built on SetupStepPage with no picture, so
 * Next sits directly under the description.
 */
package com.bradavo.home.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bradavo.home.R

/**
 * Router setup step of the replace flows: what replacing the router means.
 */
@Composable
fun RouterSetupReplaceStepUi(
    primaryColor: Color,
    onBackClicked: () -> Unit,
    onNextClicked: () -> Unit
) {
    // The step label is fixed to the step_3_of_7 string rather than taken from the caller. Passing
    // null as the image skips the picture block.
    SetupStepPage(primaryColor, stringResource(R.string.step_3_of_7), stringResource(R.string.router_replacement),
        stringResource(R.string.replacement_info), null, onBackClicked, onNextClicked)
}

@Preview(showBackground = true)
@Composable
fun RouterSetupReplaceStepUiPreview() {
    RouterSetupReplaceStepUi(colorResource(R.color.orange_trouble), {}, {})
}
