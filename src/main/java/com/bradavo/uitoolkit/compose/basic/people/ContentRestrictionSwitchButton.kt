/*
 * Draws one settings row: a label and a status line on the left, and a scaled Switch on the right
 * whose thumb is an image. The switch position comes from isChecked, while the status wording and
 * colour come from the separate statusChecked flag. A tap updates a local state holder at once, so
 * the thumb image changes, and then reports the new value to the caller. The caller's isChecked
 * overwrites that state on every recomposition. Test tags are set on the label, the status text
 * and the switch for UI tests.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * isChecked and statusChecked are read independently, so a caller that wants the status text to
 * follow the switch must change both after onCheckedChange.
 */
@Composable
fun ContentRestrictionSwitchButton(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    statusChecked:Boolean,
    testId: String,
    textTestId: String,
    valueTestId: String
) {
    // The state starts from isChecked, and the next assignment resets it on every recomposition,
    // so a tapped value only lasts until the caller passes a matching isChecked back.
    var switchCheckedState by remember {mutableStateOf(isChecked)}
    // Keep the local state in sync with the caller's value on every recomposition.
    switchCheckedState = isChecked

    // SpaceBetween with a weighted text column pins the switch to the row's end.
    Row(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text every width the switch does not use, so long labels wrap
        // instead of pushing the switch out; the 8dp end padding keeps a gap.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This style applies only to the label; the status line builds its own with 15sp text.
            val style = TextStyle(
                color = colorResource(id = R.color.black_700),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans,
            )

            Text(
                text = label,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 1.dp)
                    .semantics { testTag = textTestId },
                style = style,
            )

            // For example, statusChecked = true shows blocked_cap in error_text_color, and false
            // shows allowed in blaCK_400, whatever the switch position is.
            Text(
                text = stringResource(id = if (statusChecked) R.string.blocked_cap else R.string.allowed),
                style = TextStyle(
                    color = colorResource(
                        id = if (statusChecked) R.color.error_text_color else R.color.blaCK_400
                    ),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                ),
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .semantics { testTag = valueTestId },
            )
        }

        // The local state is set before the callback, so the thumb image redraws on the tap even
        // before the caller responds.
        Switch(
            checked = switchCheckedState,
            onCheckedChange = { newCheckedState ->
                switchCheckedState = newCheckedState
                onCheckedChange(newCheckedState)
            },
            modifier = Modifier
                .scale(1.2f)
                .align(Alignment.CenterVertically)
                .semantics { testTag = testId },
            colors = SwitchDefaults.colors(
                uncheckedThumbColor = Color.Transparent,
                uncheckedTrackColor = colorResource(id = R.color.black_200),
                checkedThumbColor = Color.Transparent,
                checkedTrackColor = colorResource(id = R.color.black_200),
                uncheckedBorderColor = colorResource(id = R.color.black_200)
            ),
            thumbContent = {
                Image(
                    painter = painterResource(
                        id = if (switchCheckedState) R.drawable.v5_switch_lock_unlock else R.drawable.v5_switch_unlock
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .width(68.dp)
                        .height(40.dp)
                )
            }
        )
    }
}

/**
 * The two previews cover both flags true and both false, with empty test tags.
 */
@Preview(showBackground = true)
@Composable
fun ContentRestrictionSwitchButtonPreview() {
    ContentRestrictionSwitchButton(
        isChecked = true,
        onCheckedChange = {},
        label = "Example Switch",
        statusChecked = true,
        testId = "",
        textTestId = "",
        valueTestId = ""
    )
}

@Preview(showBackground = true)
@Composable
fun ContentRestrictionSwitchButtonPreview1() {
    ContentRestrictionSwitchButton(
        isChecked = false,
        onCheckedChange = {},
        label = "Example Switch",
        statusChecked = false,
        testId = "",
        textTestId = "",
        valueTestId = ""
    )
}
