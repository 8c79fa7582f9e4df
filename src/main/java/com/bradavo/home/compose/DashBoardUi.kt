package com.bradavo.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.bradavo.home.R
import com.bradavo.home.uimodels.DashboardUiModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.BottomView
import com.bradavo.uitoolkit.compose.basic.dashboard.DashBoardNetWorkCard
import com.bradavo.uitoolkit.compose.basic.dashboard.PlaceAndPeopleCardView
import com.bradavo.uitoolkit.compose.basic.dashboard.ThingsCardView
import com.bradavo.uitoolkit.compose.basic.dashboard.DashboardUserProfile

@Composable
fun DashBoardUi(
    primaryColor: Color,
    appLogo: String = "",
    isBradavoDevice: Boolean = true,
    isPeopleVisible: Boolean = true,
    showBandwidth: Boolean = false,
    dashboardUiModel: DashboardUiModel = DashboardUiModel(),
    onProfileClick: () -> Unit = {},
    onNetworkClick: () -> Unit = {},
    onThingsClick: () -> Unit = {},
    onPeopleClick: () -> Unit = {},
    onPlaceClick: () -> Unit = {},
    onNotificationClick: () -> Unit = {},
    downloadUnit: String = "",
    uploadUnit: String = "",
    limitExceeded: String = "",
    download: String = "",
    upload: String = "",
    ping: String = "",
    lastTestRanOn: String = "",
    onFooterClick: (BottomMenuItems) -> Unit  = {},
) {
    // The system bar insets are applied here on the Scaffold, and innerPadding is applied again to
    // the Box below so the content also clears the bottom bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        bottomBar = {
            BottomView(
                isPeopleVisible && isBradavoDevice,
                isBradavoDevice,
                BottomMenuItems.HOME,
                primaryColor = primaryColor,
                onFooterClick
            ) },
        containerColor = Color.White,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(innerPadding)
        ) {

            // Scrolling is applied after the padding, so the 20/15 dp side margins stay fixed
            // while the content scrolls inside them.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, end = 15.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(20.dp))
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    // The receiver scope is passed explicitly so the header content can create
                    // constraint references inside this ConstraintLayout.
                    ConstraintLayoutContent(
                        this,
                        appLogo,
                        isBradavoDevice,
                        primaryColor,
                        dashboardUiModel,
                        onNotificationClick
                    )
                }
                Spacer(Modifier.height(20.dp))
                DashboardUserProfile(
                    welcomeMessage = dashboardUiModel.getWelcomeText(LocalContext.current)
                        .toString(),
                    name = dashboardUiModel.dashboardResponse?.user?.avatarURL.toString(),
                    primaryColor = primaryColor,
                    userImage = stringResource(R.string.user_profile_image),
                    welcomeTxt = stringResource(R.string.welcome_txt),
                    onProfileClick = onProfileClick
                )
                Spacer(Modifier.height(10.dp))

                // The bandwidth text values come from the caller, while the connection state and
                // status text come from the model; they are drawn only when showBandwidth is true.
                DashBoardNetWorkCard(
                    connection = dashboardUiModel.isNetworkConnected(),
                    showBandwidth = showBandwidth,
                    networkStatus = dashboardUiModel.getNetworkStatus(LocalContext.current),
                    myNetwork = stringResource(R.string.my_network),
                    download = download,
                    upload = upload,
                    downLoadUnit = downloadUnit,
                    uploadUnit = uploadUnit,
                    ping = ping,
                    lastTestDate = lastTestRanOn,
                    limitExceeded = limitExceeded,
                    networkCardHome = stringResource(R.string.network_card_home),
                    bandwidthDwValue = stringResource(R.string.bandwidth_dw_value),
                    bandwidthUpValue = stringResource(R.string.bandwidth_up_value),
                    myNetworkArrowCard = stringResource(R.string.my_network_arrow_card),
                    onNetworkCardClick = onNetworkClick
                )

                Spacer(Modifier.height(20.dp))

                ThingsCardView(
                    things = stringResource(R.string.things_v4),
                    itemCount = dashboardUiModel.getConnectedDeviceCount(
                        LocalContext.current
                    ),
                    dashCountText = stringResource(R.string.dash_device_count_text),
                    thingCardArrow = stringResource(R.string.thing_card_arrow),
                    thingCardHome = stringResource(R.string.thing_card_home),
                    onThingsCardClick = onThingsClick
                )
                Spacer(Modifier.height(20.dp))

                // On non-Bradavo devices the whole places and people row is left out, along with its
                // trailing 40 dp spacer, so the things card is the last item.
                if (isBradavoDevice) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only when the device is Bradavo and people are visible does the people
                        // card appear; the places card is then shown on its own and takes the full
                        // row width through its weight.
                        if (isPeopleVisible) {
                            PlaceAndPeopleCardView(
                                title = stringResource(R.string.people_v4),
                                itemCount = dashboardUiModel.dashboardResponse?.peopleList
                                    ?: emptyList(),
                                image = R.drawable.v4_people_graphic,
                                layoutID = if (isPeopleVisible) 4 else 2,
                                dashCountText = stringResource(R.string.dash_people_count_text),
                                placeCardArrow = stringResource(R.string.people_card_arrow),
                                placeCardHome = stringResource(R.string.people_card_home),
                                modifier = Modifier.weight(1f),
                                onPeopleAndPlaceCardClick = onPeopleClick
                            )
                            // This gap exists only between the two cards; when the people card is
                            // hidden, no leading space is left before the places card.
                            Spacer(Modifier.width(10.dp))
                        }
                        PlaceAndPeopleCardView(
                            title = stringResource(R.string.places_v4),
                            itemCount = dashboardUiModel.dashboardResponse?.placeList
                                ?: emptyList(),
                            image = R.drawable.v4_places_graphic,
                            layoutID = if (isPeopleVisible) 4 else 2,
                            dashCountText = stringResource(R.string.dash_place_count_text),
                            placeCardArrow = stringResource(R.string.place_card_arrow),
                            placeCardHome = stringResource(R.string.place_card_home),
                            modifier = Modifier.weight(1f),
                            onPeopleAndPlaceCardClick = onPlaceClick
                        )
                    }
                    Spacer(Modifier.height(40.dp))
                }
            }
        }

    }

}

/**
 * This uses a fixed 360x800 dp phone at 480 dpi with every other argument left at its default, so
 * the network, things and list data are empty.
 */
@Preview(name = "DashBoardPreview", device = "spec:width=360dp,height=800dp,dpi=480", showBackground = true)
@Composable
fun DashBoardPreview() {
    DashBoardUi(primaryColor = colorResource(id = R.color.primary), isPeopleVisible = true)
}

@Preview(name = "DashBoardPreviewNonBradavoDevice", device = "spec:width=360dp,height=800dp,dpi=480", showBackground = true)
@Composable
fun DashBoardPreviewNonBradavoDevice() {
    // This preview sets isBradavoDevice to false, which hides the places and people row and limits
    // the bottom bar to its non-Bradavo items.
    DashBoardUi(primaryColor = colorResource(id = R.color.primary), isBradavoDevice = false)
}
