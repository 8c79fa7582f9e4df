/*
 * Draws a full-width row with a text caption on the left and a toggle switch on the right. The row
 * keeps no state of its own. The checked value comes from the caller, and each toggle is passed
 * back through onCheckChange, so the switch only moves once the caller updates isChecked.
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
import com.bradavo.uitoolkit.compose.basic.settings.SwitchForPasscode
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun RgServiceRowItem(
    primaryColor: Color = colorResource(id = R.color.primary),
    switchButtonCaption: String,
    isChecked: Boolean,
    onCheckChange: (Boolean) -> Unit,
    testIdForSwitchButton: String = "",
    testIdForCaption: String = ""
) {
    // Vertical centering keeps the switch level with the middle of the caption, even when a long
    // caption wraps onto several lines.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the caption column all the width left once the switch is measured, so a
        // long caption wraps instead of pushing the switch off the row.
        Column(
            Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = switchButtonCaption,
                modifier = Modifier
                    .semantics { testTag = testIdForCaption },
                style = TextStyle(
                    color = colorResource(id = R.color.black_700),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSans
                )
            )
        }
        // The switch keeps its own default color
        SwitchForPasscode(
            isChecked = isChecked,
            onCheckedChange = onCheckChange,
            testId = testIdForSwitchButton
        )
    }
}


/**
 * The preview shows the checked state only, because the empty callback never changes isChecked and
 * a tap in the preview leaves the switch on.
 */
@Preview
@Composable
fun RgServiceRowItemPreviewWithTrue() {
    com.bradavo.uitoolkit.compose.basic.RgServiceRowItem(
        switchButtonCaption = "Enable Service",
        isChecked = true,
        onCheckChange = {}
    )
}
