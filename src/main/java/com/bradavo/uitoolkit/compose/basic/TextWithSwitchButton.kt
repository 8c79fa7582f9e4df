/*
 * Lays out a full-width row with a caption on the left and a switch on the right, for turning a
 * setting on or off. The composable keeps no state of its own. The caller passes isChecked and
 * receives each toggle through onCheckedChange, which goes straight to CommonSwitchButton, so the
 * switch only changes once the caller updates its own state. Separate test tags let UI tests find
 * the caption and the switch apart. A preview shows it switched on.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun TextWithSwitchButton(
    primaryColor: Color = colorResource(com.bradavo.uitoolkit.R.color.primary),
    switchButtonCaption: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    testIdForSwitchButton: String = "",
    testIdForCaption: String = "",
) {
    // Vertical centering keeps the switch level with the middle of the caption when the caption
    // wraps onto several lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the caption column all the width left after the switch is measured, so a
        // long caption wraps instead of pushing the switch out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = switchButtonCaption,
                modifier = Modifier.semantics {
                    testTag = testIdForCaption // semantic ID for caption only
                },
                style = TextStyle(
                    color = colorResource(id = R.color.black_700),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            )
        }


        // Because it comes after the weighted column, the switch sits at the row's end edge.
        CommonSwitchButton(
            isChecked = isChecked,
            onCheckedChange = onCheckedChange,
            testId = testIdForSwitchButton
        )
    }
}


@Preview(
    showBackground = true,
    backgroundColor = 0xffffffff
)
@Composable
fun TextWithSwitchButtonPreviewWithTrue() {
    TextWithSwitchButton(
        switchButtonCaption = "Enable Service",
        isChecked = true,
        onCheckedChange = {}
    )
}
