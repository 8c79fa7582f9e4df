/*
 * Renders a selectable row that pairs a Material3 checkbox with a thing's list entry, plus a
 * preview. The row keeps a local checked value seeded from the caller's checked argument. Clicks
 * on the row, the checkbox or the list entry each update that value and then report it through
 * onCheckedChange. The preview holds its own state and feeds each reported value back in as
 * checked.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

@Composable
fun ThingItemWithCheckbox(
    primaryColor: Color,
    thing: ThingsListItemModel,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    testId: String
) {
    // The state is seeded from checked and re-seeded whenever the caller passes a new value, so
    // the row keeps its own toggled value only until checked changes.
    var checkedState by remember(checked) { mutableStateOf(checked) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { testTag = testId }
            .clickable {
                // The value is flipped before the callback runs, so the caller gets the new state:
                // a row showing false becomes true, and true is reported.
                checkedState = !checkedState
                onCheckedChange(checkedState)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox handler receives the target value directly instead of negating, so it
        // cannot drift from what the checkbox shows.
        Checkbox(
            checked = checkedState,
            onCheckedChange = {
                checkedState = it
                onCheckedChange(checkedState)
            },
            modifier = Modifier
                .size(24.dp)
                .padding(start = 18.dp),
            colors = CheckboxDefaults.colors(primaryColor, colorResource(R.color.light_grey))
        )
        // The entry's test tag comes from a string resource, and its trailing lambda toggles and
        // reports exactly like a row click.
        ThingsListInPeople(thing = thing, testId = stringResource(
            id = R.string.people_edit_device_lay)) {
            checkedState = !checkedState
            onCheckedChange(checkedState)
        }
    }
}

@Preview("Things with Checkbox Preview")
@Composable
fun ThingItemWithCheckboxPreview() {
    val thingToMonitor = ThingsListItemModel(
        type = 1,
        name = "Paul's iPhone",
        isOnline = true,
        isChecked = true
    )
    // Seeded from the model's isChecked, this state goes back in as checked, so each reported
    // toggle re-keys the row's remembered state.
    var checked by remember { mutableStateOf(thingToMonitor.isChecked) }
    ThingItemWithCheckbox(
        checked = checked,
        onCheckedChange = { checked = it },
        primaryColor = colorResource(R.color.success),
        thing = thingToMonitor,
        testId = ""
    )
}
