/*
 * Builds a person's profile screen as a LazyListScope lambda that the caller hands to a lazy list.
 * The parameters are only captured here, and nothing runs until the lazy list invokes the lambda
 * and composes each item. Items come in a fixed order: header, details with usage tabs, switch,
 * time limit, an optional restrictions row, then an optional things section.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.PeopleDetailUiModel
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.people.PeopleDetailForTimeRestriction
import com.bradavo.uitoolkit.compose.basic.people.PeopleListWithCancelIconFromStation
import com.bradavo.uitoolkit.compose.basic.people.UsageApp
import com.bradavo.uitoolkit.compose.models.Stations

import kotlin.jvm.internal.Ref

/**
 * All state comes from the caller. speedtestList and switchChecked pass through to child items
 * unchanged, and switchChecked is a plain Ref.BooleanRef holder, not Compose state.
 */
internal fun peopleViewProfileUiLazyContent(
    thingCount: Int,
    peopleDetailUiModel: PeopleDetailUiModel,
    primaryColor: Color,
    onProfileClick: () -> Unit,
    isUsageDetails: Boolean,
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    speedtestList: MutableState<List<UsageApp>>,
    switchChecked: Ref.BooleanRef,
    onSwitchToggle: (Boolean) -> Unit,
    onTimeLimitClick: () -> Unit,
    onRestrictionsClick: () -> Unit,
    userInfo: List<Stations>,
    onThingClick: (Stations) -> Unit
): LazyListScope.() -> Unit {
    return {
        // The helper returns an item-scope lambda, which is applied to this item's scope straight
        // away.
        item { PeopleProfileHeaderItem(peopleDetailUiModel, primaryColor, onProfileClick)(this) }
        item {
            PeopleProfileDetailsItem(
                peopleDetailUiModel,
                isUsageDetails,
                primaryColor,
                selectedTab,
                onTabSelected,
                speedtestList
            )(this)
        }
        item {
            // with makes the returned lambda the receiver, so invoke() runs it against the current
            // item scope, just as passing this would.
            with(PeopleViewSwitchItem(
                switchChecked,
                onSwitchToggle
            )) { invoke() }
        }
        item { with(TimeLimitItem(peopleDetailUiModel, onTimeLimitClick)) { invoke() } }
        item {
            // The item is always added, but it composes nothing when isParentalControl is false.
            if (peopleDetailUiModel.isParentalControl) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, end = 4.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    PeopleDetailForTimeRestriction(
                        stringResource(R.string.restrictions),
                        stringResource(R.string.view_restrictions),
                        stringResource(R.string.people_detail_option_click),
                        onRestrictionsClick,
                        stringResource(R.string.people_edit_controls_name_txt),
                        stringResource(R.string.people_edit_controls_status_txt),
                        stringResource(R.string.people_edit_controls_arrow_img)
                    )
                }
            }
        }
        // Only thingCount decides this section, not userInfo's size. With thingCount 3 the title
        // ends in " (3)", and with 0 the whole section is left out even if userInfo has entries.
        if (thingCount > 0) {
            item {
                SectionBreakTitle(
                    stringResource(R.string.things_v4) + " ($thingCount)",
                    stringResource(R.string.thing_txt)
                )
                // Every station renders inside this one lazy item, so all rows are composed
                // together rather than one at a time. Both click callbacks forward the same
                // station.
                userInfo.forEach { item ->
                    PeopleListWithCancelIconFromStation(
                        item,
                        true,
                        true,
                        stringResource(R.string.people_detail_thing_click),
                        stringResource(R.string.people_edit_devices_name_txt),
                        stringResource(R.string.people_edit_devices_img),
                        stringResource(R.string.arrow),
                        { onThingClick(item) },
                        { onThingClick(item) })
                    // The spacer and divider follow every row, including the last one.
                    Spacer(modifier = Modifier.height(8.dp))
                    CustomDivider()
                }
            }
        }
    }
}
