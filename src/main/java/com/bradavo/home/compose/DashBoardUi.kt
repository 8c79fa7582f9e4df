/*
 * Renders the home dashboard screen as one scrolling column inside a Scaffold whose bottom bar is
 * the shared footer with the home item selected. DashBoardUi reads everything it shows from its
 * parameters and from DashboardUiModel, keeps no state of its own apart from the remembered scroll
 * position, and hands every tap back through the callback lambdas. The header is built in
 * ConstraintLayoutContent, which runs inside the ConstraintLayout scope passed to it. The profile,
 * network, things and places/people cards follow in a fixed top-to-bottom order. The
 * isBradavoDevice flag gates the notification bell and the people and places row and is also
 * passed to the footer, while isPeopleVisible takes effect only together with it.
 */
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.bradavo.home.R
import com.bradavo.home.uimodels.DashboardUiModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.BottomView
import com.bradavo.uitoolkit.compose.basic.dashboard.DashBoardNetWorkCard
import com.bradavo.uitoolkit.compose.basic.dashboard.PlaceAndPeopleCardView
import com.bradavo.uitoolkit.compose.basic.dashboard.ThingsCardView
import com.bradavo.uitoolkit.compose.basic.dashboard.DashboardUserProfile
import com.bradavo.uitoolkit.compose.basic.dashboard.NotificationBellWithBadge

/**
 * Every parameter except primaryColor has a default, so callers and previews pass only what they
 * change. The bandwidth strings and units go to the network card exactly as given, with no
 * formatting here.
 */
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
    // The system bar insets are applied once on the Scaffold, and the innerPadding it hands to the
    // content lambda is applied on the Box below, so the scrolling column stops above the bottom
    // bar. BottomView's first flag is true only when people are visible and the device is Bradavo;
    // for example isPeopleVisible = true with isBradavoDevice = false passes false, false.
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

            // Horizontal padding is uneven, 20 dp at the start and 15 dp at the end. Because
            // padding comes before verticalScroll, the padding stays fixed and only the content
            // inside it scrolls, with the position kept across recompositions by
            // rememberScrollState.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, end = 15.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(20.dp))
                // The header helper is a plain function rather than an extension, so the
                // ConstraintLayout receiver is passed as this and re-entered there with
                // with(scope), which gives it access to createRefs and constrainAs.
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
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
                // The welcome text, and the network status and device count below, are all built
                // from LocalContext.current read during composition. If the response, the user or
                // avatarURL is null, toString on the null result gives the text "null" rather than
                // a missing value.
                DashboardUserProfile(
                    label = dashboardUiModel.getWelcomeText(LocalContext.current)
                        .toString(),
                    avatarUrl = dashboardUiModel.dashboardResponse?.user?.avatarURL.toString(),
                    primaryColor = primaryColor,
                    testId = stringResource(R.string.user_profile_image),
                    testIdForUsername = stringResource(R.string.welcome_txt),
                    onProfileClick = onProfileClick
                )
                Spacer(Modifier.height(10.dp))

                // Connection state and the status line come from the model, while the bandwidth
                // figures and units come straight from the caller's strings. The test ids are
                // string resources looked up during composition, like the labels.
                DashBoardNetWorkCard(
                    isNetworkConnected = dashboardUiModel.isNetworkConnected(),
                    showBandwidth = showBandwidth,
                    status = dashboardUiModel.getNetworkStatus(LocalContext.current),
                    myNetworkLabel = stringResource(R.string.my_network),
                    downloadLabel = download,
                    uploadLabel = upload,
                    downloadUnit = downloadUnit,
                    uploadUnit = uploadUnit,
                    pingLabel = ping,
                    lastTestRanOn = lastTestRanOn,
                    limitExceeded = limitExceeded,
                    myNetworkTestId = stringResource(R.string.network_card_home),
                    bandwidthDownloadTestId = stringResource(R.string.bandwidth_dw_value),
                    bandwidthUploadTestId = stringResource(R.string.bandwidth_up_value),
                    cardNetworkArrow = stringResource(R.string.my_network_arrow_card),
                    onClick = onNetworkClick
                )

                Spacer(Modifier.height(20.dp))

                ThingsCardView(
                    label = stringResource(R.string.things_v4),
                    text = dashboardUiModel.getConnectedDeviceCount(
                        LocalContext.current
                    ),
                    thingsCountTestId = stringResource(R.string.dash_device_count_text),
                    thingArrow = stringResource(R.string.thing_card_arrow),
                    dashboardThingsCard = stringResource(R.string.thing_card_home),
                    onClick = onThingsClick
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
                            // This call sits inside the isPeopleVisible branch, so its itemCount
                            // condition is always true here and it always gets 4. A null response
                            // or null peopleList gives an empty list, and filterNotNull drops any
                            // null entries.
                            PlaceAndPeopleCardView(
                                title = stringResource(R.string.people_v4),
                                items = dashboardUiModel.dashboardResponse?.peopleList?.filterNotNull()
                                    ?: emptyList(),
                                imageResource = R.drawable.v4_people_graphic,
                                itemCount = if (isPeopleVisible) 4 else 2,
                                placeCount = stringResource(R.string.dash_people_count_text),
                                cardArrowText = stringResource(R.string.people_card_arrow),
                                dashboardPeopleAndPlaceTestId = stringResource(R.string.people_card_home),
                                modifier = Modifier.weight(1f),
                                onClick = onPeopleClick
                            )
                            // Both cards carry weight(1f), so after this 10 dp gap they split the
                            // rest of the row equally. On a 360 dp window with no side insets that
                            // is 360 − 35 − 10 = 315 dp, or 157.5 dp each.
                            Spacer(Modifier.width(10.dp))
                        }
                        // When the people card is shown alongside, this places card gets itemCount
                        // 4, and when it stands alone it gets 2. Its list is built the same way as
                        // the people list and is empty when the response or placeList is null.
                        PlaceAndPeopleCardView(
                            title = stringResource(R.string.places_v4),
                            items = dashboardUiModel.dashboardResponse?.placeList?.filterNotNull()
                                ?: emptyList(),
                            imageResource = R.drawable.v4_places_graphic,
                            itemCount = if (isPeopleVisible) 4 else 2,
                            placeCount = stringResource(R.string.dash_place_count_text),
                            cardArrowText = stringResource(R.string.place_card_arrow),
                            dashboardPeopleAndPlaceTestId = stringResource(R.string.place_card_home),
                            modifier = Modifier.weight(1f),
                            onClick = onPlaceClick
                        )
                    }
                    Spacer(Modifier.height(40.dp))
                }
            }
        }

    }

}

/**
 * Dashboard header: the app logo in the middle and, for Bradavo devices, the notification bell
 * with the unread count at the end.
 */
@Composable
private fun ConstraintLayoutContent(
    scope: ConstraintLayoutScope,
    appLogo: String,
    isBradavoDevice: Boolean,
    primaryColor: Color,
    dashboardUiModel: DashboardUiModel,
    onNotificationClick: () -> Unit
) = with(scope) {
    val (logo, notification) = createRefs()
    // The logo is loaded from appLogo through Coil. The bundled provider_logo drawable is shown
    // while the request is pending and again if it fails, and ContentScale.Fit keeps the whole
    // image inside the 40 dp height.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(appLogo).build(),
        contentDescription = "",
        modifier = Modifier
            .height(40.dp)
            .constrainAs(logo, FirstMenuItemConstraints),
        placeholder = painterResource(id = R.drawable.provider_logo),
        error = painterResource(id = R.drawable.provider_logo),
        contentScale = ContentScale.Fit
    )
    if (isBradavoDevice) {
        Box(modifier = Modifier.constrainAs(notification, EndTopBottomConstraints)) {
            // When the response or notifUnreadCount is null, the badge receives 0 as its count.
            NotificationBellWithBadge(
                primaryColor = primaryColor,
                notificationCount = dashboardUiModel.dashboardResponse?.notifUnreadCount ?: 0,
                notificationIconTestId = stringResource(R.string.notification_Image),
                notificationCountTestId = stringResource(R.string.notification_Image_count),
                onClick = NotificationClickHandler(onNotificationClick)
            )
        }
    }
}

/**
 * Renders the dashboard at 360 by 800 dp and 480 dpi with the default DashboardUiModel() and empty
 * strings for every bandwidth field. Passing isPeopleVisible = true repeats the default, so this
 * preview shows the Bradavo layout with both cards.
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
