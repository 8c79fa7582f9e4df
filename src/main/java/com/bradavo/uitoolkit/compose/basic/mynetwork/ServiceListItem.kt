/*
 * Draws one tappable row for a service: its display name over its status, then a trailing arrow
 * icon. The row and the icon each call the same onClick and show no press feedback. The status
 * text turns the success_600 color when it matches the R.string.on string in any letter case, and
 * gray_5 otherwise. Semantics test tags mark the row, both texts and the icon, and two previews
 * render the row with sample ServiceListModel values.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * titleId and statusId tag the name and status texts, while testId tags the whole row.
 */
@Composable
fun ServiceListItem(
    testId: String,
    titleId: String = "",
    statusId: String = "",
    serviceItem: ServiceListModel,
    onClick: () -> Unit,
) {
    // The arrow's tag comes from a string resource, so every row gives its icon the same tag
    // whatever testId is.
    val arrowIconTestId = stringResource(id = R.string.arrow)
    // With a null indication, neither the row nor the icon shows a ripple or other press effect.
    val indication: Indication? = null
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes before clickable in the chain, so the 10dp top and bottom and 16dp end margins
    // lie outside the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 10.dp,
                end = 16.dp,
                bottom = 10.dp
            )
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            )
            .semantics { this.testTag = testId },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The row has no start padding, so this spacer makes the 16dp left inset, and it sits
        // inside the clickable area.
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the texts all width left after the spacers and the 12dp icon, so a long
        // name takes more lines instead of pushing the arrow out.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            Text(
                text = serviceItem.serviceDisplayName,
                modifier = Modifier.semantics { this.testTag = titleId },
                color = colorResource(id = R.color.black_700),
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )
            // The match ignores case, so any case of the R.string.on text picks success_600, and
            // every other status picks gray_5.
            Text(
                text = serviceItem.status,
                modifier = Modifier.semantics { this.testTag = statusId },
                color = colorResource(id = if (serviceItem.status.equals(stringResource(R.string.on), ignoreCase = true)) R.color.success_600 else R.color.gray_5),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = openSans
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // The icon is its own click target with its own interaction source but the same onClick.
        // Unspecified tint keeps the drawable's own colors, and the null description leaves it out
        // of spoken accessibility text.
        Icon(
            painter = painterResource(id = R.drawable.v5_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(12.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = indication, onClick = onClick)
                .semantics { this.testTag = arrowIconTestId },
            tint = Color.Unspecified
        )
    }
}

/**
 * Both previews pass an empty testId and an empty onClick, so they only show layout and status
 * coloring.
 */
@Preview
@Composable
fun ServiceRowItem() {
    ServiceListItem(testId = "",
        serviceItem = ServiceListModel("ProtectIQ", "CIEP", "Disabled"),
        onClick = {})
}

@Preview
@Composable
fun ServiceRowItemEnabled() {
    ServiceListItem(testId = "",
        serviceItem = ServiceListModel("ExperienceIQ", "CIES", "Enabled"),
        onClick = {})
}
