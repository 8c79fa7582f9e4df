/*
 * Renders a labeled switch row whose checked state is owned by the caller. The switch reads
 * isChecked and forwards each toggle to onCheckedChange, and it moves only when the caller passes
 * the new value back on recomposition. The thumb shows one of two drawables, chosen from that same
 * value.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

/**
 * The local state is keyed on isChecked, so each new isChecked discards the old state and restarts
 * it from the new value. The thumb icon therefore follows the caller's value, not local taps.
 */
@Composable
fun RestrictionSwitchButton(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String
) {
    // Follows the current checked value; drives the thumb icon
    var switchCheckedState by remember(isChecked) { mutableStateOf(isChecked) }
    Row(
        modifier = Modifier
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // weight(1f) gives the label all leftover width, which pushes the switch to the end of the
        // row.
        Text(
            text = label,
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp),
            style = TextStyle(fontSize = 16.sp)
        )
        // scale(1.2f) enlarges the switch when drawn without changing the space it takes in the
        // row. The track color is the same in both states, and the unchecked thumb is transparent,
        // so only its image shows.
        Switch(
            checked = isChecked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.scale(1.2f),
            thumbContent = {
                val checkIcon = if (switchCheckedState) {
                    // Checked shows the minus drawable.
                    R.drawable.v5_switch_minus_1
                } else {
                    // Unchecked shows the tick drawable.
                    R.drawable.v5_switch_tick_1
                }
                Image(
                    painter = painterResource(id = checkIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .width(68.dp)
                        .height(40.dp)
                )
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(R.color.gray_5),
                checkedTrackColor = colorResource(R.color.black_200),
                uncheckedThumbColor = Color.Transparent,
                uncheckedTrackColor = colorResource(R.color.black_200),
                uncheckedBorderColor = colorResource(R.color.black_200)
            )
        )
    }

}

/**
 * Preview of the checked state with an empty label.
 */
@Preview
@Composable
fun RestrictionSwitchButtonPreview() {
    RestrictionSwitchButton(isChecked = true, onCheckedChange = {}, label = "")
}

/**
 * Preview of the unchecked state with an empty label.
 */
@Preview
@Composable
fun RestrictionSwitchButtonPreview1() {
    RestrictionSwitchButton(isChecked = false, onCheckedChange = {}, label = "")
}
