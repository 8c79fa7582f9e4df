/*
 * Draws a Material 3 switch styled for a passcode setting, whose thumb icon follows the checked
 * state, plus two previews that render it checked and unchecked. The checked state lives with the
 * caller: the switch shows `isChecked` and reports taps through `onCheckedChange`.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

/**
 * The switch holds no state of its own, so a tap only moves it once the caller stores the new
 * value and recomposes with it.
 */
@Composable
fun SwitchForPasscode(
    primaryColor: Color = colorResource(id = R.color.primary),
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    testId: String = ""
) {

    // The lambda passes the requested value through unchanged. Unchecked track and border share
    // one colour, and the thumb is transparent, so only the minus icon shows.
    Switch(
        checked = isChecked,
        onCheckedChange = { onCheckedChange(it) },
        modifier = Modifier
            .padding(16.dp)
            .semantics {
                // UI tests can find this switch by `testId`.
                testTag = testId
            },
        thumbContent = {
            // Tick when checked, minus when unchecked
           Image(
               painter = painterResource(id = if(isChecked) R.drawable.v5_switch_tick_1 else R.drawable.v5_switch_minus_1),
               contentDescription = null
           )
        },
        colors = SwitchDefaults.colors(
            checkedThumbColor = colorResource(id = R.color.gray_5),
            checkedTrackColor = colorResource(id = R.color.black_200),
            uncheckedThumbColor = Color.Transparent,
            uncheckedBorderColor = colorResource(id = R.color.black_200),
            uncheckedTrackColor = colorResource(id = R.color.black_200),
        ),

    )
}

@Preview(name = "Normal SwitchComponent with checked", showBackground = true)
@Composable
fun SwitchForPasscodePreview() {
    // With `isChecked` true, the preview shows the tick icon and checked colours.
    SwitchForPasscode(
        isChecked = true,
        onCheckedChange = { }
    )
}

@Preview(name = "Normal Disabled Switch", showBackground = true)
@Composable
fun SwitchForPasscodereview1() {
    // With `isChecked` false, the preview shows the minus icon on a transparent thumb.
    SwitchForPasscode(
        isChecked = false,
        onCheckedChange = { }
    )
}
