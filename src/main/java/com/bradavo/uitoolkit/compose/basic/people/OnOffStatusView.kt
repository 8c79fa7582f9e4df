/*
 * Draws a settings-style row with a title and subtitle stacked on the left and a SwitchButton on
 * the right. The composable keeps no state: status goes straight to the switch as isChecked, and
 * toggles go out through onSelect, so the caller decides which value is shown. isEnabled dims the
 * whole block and is also passed to the switch. Two previews show the enabled and disabled looks.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun OnOffStatusView(
    title: String,
    subtitle: String,
    status: Boolean,
    isEnabled: Boolean,
    internetAccessTestId: String,
    statusTestId: String,
    testId: String,
    onSelect: (Boolean) -> Unit,
) {
    // Alpha changes only how the content looks, so at 0.5 every child, the switch included, is
    // drawn faded but still gets input. Any blocking of input is left to SwitchButton through
    // isEnabled.
    Column(
        modifier = Modifier
            .alpha(if (isEnabled) 1f else 0.5f)
            .fillMaxWidth()
    ) {
        // This 5dp gap and the 7dp one at the end give the row fixed space above and below.
        Spacer(modifier = Modifier.height(5.dp))
        // SpaceBetween pushes the text column to the start and the switch to the end, and centring
        // lines up the switch with the middle of the two texts.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = title,
                    modifier = Modifier.semantics {
                        // UI tests find the title text through internetAccessTestId.
                        this.testTag = internetAccessTestId
                    },
                    style = TextStyle(
                        color = colorResource(id = R.color.black_700),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    ),
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = subtitle,
                    modifier = Modifier.semantics {
                        // UI tests find the subtitle text through statusTestId.
                        this.testTag = statusTestId
                    },
                    style = TextStyle(
                        color = colorResource(id = R.color.black_500),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    ),
                )
            }
            // This keeps at least 8dp between the texts and the switch even when long text leaves
            // SpaceBetween no spare width.
            Spacer(modifier = Modifier.width(8.dp))
            SwitchButton(
                isEnabled = isEnabled,
                isChecked = status,
                onCheckedChange = onSelect,
                testId = testId
            )
        }
        Spacer(modifier = Modifier.height(7.dp))
    }
}

@Preview(showBackground = true)
@Composable
fun previeww() {
    // This preview shows the normal, fully opaque look with the switch checked.
    OnOffStatusView(
        "Isolation",
        "Enable",
        status = true,
        isEnabled = true,
        internetAccessTestId = "",
        statusTestId = "",
        testId = "",
        onSelect = { }
    )
}

@Preview(showBackground = true)
@Composable
fun previeww2() {
    // This preview shows the same row with isEnabled false, so it is drawn at half opacity.
    OnOffStatusView(
        "Isolation",
        "Enable",
        status = true,
        isEnabled = false,
        internetAccessTestId = "",
        statusTestId = "",
        testId = "",
        onSelect = { }
    )
}
