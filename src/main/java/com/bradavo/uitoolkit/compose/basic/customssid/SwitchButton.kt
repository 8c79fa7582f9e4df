/*
 * Draws a Material 3 switch whose thumb shows a tick or a minus drawable, keeping a local copy of
 * the checked value that is forced back to the caller's isChecked after each change. A tap updates
 * the local copy first, then reports the new value through onCheckedChange, and the caller decides
 * whether it sticks by passing a new isChecked. Two previews render the enabled-checked and
 * disabled-unchecked looks.
 */
package com.bradavo.uitoolkit.compose.basic.customssid

import androidx.compose.foundation.Image
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.bradavo.uitoolkit.R

/**
 * [SwitchButton] A function to toggle the SwitchButton View
 */
@Composable
fun SwitchButton(
    isEnabled: Boolean = true,
    primaryColor: Color = colorResource(id = R.color.primary),
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    testId: String = "",
) {
    // Local state starts from isChecked, so the first frame already matches the caller's state.
    val switchCheckedState = remember { mutableStateOf(isChecked) }

    // Re-syncs whenever the caller changes isChecked or the local state changes. A toggle the caller
    // rejects, by not updating isChecked, falls back to the caller's state.
    LaunchedEffect(isChecked, switchCheckedState.value) {
        // Example: with isChecked true, a tap sets the local value to false; if the caller keeps
        // passing true, this effect restarts on the changed key and writes true back.
        switchCheckedState.value = isChecked
    }

    // The thumb icon reads the local state, so it flips on the tap itself. Checked and unchecked
    // tracks share one color, leaving the thumb color and icon to show the state, while disabled
    // thumb colors fall back to SwitchDefaults.
    Switch(
        modifier = Modifier.semantics { testTag = testId },
        checked = switchCheckedState.value,
        onCheckedChange = {
            switchCheckedState.value = it
            onCheckedChange(it)
        },
        thumbContent = {
            Image(
                painter = painterResource(
                    id = if (switchCheckedState.value) R.drawable.v5_switch_tick_1 else R.drawable.v5_switch_minus_1
                ),
                contentDescription = null
            )
        },
        enabled = isEnabled,
        colors = SwitchDefaults.colors(
            //thumb
            checkedThumbColor = colorResource(id = R.color.gray_5),
            uncheckedThumbColor = Color.Transparent,

            //track
            checkedTrackColor = colorResource(id = R.color.black_200),
            uncheckedTrackColor = colorResource(id = R.color.black_200),
            uncheckedBorderColor = colorResource(id = R.color.black_200),

            //disabled
            disabledUncheckedTrackColor = colorResource(id = R.color.black_200),
            disabledCheckedBorderColor = colorResource(id = R.color.black_200),
            disabledCheckedTrackColor = colorResource(id = R.color.black_200),
            disabledUncheckedBorderColor = colorResource(id = R.color.black_200),
        )
    )

}

/**
 * Enabled and checked, showing the gray thumb with the tick icon.
 */
@Preview
@Composable
fun MySwitchPreview() {
    SwitchButton(
        isEnabled = true,
        isChecked = true,
        onCheckedChange = {

        }
    )
}

/**
 * Disabled and unchecked, showing the minus icon with the disabled colors.
 */
@Preview
@Composable
fun MySwitchPreview1() {
    SwitchButton(
        isEnabled = false,
        isChecked = false,
        onCheckedChange = {

        }
    )
}
