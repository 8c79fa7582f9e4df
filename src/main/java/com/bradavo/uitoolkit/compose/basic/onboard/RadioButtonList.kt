/*
 * Draws one selectable row: a radio button followed by a text label, both showing the single
 * string passed as options. The row holds no state of its own. Selection is derived each time by
 * comparing options with selectedOption, and tapping the row or the button calls onOptionSelected
 * with that option. The caller must store the returned value and pass it back as selectedOption
 * for the button to change.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun RadioButtonList(primaryColor: Color,options: String, selectedOption: String,
                    onOptionSelected: (String) -> Unit){
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Remembered so the same interaction source survives recompositions; with indication set
        // to null below, tapping the row shows no ripple.
        val interactionSource = remember { MutableInteractionSource()}
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onOptionSelected(options) },
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The disabled colors repeat the enabled ones, so a disabled button would look the
            // same as an enabled one.
            val colorRadioButtons = RadioButtonColors(
                selectedColor = primaryColor,
                unselectedColor = colorResource(R.color.grey_4),
                disabledSelectedColor = primaryColor,
                disabledUnselectedColor = colorResource(R.color.grey_4)
            )

            // Plain string equality, so if two rows share the same label they both show as
            // selected.
            val areEqual = options == selectedOption

            // Its onClick sends the same value as the row's clickable, so a tap on the button and
            // a tap on the label select the same option.
            RadioButton(
                selected = areEqual,
                onClick = {  onOptionSelected(options)  },
                colors = colorRadioButtons
            )

            Text(
                text= options,
                style = TextStyle(
                    color = colorResource(R.color.black_700),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )
        }
    }
}

@Preview
@Composable
fun RadioButtonListPreview() {
    // options and selectedOption are equal here, so the preview shows the selected state.
    RadioButtonList(primaryColor = colorResource(id = R.color.primary), options = "options", selectedOption = "options", onOptionSelected = {})
}
