/*
 * Draws one row of a radio-button list: a themed radio button, an 8 dp gap and the label text,
 * with the whole row tappable. The row holds no selection state of its own. A tap only reports the
 * row's label through onSelected, and the caller decides which row is selected and passes that
 * back as isSelected.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The label is both the shown text and the value sent to onSelected, so two rows with the same
 * label report the same value. The primary colour is read from resources unless the caller passes
 * one.
 */
@Composable
fun RadioButtonList(
    label: String,
    isSelected: Boolean,
    onSelected: (String) -> Unit = {},
    testId: String = "",
    primaryColor: Color = colorResource(R.color.primary)
) {
    // Making the whole row clickable lets a tap on the text select the option too, not only a tap
    // on the circle. The test tag is the empty string unless testId is given.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 2.dp)
            .semantics { testTag = testId }
            .clickable { onSelected(label) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button's own onClick reports the same label as the row.
        RadioButton(
            selected = isSelected,
            onClick = { onSelected(label) },
            colors = RadioButtonDefaults.colors(
                selectedColor = primaryColor, // Customize the color when selected
                unselectedColor = colorResource(R.color.black_600) // Customize the color when not selected
            )
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = label,
            color = colorResource(R.color.black_700),
            fontSize = 17.sp,
            fontFamily = openSans
        )
    }

}

@Preview
@Composable
fun PreviewRadio() {
    // The preview uses the default onSelected, so taps do nothing here.
    RadioButtonList(label = "Endless", isSelected = true)
}
