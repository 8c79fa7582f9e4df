/*
 * Draws a tab strip with a caption and a minutes count beneath it. The selected index drives both
 * the tab highlight and the caption wording. Taps go out through onTabSelected, so the caller
 * holds the selection and must pass the new index back in. The preview closes that loop with local
 * remembered state.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.security.NetworkSecurityCustomTab

@Composable
fun GraphTabBar(
    primaryColor: Color = colorResource(R.color.primary),
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    testTabId: String,
    tabItems: List<String> = listOf(),
    minutes: Int,
    minutesTestId: String
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The tab strip gets the caller's onTabSelected as its onClick, so nothing changes here
        // until the caller supplies an updated selectedTabIndex.
        NetworkSecurityCustomTab(primaryColor, selectedTabIndex, tabItems, onClick = onTabSelected)
        Spacer(modifier = Modifier.height(8.dp))
        // Index 0, and any index outside 0..2 such as 3 or -1, falls back to the today caption.
        val text = when (selectedTabIndex) {
            0 -> stringResource(R.string.people_today)
            1 -> stringResource(R.string.this_week)
            2 -> stringResource(R.string.this_month)
            else -> stringResource(R.string.people_today)
        }
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.Gray,
            style = TextStyle()
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The number is drawn in primaryColor, followed by a space, and the unit label is drawn in
        // gray. For example, minutes = 45 gives "45 " followed by the label. Both parts sit in one
        // Text, so they share its 16sp size.
        val annotatedText = buildAnnotatedString {
            withStyle(SpanStyle(color = primaryColor)) {
                append("$minutes ")
            }
            withStyle(SpanStyle(color = Color.Gray)) {
                append(stringResource(R.string.wfbh_mins))
            }
        }
        // The test tag is set through semantics so UI tests can find this minutes line by
        // minutesTestId.
        Text(
            text = annotatedText,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .semantics { testTag = minutesTestId },
            style = TextStyle(fontSize = 16.sp)
        )
    }
}


@Preview(showBackground = true)
@Composable
fun TabViewWithDynamicTextPreview() {
    // The remembered index is fed back into GraphTabBar, so tapping a tab in the preview switches
    // the caption.
    var selectedTabIndex by remember { mutableStateOf(0) } // Track selected tab
    val tabs = listOf("Day", "Week", "Month")
    GraphTabBar(
        selectedTabIndex = selectedTabIndex,
        onTabSelected = { selectedTabIndex = it },
        testTabId = "",
        tabItems = tabs,
        minutes = 45,
        minutesTestId = ""
    )
}
