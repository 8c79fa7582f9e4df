/*
 * Draws a row of text tabs inside a white, rounded, horizontally padded box and reports taps by
 * index. The caller owns the selection: CustomTab only compares each index with selectedItemIndex,
 * and onClick passes the tapped index back so the caller can update its own state and recompose,
 * as both sample functions do with a remembered Int. With more than two items the tabs share the
 * row in proportion to their measured title widths; otherwise they sit at the start at their
 * natural size.
 */
package com.bradavo.uitoolkit.compose.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun CustomTab(
    primaryColor: Color,
    selectedItemIndex: Int,
    items: List<String>,
    modifier: Modifier = Modifier,
    testTabId: String,
    onClick: (index: Int) -> Unit,
) {

    // Test tags by position. Only indexes 0 to 3 have a tag, and any later tab falls back to an
    // empty string at the lookup below.
    val map = mapOf(
        0 to stringResource(R.string.networkTxt),
        1 to stringResource(R.string.my_networks_equipment_txt),
        2 to stringResource(R.string.my_networks_services_txt),
        3 to stringResource(R.string.my_networks_usage_txt),
    )
    val arrangement =
        if (items.size > 2) Arrangement.SpaceAround else Arrangement.Start// spread tabs across the width when there are more than two
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(2.dp))
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = arrangement,
                verticalAlignment = Alignment.Top
            ) {
                items.forEachIndexed { index, title ->
                    val isSelected = index == selectedItemIndex
                    val textMeasurer = rememberTextMeasurer()
                    // The title is measured with the same style used to draw it, so a selected
                    // tab, measured at W700 rather than W600, comes out slightly wider and its
                    // weight shifts when the selection changes.
                    val textMeasure = textMeasurer.measure(
                        text = title,
                        style = TextStyle(
                            color = if (isSelected) primaryColor else colorResource(R.color.black_600),
                            fontSize = 15.sp,
                            fontWeight = if (isSelected) FontWeight.W700 else FontWeight.W600,
                            fontFamily = openSans,
                            textAlign = TextAlign.Center
                        ),
                    )
                    val tabsName = map[index] ?: ""

                    // underline indicator width
                    val underlineIndicatorWidth =
                        if (items.size > 2) 2.dp else 11.dp

                    // The weight is the measured width in pixels, floored at 1 so an empty title
                    // still gets a positive weight. For example, titles measuring 120 and 80 px
                    // split their share of the row 3:2. The remember call, keyed on onClick and
                    // index, keeps one click lambda per tab until either key changes.
                    MyTabItem(
                        modifier =
                        if (items.size > 2) Modifier.weight(textMeasure.size.width.toFloat().coerceAtLeast(1f)) else Modifier,
                        primaryColor = primaryColor,
                        selected = isSelected,
                        onItemClick = remember(onClick, index) { {onClick(index)} },
                        underlineIndicatorWidth = underlineIndicatorWidth,
                        title = title,
                        modifierTag = tabsName
                    )
                }

        }
    }
}

@Composable
fun CustomTabSample() {

    // Starts on the fourth tab. The click handler writes the tapped index back here, which
    // recomposes CustomTab with the new selection.
    var selectedItemIndex by remember { mutableIntStateOf(3) }
    CustomTab(
        primaryColor = colorResource(R.color.primary),
        selectedItemIndex = selectedItemIndex,
        items = listOf("Networks", "Equipment", "Service", "Usage"),
        testTabId = "",
        onClick = {
            selectedItemIndex = it
        },
    )

}

@Composable
fun CustomTabSample2() {

    // With only two tabs, this sample shows the start-aligned, unweighted layout with the 11 dp
    // indicator.
    var selectedItemIndex2 by remember { mutableIntStateOf(0) }
    CustomTab(
        primaryColor = colorResource(R.color.primary),
        selectedItemIndex = selectedItemIndex2,
        items = listOf("Networks", "Equipment"),
        testTabId = "",
        onClick = {
            selectedItemIndex2 = it
        },
    )

}
