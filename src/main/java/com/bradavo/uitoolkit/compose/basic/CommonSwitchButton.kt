/*
 * A Compose switch keeps its own copy of the checked state, seeded from isChecked and reset
 * whenever isChecked changes. A tap on the outer box or on the switch itself inverts that copy and
 * then passes the new value to onCheckedChange. The thumb shows a tick or a minus image according
 * to that copy, and two previews show the on and off looks.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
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
 * Because the local copy is flipped first, the switch changes on screen even if the caller never
 * passes the new value back as isChecked.
 */
@Composable
fun CommonSwitchButton(
    modifier: Modifier = Modifier
        .padding(16.dp),
    primaryColor: Color = colorResource(R.color.primary),
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    testId: String = ""
) {
    // Starts from isChecked, so the first frame already matches the caller's state.
    val checkedState = remember { mutableStateOf(isChecked) }

    // Update state when isChecked changes
    LaunchedEffect(isChecked) {
        // Keyed on isChecked, so this runs again only when the caller passes a different value,
        // and then overwrites whatever local taps have set.
        checkedState.value = isChecked
    }

    // Remembered so the same source lasts across recompositions; with indication null below, a tap
    // on the box shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Outer Box to handle background clicks
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null, // Disable ripple effect
            onClick = {
                checkedState.value = !checkedState.value
                onCheckedChange(checkedState.value) // Trigger onCheckedChange explicitly
            }
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The value Switch hands to its callback is ignored: local true becomes false and
        // onCheckedChange(false) is called, exactly as a box click does.
        Switch(
            checked = checkedState.value,
            onCheckedChange = {
                checkedState.value = !checkedState.value
                onCheckedChange(checkedState.value) // Trigger onCheckedChange explicitly
            },
            modifier = Modifier.semantics {
                // Lets UI tests find this switch by the caller's testId.
                testTag = testId
            },
            thumbContent = {
                Image(
                    painter = painterResource(
                        if (checkedState.value) R.drawable.v5_switch_tick_1 else R.drawable.v5_switch_minus_1
                    ),
                    contentDescription = null
                )
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(R.color.gray_5), // Circle color when ON
                checkedTrackColor = colorResource(R.color.black_200),
                uncheckedThumbColor = Color.Transparent,   // Circle color when OFF
                uncheckedTrackColor = colorResource(R.color.black_200), // Background color when OFF
                uncheckedBorderColor = colorResource(R.color.black_200)
            )
        )
    }
}

/**
 * The no-op callback means taps here change only the local state.
 */
@Composable
@Preview(showBackground = true)
fun MySwitchPreview() {
    CommonSwitchButton(isChecked = true, onCheckedChange = { })
}


@Composable
@Preview(showBackground = true)
fun MySwitchPreview1() {
    CommonSwitchButton(isChecked = false, onCheckedChange = { })
}
