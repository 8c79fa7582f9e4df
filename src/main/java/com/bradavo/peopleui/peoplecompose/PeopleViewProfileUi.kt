/*
 * Builds a Compose profile screen: a Scaffold whose top bar holds a header with back and edit
 * actions, above a white LazyColumn whose items come from peopleViewProfileUiLazyContent. The
 * screen keeps little state of its own, just a remembered UsageApp list and a switch flag taken
 * from the model's blocked state. Everything else, including the selected tab, arrives as
 * parameters and leaves through callbacks. getTabs supplies tab labels, and a preview renders the
 * screen with a default model.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleuimodel.PeopleDetailUiModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkHeader
import com.bradavo.uitoolkit.compose.basic.people.UsageApp
import com.bradavo.uitoolkit.compose.models.Stations
import kotlin.jvm.internal.Ref

@Composable
fun PeopleViewProfileUi(
    peopleDetailUiModel: PeopleDetailUiModel,
    primaryColor: Color,
    isUsageDetails: Boolean = false,
    selectedTab: Int = 0,
    userInfo: List<Stations>,
    thingCount: Int,
    onProfileClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onEditeClick: () -> Unit = {},
    onThingClick: (Stations) -> Unit = {},
    onTabSelected: (Int) -> Unit = {},
    onRestrictionsClick: () -> Unit = {},
    onTimeLimitClick: () -> Unit = {},
    onSwitchToggle: (Boolean) -> Unit = {}
) {
    // The switch starts checked when the profile is not blocked, so isBlocked = false gives
    // element = true. The Ref is built on each recomposition rather than remembered, so its
    // starting value always follows the current model.
    val switchChecked =
        Ref.BooleanRef().apply { element = !peopleDetailUiModel.profileListWithAvatar.isBlocked }
    // Kept across recompositions and starting empty; this list is handed only to the lazy content
    // helper.
    val speedtestList = remember { mutableStateOf(emptyList<UsageApp>()) }
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Box(contentAlignment = Alignment.TopStart) {
                // Three string resources followed by the back and edit callbacks, passed
                // positionally, so they must stay in the order the header takes them.
                ShareNetworkHeader(
                    stringResource(R.string.people_edit_v4),
                    stringResource(R.string.header_back_img),
                    stringResource(R.string.edit_btn),
                    onBackClick,
                    onEditeClick
                )
            }
        },
        containerColor = Color.White
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color.White), verticalArrangement = Arrangement.Top
        ) {
            // The helper returns a lambda that invoke(this) runs on the column's LazyListScope.
            // All arguments except onThingClick are positional, so their order must match the
            // helper's parameter list.
            peopleViewProfileUiLazyContent(
                thingCount,
                peopleDetailUiModel,
                primaryColor,
                onProfileClick,
                isUsageDetails,
                selectedTab,
                onTabSelected,
                speedtestList,
                switchChecked,
                onSwitchToggle,
                onTimeLimitClick,
                onRestrictionsClick,
                userInfo,
                onThingClick = onThingClick
            ).invoke(this)
        }
    }

}


/**
 * Must be called during composition because stringResource is composable. Returns three resource
 * labels when showTabs is true and an empty list otherwise.
 */
@Composable
internal fun getTabs(showTabs: Boolean): List<String> {
    return if (showTabs) {
        listOf(
            stringResource(R.string.f_day),
            stringResource(R.string.f_week),
            stringResource(R.string.f_month)
        )
    } else {
        emptyList()
    }
}


@Preview(
    showBackground = true,
    showSystemUi = true,
    device = Devices.PHONE
)
@Composable
fun PeopleViewProfileUiPreview() {
    // Renders with a default model, an empty userInfo list, thingCount 4, usage details on and tab
    // 0 selected.
    PeopleViewProfileUi(
        peopleDetailUiModel = PeopleDetailUiModel(),
        primaryColor = Color.Blue,
        thingCount = 4,
        isUsageDetails = true,
        selectedTab = 0,
        onBackClick = {},
        onRestrictionsClick = {},
        onTimeLimitClick = {},
        userInfo = emptyList()
    )
}
