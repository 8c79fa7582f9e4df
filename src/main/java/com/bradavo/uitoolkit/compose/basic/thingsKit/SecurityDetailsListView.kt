/*
 * Renders one row of a details list: a small gray caption above a larger black value, both inset
 * 16dp horizontally, with fixed vertical gaps and a divider closing the row so stacked rows stay
 * visually separate. A preview composable shows one sample row.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Stateless; callers stack several instances to build the list, and each instance draws its own
 * trailing divider.
 */
@Composable
fun AdditionalDetailsListView(
    label: String,
    value: String,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The gaps of 15dp above, 3dp between and 14dp below add 32dp of fixed spacing to the two
        // text heights.
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = colorResource(id = R.color.gray_6),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.height(3.dp))
        // The value is styled through Text's direct parameters instead of a TextStyle and is set
        // 2sp larger than the label.
        Text(
            text = value,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(id = R.color.black_700),
            fontSize = 17.sp,
            fontWeight = FontWeight(400),
            fontFamily = openSans
        )
        Spacer(modifier = Modifier.height(14.dp))
        // The divider comes after the bottom gap, so the last row in a list also ends with a line.
        BandwidthDivider()
    }
}

/**
 * Shows a single row with sample text on a background in the IDE.
 */
@Preview(showBackground = true)
@Composable
fun AdditionalDetailsListViewPreview() {
    AdditionalDetailsListView(
        label = "Router Name",
        value = "0"
    )
}
