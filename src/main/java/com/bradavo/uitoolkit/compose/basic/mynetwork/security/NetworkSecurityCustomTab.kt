/*
 * Draws a row of text tabs inside a white, rounded, horizontally padded box, highlights the tab
 * whose index equals selectedItemIndex, and reports taps by index through onClick. The caller owns
 * the selection: the previews hold it in a remembered int state and pass its setter as onClick, so
 * a tap recomposes the row with the new index. The item count changes the layout: more than two
 * items spreads the tabs evenly with a narrower underline, and more than five sizes each tab by
 * its measured title width.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.tabs.MyTabItem
import com.bradavo.uitoolkit.compose.uiThemes.OpenSans

@Preview(showBackground = true)
@Composable
fun CustomTabSample() {
    // Destructuring the int state gives its current value and its setter. Starting at 3 selects
    // "Usage", the last of the four tabs.
    val (selectedIndex, onSelect) = remember { mutableIntStateOf(3) }
    NetworkSecurityCustomTab(
        primaryColor = colorResource(R.color.primary),
        selectedItemIndex = selectedIndex,
        items = listOf("Networks", "Equipment", "Service", "Usage"),
        onClick = onSelect
    )
}

@Preview(showBackground = true)
@Composable
fun CustomTabSample2() {
    // With only two items this preview shows the Start arrangement and the 11.dp underline.
    val (selectedIndex, onSelect) = remember { mutableIntStateOf(0) }
    NetworkSecurityCustomTab(
        primaryColor = colorResource(R.color.primary),
        selectedItemIndex = selectedIndex,
        items = listOf("Networks","Equipment"),
        onClick = onSelect
    )
}

@Composable
fun NetworkSecurityCustomTab(
    primaryColor: Color,
    selectedItemIndex: Int,
    items: List<String>,
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit
) {
    // Only indices 0 and 1 have tags here. Any later tab gets an empty tag through the fallback
    // passed to MyTabItem.
    val titles = mapOf(0 to stringResource(id = R.string.networkTxt), 1 to stringResource(id = R.string.my_networks_equipment_txt))
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(2.dp))
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // With three or more items the tabs are spread across the width; with one or two they are
        // packed from the left.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (items.size > 2) Arrangement.SpaceAround else Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            items.mapIndexed { index, s ->
                val selected = (index == selectedItemIndex)
                // The title is measured in the same style the tab shows. Selected titles use
                // weight W700 instead of W600, so the measured width can change when the selection
                // moves.
                val textMeasurer = rememberTextMeasurer()
                val idealTextSize = textMeasurer.measure(
                    text = s,
                    style = TextStyle(
                        color = if (selected) primaryColor else colorResource(id = R.color.black_600),
                        fontSize = 15.sp,
                        fontWeight = if (selected) FontWeight.W700 else FontWeight.W600,
                        fontFamily = OpenSans,
                        textAlign = TextAlign.Center
                    )
                )
                // Each tab forwards its own index to onClick. The underline is 2.dp when there are
                // more than two items and 11.dp otherwise.
                MyTabItem(
                    // with many tabs, each tab is weighted by its measured text width
                    modifier = Modifier.weight(
                        weight = if (items.size > 5) {
                            // The width is in pixels. A weight must be positive, so an empty title
                            // that measures 0 is raised to 1. For example, with six tabs measuring
                            // 120 px and 60 px, the first gets twice the share.
                            idealTextSize.size.width.toFloat().coerceAtLeast(1f)
                        } else {
                            // With five or fewer items every tab gets an equal share.
                            1f
                        }
                    ),
                    primaryColor = primaryColor,
                    selected = selected,
                    onItemClick = {
                        onClick(index)
                    },
                    underlineIndicatorWidth = if (items.size > 2) 2.dp else 11.dp,
                    title = s,
                    modifierTag = titles[index] ?: ""
                )
            }
        }
    }
}
