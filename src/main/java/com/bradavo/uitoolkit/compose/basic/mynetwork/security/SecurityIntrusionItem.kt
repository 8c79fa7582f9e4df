/*
 * Draws one selectable row with a checkbox tinted by the given primary color, a name label and a
 * divider beneath. The checked value comes from the caller but is mirrored in local state, so a
 * tap flips the box at once and then reports the new value through onCheckedChange. The caller
 * should store that value and pass it back as checked, as the preview does with its own remembered
 * state.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun SecurityIntrusionItem(
    primaryColor: Color,
    name : String,
    checked : Boolean,
    onCheckedChange : (Boolean) -> Unit,
    testId : String
) {
    // The state is seeded from checked and re-seeded whenever the caller passes a new value, so
    // the row keeps its own toggled value only until checked changes.
    var checkedState by remember(checked) { mutableStateOf(checked) }
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .semantics {
                    testTag = testId
                }
                .clickable {
                    // A tap anywhere on the row flips the local value before reporting it, so the
                    // callback receives the new value: false becomes true and
                    // onCheckedChange(true) is called.
                    checkedState = !checkedState
                    onCheckedChange(checkedState)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox's own callback takes the value it is given instead of flipping, then
            // reports it the same way as the row click. The first color argument tints the checked
            // state and light grey the unchecked one.
            Checkbox(
                modifier = Modifier
                    .size(24.dp)
                    .padding(start = 28.dp),
                checked = checkedState,
                colors = CheckboxDefaults.colors(primaryColor, colorResource(id = R.color.light_grey)),
                onCheckedChange = {
                    checkedState = it
                    onCheckedChange(it)
                })

            Spacer(modifier = Modifier.width(30.dp))

            Text(
                text = name,
                color = colorResource(id = R.color.black_600),
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }
        // The divider sits below the Row, outside the clickable area, so it is drawn under each
        // item.
        CustomDivider()
    }
}
@Preview
@Composable
fun SecurityIntrusionItemPreview(){
    val sample = ThingsListItemModel(
        name = "Jordan's iPhone",
        type = 1,
        isChecked = true,
        isPaused = false,
        isOnline = true,
    )
    // Only isChecked from the sample seeds this state, and the row shows a fixed label instead of
    // sample.name. The callback writes back to checked, so the box toggles in an interactive
    // preview.
    var checked by remember {
        mutableStateOf(sample.isChecked)
    }
    SecurityIntrusionItem(
        primaryColor = colorResource(id = R.color.success),
        name = "sampleThing",
        checked = checked,
        onCheckedChange = {
            checked = it
        },
        testId = "")
}
