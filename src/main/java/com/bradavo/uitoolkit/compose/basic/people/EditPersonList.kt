/*
 * Renders a row for one ThingsListItemModel with a trailing checkmark icon, sending taps on the
 * row to onClick and taps on the icon to onCancelClick; the preview stacks three sample rows.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

@Composable
fun EditPersonWithCancelIcon(thing: ThingsListItemModel, onClick: () -> Unit, onCancelClick: () -> Unit) {
    // Because clickable comes before padding, the tappable area includes the 16dp padding;
    // Arrangement.End packs the children against the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ThingsListInPeople(thingsListItemModel = thing, thingName = thing.name, onCLick = onClick)
        // The icon's own clickable takes its taps, so they reach onCancelClick rather than the
        // row's onClick; with size 30dp applied first, the 8dp start padding sits inside that box,
        // leaving about 22dp of width for the drawing while the whole 30dp stays tappable.
        Icon(
            painter = painterResource(id = R.drawable.checkmark),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .clickable {
                    onCancelClick()
                }
                .padding(start = 8.dp)
        )
    }
}

@Preview
@Composable
fun EditPersonWithCancelIconPreview() {
    val list = listOf(
        ThingsListItemModel(thingName = "Sam's iPhone", thingType = 1, isOnline = true, iconTintEnabled = false),
        ThingsListItemModel(thingName = "Living Room Light", thingType = 7, isOnline = true, iconTintEnabled = true),
        ThingsListItemModel(thingName = "Kitchen Thermostat", thingType = 8, isOnline = false, iconTintEnabled = false),
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The empty lambdas mean taps in the preview do nothing.
        list.forEach { listItem ->
            EditPersonWithCancelIcon(listItem, onClick = { }, onCancelClick = { })
        }
    }
}
