package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.Image
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.bradavo.uitoolkit.R

@Composable
fun SwitchButton(
    isEnabled: Boolean = true,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    testId: String = ""){

    // Local copy of the checked state, so a tap moves the thumb at once without waiting for the
    // caller to feed a new isChecked back. It starts from isChecked, so the first frame matches
    // the caller.
    var switchCheckedState by remember { mutableStateOf(isChecked) }

    // Keyed on isChecked and the local state, so a tap the caller rejects, keeping isChecked the
    // same, falls back to the caller's state.
    LaunchedEffect(isChecked, switchCheckedState) {
        switchCheckedState = isChecked
    }

    Switch(
        checked = switchCheckedState,
        onCheckedChange = {
            switchCheckedState = it
            onCheckedChange(it)
        },
        modifier = Modifier
            .semantics {
                // With the default testId the tag is an empty string.
                this.testTag = testId
            },
        thumbContent = {
            val colorOfThumb = if (switchCheckedState) {
                R.drawable.v5_switch_tick_1
            } else {
                // The unchecked thumb colour is transparent, so this image is what shows on the
                // thumb.
                R.drawable.v5_switch_minus_1
            }

            Image( painter = painterResource(colorOfThumb), contentDescription = null)
        },

        enabled = isEnabled,

        colors = SwitchDefaults.colors(

            checkedThumbColor = colorResource(R.color.gray_5),

            uncheckedThumbColor = Color.Transparent,

            checkedTrackColor = colorResource(R.color.black_200),

            uncheckedTrackColor = colorResource(R.color.black_200),

            uncheckedBorderColor = colorResource(R.color.black_200),

            disabledCheckedBorderColor = colorResource(R.color.black_200),

            disabledUncheckedBorderColor = colorResource(R.color.black_200),

            disabledUncheckedTrackColor = colorResource(R.color.black_200),

            disabledCheckedTrackColor = colorResource(R.color.black_200)


        ))

}

@Preview(showBackground = true)
@Composable
fun MySwitchPreview() {

    SwitchButton(isEnabled =true, isChecked = true, onCheckedChange = {

    })

}

@Preview(showBackground = true)
@Composable
fun MySwitchPreview1() {

    SwitchButton(isEnabled =false, isChecked = false, {

    })

}
