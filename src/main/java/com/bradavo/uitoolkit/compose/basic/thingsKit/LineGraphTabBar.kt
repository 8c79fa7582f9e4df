/*
 * Draws a tab strip, then the selected tab's label, then a usage value followed by its unit in a
 * smaller, different colour. The caller owns the selected index and gets taps through
 * onTabSelected, so the highlighted tab changes only when the caller passes a new selectedTabIndex
 * back in. The preview closes that loop with remembered state.
 */
package com.bradavo.uitoolkit.compose.basic.thingsKit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun LineGraphTabBar(primaryColor: Color = colorResource(id = R.color.primary), selectedTabIndex: Int, onTabSelected: (Int) -> Unit, testTabId: String, tabItems: List<String> = listOf(), usageValue: String, usageType: String) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        ThingsCustomTab(
            primaryColor = primaryColor,
            selectedItemIndex = selectedTabIndex,
            onClick = onTabSelected,
            items = tabItems,
            testTabId = testTabId)
        Spacer(modifier = Modifier.height(20.dp))
        // getOrNull turns a negative or out-of-range index, or an empty tabItems, into an empty
        // label rather than an exception; with three items, index 3 gives "".
        val selectedTabString = tabItems.getOrNull(selectedTabIndex) ?: ""
        Text(text = selectedTabString,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.Gray,
            style = TextStyle(fontSize = TextUnit.Unspecified)
        )

        Spacer(modifier = Modifier.height(10.dp))
        // The value and the unit share one Text but keep separate spans: the value in primaryColor
        // at 17sp, the unit in black_500 at 12sp, with a leading space, so "174" and "Bytes" read
        // as "174 Bytes".
        val text = buildAnnotatedString {
            withStyle(style = SpanStyle(color = primaryColor, fontSize = 17.sp, fontWeight = FontWeight.W400)) {
                 append(usageValue)
            }

            withStyle(style = SpanStyle(color = colorResource(R.color.black_500), fontSize = 12.sp, fontWeight = FontWeight.W400)) {
                append(" ${usageType}")
            }
        }

        // openSans applies to both spans, since neither span sets a font family of its own.
        Text(text = text, modifier = Modifier.padding(horizontal = 16.dp), fontFamily = openSans)
    }
}

@Preview(showBackground = true)
@Composable
fun LineGraphTabBarPreview() {
    // Keeping the index in remembered state lets a tap in the preview recompose it with the new
    // selection.
    val selectedTabIndex = remember { mutableStateOf(0) }
    LineGraphTabBar(
        primaryColor = Color.Red,
        selectedTabIndex = selectedTabIndex.value,
        onTabSelected = { index ->
            selectedTabIndex.value = index
        },
        tabItems = listOf("Minutes","Hours","Days"),
        testTabId = "",
        usageValue = "174",
        usageType = "Bytes",
    )
}
