/*
 * Renders the usage section of a lazy-list item. It emits a 16dp spacer and then, only when
 * parental control is on, a titled section with a tab bar showing total minutes and, for some
 * tabs, a bar chart. The caller owns the selected tab. The tab bar reports taps through a
 * remembered TabSelectedHandler that wraps onTabSelected. The chart reads the current value of
 * speedtestList, so replacing that list redraws the chart.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.PeopleDetailUiModel
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.people.GraphTabBar
import com.bradavo.uitoolkit.compose.basic.people.PeopleDetailsBarChart
import com.bradavo.uitoolkit.compose.basic.people.UsageApp

// Usage section of the profile list; only shown when parental control is on.
internal class PeopleProfileDetailsItem(
    private val peopleDetailUiModel: PeopleDetailUiModel,
    private val isUsageDetails: Boolean,
    private val primaryColor: Color,
    private val selectedTab: Int,
    private val onTabSelected: (Int) -> Unit,
    private val speedtestList: MutableState<List<UsageApp>>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        run {
            Spacer(modifier = Modifier.height(16.dp))
            if (peopleDetailUiModel.isParentalControl) {
                val title = stringResource(id = R.string.top_apps)
                val topAppsTxt = stringResource(id = R.string.top_app_txt)
                SectionBreakTitle(title, topAppsTxt)
                Spacer(Modifier.height(26.dp))
                val tabs = getTabs(isUsageDetails)
                val graphDetails = stringResource(id = R.string.people_details_graph)
                val totalDuration = peopleDetailUiModel.totalMinutes
                val totalDurationText = stringResource(id = R.string.people_details_tu_txt)
                // remember keyed on onTabSelected keeps one handler instance across recompositions
                // and builds a new one only when the callback itself changes, so GraphTabBar
                // receives a stable listener.
                GraphTabBar(
                    primaryColor,
                    selectedTab,
                    remember(onTabSelected) { TabSelectedHandler(onTabSelected) },
                    graphDetails,
                    tabs,
                    totalDuration,
                    totalDurationText
                )
                // Only indexes 0, 1 and 2 draw the chart; for example, selectedTab 3 or -1 leaves
                // nothing below the tab bar.
                if (selectedTab >= 0 && selectedTab < 3) {
                    // Reading speedtestList.value inside composition subscribes this item to that
                    // state.
                    PeopleDetailsBarChart(speedtestList.value, peopleDetailUiModel.durationList, stringResource(id = R.string.people_details_bar_chart))
                }
            }
        }
    }
}
