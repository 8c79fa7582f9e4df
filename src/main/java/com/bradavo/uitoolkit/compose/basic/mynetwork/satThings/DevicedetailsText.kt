/*
 * Renders one equipment row from a RouterInfo: a title and subtitle stacked left-aligned with
 * fixed spacers, each given its own test tag, followed by a full-width DividerView. A preview
 * below composes the row with sample text.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.satThings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.models.RouterInfo
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun EquipmentDetailsListView(routerInfo: RouterInfo, titleTestId: String, subTitleTestId: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 15dp top gap, the 3dp gap between the lines and the 14dp gap before the divider are
        // the row's only vertical spacing.
        Spacer(modifier = Modifier.height(15.dp))
        // The title is the smaller line (15sp, black_500) and sits above the 17sp subtitle; it is
        // styled through a TextStyle object.
        Text(
            text = routerInfo.title,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .semantics(mergeDescendants = false) {
                    testTag = titleTestId
                },
            style = TextStyle(
                color = colorResource(id = R.color.black_500),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = openSans
            )
        )
        Spacer(modifier = Modifier.height(3.dp))
        // The subtitle passes its colour, size, weight and font as direct Text parameters, not a
        // TextStyle, and uses the same 16dp horizontal inset so both lines align.
        Text(
            text = routerInfo.subtitle,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .semantics(mergeDescendants = false) {
                    testTag = subTitleTestId
                },

            color = colorResource(id = R.color.black_700),
            fontSize = 17.sp,
            fontWeight = FontWeight(400),
            fontFamily = openSans
        )
        Spacer(modifier = Modifier.height(14.dp))
        // The divider fills the full width and does not take the 16dp text inset.
        DividerView(modifier = Modifier.fillMaxWidth())
    }
}

@Preview(showBackground = true)
@Composable
fun satThingDetailsPreview() {
    // Both test ids are empty strings, so the preview's texts get empty test tags.
    EquipmentDetailsListView(
        RouterInfo(
            title = "Router Name",
            subtitle = "Bedroom Extender"
        ),
        "",
        ""
    )
}
