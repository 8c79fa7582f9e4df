/*
 * Draws a scaled Material 3 switch whose thumb shows a tick or minus icon, keeping a local checked
 * state that follows the caller's isChecked value. A tap updates that state at once, reports the
 * new value through onCheckedChange and may then run onSwitchToggled.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R

@Composable
fun CommonSwitchButton(
    isChecked: Boolean,
    testId: String,
    onCheckedChange: (Boolean) -> Unit,
    onSwitchToggled: (() -> Unit)? = null
) {
    // Local copy lets the switch and its icon flip on tap before the caller passes a new
    // isChecked, and survives recomposition.
    val switchCheckedState = remember {
        mutableStateOf(isChecked)
    }

    // Keyed on isChecked, so only a changed argument overwrites the local state. If the caller
    // keeps passing the same value, the tapped value stays shown.
    LaunchedEffect(isChecked) {
        switchCheckedState.value = isChecked
    }

    Switch(
        checked = switchCheckedState.value,
        onCheckedChange = {
            switchCheckedState.value = it
            onCheckedChange(it)
            if (isChecked) {
                // Tests the isChecked argument this composition received, not the new value. With
                // isChecked = true, a tap passes false to onCheckedChange and then runs this
                // callback.
                onSwitchToggled?.invoke()
            }
        },
        modifier = Modifier.scale(1.2f),
        thumbContent = {
            Image(
                painter = painterResource(
                    if (switchCheckedState.value) R.drawable.v5_switch_tick_1 else R.drawable.v5_switch_minus_1
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(68.dp)
                    .height(40.dp)
                    .semantics {
                        // The tag sits on the thumb image, not on the Switch.
                        testTag = testId
                    }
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

/**
 * Shows the checked look with the tick icon.
 */
@Preview
@Composable
fun MySwitchPreview() {
    CommonSwitchButton(isChecked = true, testId = "", onCheckedChange = {})
}

/**
 * Shows the unchecked look with the minus icon.
 */
@Preview
@Composable
fun MySwitchPreview1() {
    CommonSwitchButton(isChecked = false, testId = "", onCheckedChange = {})
}
