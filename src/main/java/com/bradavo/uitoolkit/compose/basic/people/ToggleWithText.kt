/*
 * Renders one settings row with a title on the left and a switch on the right, followed by a
 * divider, plus two previews of the enabled and disabled states. The caller owns the checked
 * state: status is only read and passed to SwitchButton, and each change goes back through
 * onSelect. The row shows a new value only when the caller recomposes it with an updated status.
 * testId and textTestId become semantics test tags, so UI tests can find the switch and the title
 * separately.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun ToggleWithText(
    title: String, status: Boolean,
    isEnabled: Boolean,
    testId: String, textTestId: String, onSelect: (Boolean) -> Unit
) {

    // Dim the whole row when the toggle is disabled
    val alpha = if (isEnabled) 1f else 0.5f
    // Alpha is set on the outer Column, so when disabled the title, switch and divider all draw at
    // 0.5 opacity; this changes drawing only, not input.
    Column(
        modifier = Modifier
            .alpha(alpha)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier.height(5.dp)
        )

        // SpaceBetween pushes the title to the start and the switch to the end, and the 15dp end
        // padding keeps the switch off the edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 20.dp)
                    .semantics { testTag = textTestId },
                style = TextStyle(
                    color = colorResource(R.color.black_700),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )
            // Keeps at least 8dp between a long title and the switch.
            Spacer(modifier = Modifier.width(8.dp))
            SwitchButton(isEnabled, isChecked = status, onCheckedChange = onSelect, testId = testId)

        }
        Spacer(
            modifier = Modifier.height(7.dp)
        )
        BandwidthDivider()
    }

}

@Preview(
    showBackground = true,
    device = "spec:width=680px,height=760px,orientation=landscape"
)
@Composable
fun preview1() {
    // The trailing lambda is onSelect, so toggling in the preview does nothing and status stays
    // true.
    ToggleWithText(title = "Isolation", status = true, isEnabled = true,"","") {

    }
}

@Preview(
    showBackground = true,
    device = "spec:width=680px,height=760px,orientation=landscape"
)
@Composable
fun previeww3() {
    ToggleWithText(title = "Isolation", status = true, isEnabled = false,"","") {

    }
}
