/*
 * Renders a tab row for a network security graph, a gray caption naming the selected date range,
 * and a row of three colored counts for viruses, intrusions and threats. The caller owns the
 * selected index: NetworkSecurityGraphTabBar only reads selectedTabIndex and passes onTabSelected
 * on as the tab's onClick, so the highlighted tab and caption change only when the caller updates
 * its own state. TypeCountsWithText draws each count, and the preview wires a remembered state
 * into that loop.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.res.stringResource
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
fun NetworkSecurityGraphTabBar(
    primaryColor: Color,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    tabItems: List<String> = emptyList(),
    virusCount: Int,
    intrusionCount: Int,
    threatCount: Int
) {
    Column(Modifier, Arrangement.Top, Alignment.Start) {
        NetworkSecurityCustomTab(
            primaryColor,
            selectedTabIndex,
            tabItems,
            onClick = onTabSelected
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Index 0 shows the this-week text and 1 the this-month text; any other value, including a
        // negative index or a third tab, falls back to this-week.
        val graphDateRangeText = when (selectedTabIndex) {
            0 -> {
                stringResource(R.string.this_week)
            }
            1 -> {
                stringResource(R.string.this_month)
            }
            else -> {
                stringResource(R.string.this_week)
            }
        }
        // An unspecified font size lets the size come from the inherited text style rather than
        // fixing one here.
        Text(
            text = graphDateRangeText,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.Gray,
            style = TextStyle(fontSize = TextUnit.Unspecified)
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The order is fixed as viruses, intrusions, threats, and each entry adds its own 16dp
        // start padding, so spacing comes from the entries rather than the row.
        Row(Modifier,Arrangement.Start, Alignment.Top){
            TypeCountsWithText(
                text1 = stringResource(R.string.viruses_lowercase),
                apiCount = virusCount,
                primaryColor = primaryColor
            )
            TypeCountsWithText(
                text1 = stringResource(R.string.intrusions_lowercase),
                apiCount = intrusionCount,
                primaryColor = primaryColor
            )
            TypeCountsWithText(
                text1 = stringResource(R.string.threats_lowercase),
                apiCount = threatCount,
                primaryColor = primaryColor
            )
        }
    }

}

/**
 * Builds one string from two styled spans. For apiCount 5 it shows "5 " at 17sp in primaryColor,
 * then text1 at 12sp in the black_600 color. The trailing space inside the first span is what
 * separates the number from the label. The W400 weight and openSans family in the outer style
 * apply to both spans.
 */
@Composable
fun TypeCountsWithText(text1: String, apiCount: Int, primaryColor: Color) {
    Text(
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = primaryColor,
                    fontSize = 17.sp
                )
            ) {
                append("$apiCount ")
            }
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.black_600),
                    fontSize = 12.sp
                )
            ) {
                append(text1)
            }

        },
        modifier = Modifier.padding(start = 16.dp),
        style = TextStyle(
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
    )
}

@Preview
@Composable
fun NetworkSecurityGraphTabBarPreview(){
    // remember keeps the index across recompositions, so a tab click in an interactive preview
    // writes through onTabSelected and redraws with the new selection.
    val selectedIndex = remember {
        mutableStateOf(0)
    }
NetworkSecurityGraphTabBar(
    primaryColor = colorResource(R.color.primary),
    selectedTabIndex = selectedIndex.value,
    onTabSelected = { selectedIndex.value = it },
    tabItems = listOf("Week","Month"),
    virusCount = 0,
    intrusionCount = 0,
    threatCount = 0
)
}
