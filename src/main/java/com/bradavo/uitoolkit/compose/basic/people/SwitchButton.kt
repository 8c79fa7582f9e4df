/*
 * Draws a Material 3 switch whose thumb shows a tick image when checked and a minus image
 * otherwise, with thumb, track and border colors taken from app resources. The switch holds no
 * state of its own. It reports each toggle through onCheckedChange, and both its position and its
 * icon change only once the caller passes a new isChecked. Two previews render the enabled checked
 * look and the disabled unchecked look.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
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
import com.bradavo.uitoolkit.R

@Composable
fun SwitchButton(isEnabled: Boolean = true, primaryColor: Color = colorResource(R.color.primary), isChecked: Boolean, onCheckedChange : (Boolean) -> Unit,
testId: String =""){
    // primaryColor is not applied to the switch colors
    val switchColors = SwitchDefaults.colors(
        checkedThumbColor = colorResource(R.color.gray_5),
        uncheckedThumbColor = Color.Transparent,
        checkedTrackColor = colorResource(R.color.black_200),

    uncheckedTrackColor = colorResource(R.color.black_200),
    uncheckedBorderColor = colorResource(R.color.black_200),

    disabledCheckedBorderColor = colorResource(R.color.black_200),
    disabledUncheckedBorderColor = colorResource(R.color.black_200),
    disabledUncheckedTrackColor = colorResource(R.color.black_200),
    disabledCheckedTrackColor = colorResource(R.color.black_200),
    )

    Switch(
                checked = isChecked, onCheckedChange = { onCheckedChange(it) }, thumbContent = {
            Image(
                painter = painterResource(id = if (isChecked) R.drawable.v5_switch_tick_1 else R.drawable.v5_switch_minus_1),
                modifier = Modifier.semantics {
                // The test tag is set on the thumb image rather than on the Switch, so tests find
                // the icon node by testId.
                testTag =testId
            }, contentDescription = null)
        }, enabled = isEnabled, colors = switchColors)
}

@Composable
@Preview
fun MySwitchPreview() {
    SwitchButton(true, isChecked = true, onCheckedChange = {})
}

@Composable
@Preview
fun MySwitchPreview1() {
    // The first argument is isEnabled, so this preview shows the disabled unchecked state.
    SwitchButton(false, isChecked = false, onCheckedChange = {})
}
