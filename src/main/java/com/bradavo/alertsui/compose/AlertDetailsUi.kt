/*
 * Renders a full-screen alert detail page in Jetpack Compose. A Scaffold holds a logo header in
 * its top bar, a delete button in its bottom bar, and a scrolling body between them. The body
 * shows the alert header, then one equipment section per entry in additionalInfo, then an
 * add-to-trust-list button only when the alert allows it. Every user action leaves through a
 * callback parameter, and the screen keeps no state of its own beyond the scroll position. A
 * preview function builds the screen from sample alert data.
 */
package com.bradavo.alertsui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.alertsui.R
import com.bradavo.uitoolkit.compose.basic.AlertDetailHeaderView
import com.bradavo.uitoolkit.compose.basic.DeleteButton
import com.bradavo.uitoolkit.compose.basic.HeaderLayoutWithLogo
import com.bradavo.uitoolkit.compose.basic.mynetwork.PrimaryBorderButtonWithIcon
import com.bradavo.uitoolkit.compose.basic.mynetwork.satThings.EquipmentDetailsListView
import com.bradavo.uitoolkit.compose.models.AlertDetailModel
import com.bradavo.uitoolkit.compose.models.RouterInfo

/**
 * All callbacks default to no-ops except onPromoClick, which callers must supply. The required
 * alert drives both the header content and whether the trust-list button appears.
 */
@Composable
fun AlertDetailsUi(
    primaryColor: Color,
    appLogo: String = "",
    isBradavoDevice: Boolean = true,
    alert: AlertDetailModel,
    additionalInfo: List<RouterInfo> = listOf(),
    onBackClick: () -> Unit = {},
    onAlertDelete: () -> Unit = {},
    onAddToTrustList: () -> Unit = {},
    onPromoClick: (promoLink: String) -> Unit,
) {

    // System bar insets are applied to the Scaffold itself, so both bars sit clear of the status
    // and navigation bars. The innerPadding passed below then keeps the body from running under
    // either bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                HeaderLayoutWithLogo(
                    appLogo,
                    stringResource(id = R.string.alerts_details_title_back_img),
                    onBackClick = onBackClick,
                )
                Spacer(
                    modifier = Modifier.height(10.dp)
                )
            }
        },
        bottomBar = {
            Box(modifier = Modifier.padding(18.dp, 5.dp, 18.dp, 35.dp)) {
                // The third argument is passed by position and is the click handler. It wraps
                // onAlertDelete in a lambda, so the callback is called only when the button is
                // clicked.
                DeleteButton(
                    label = stringResource(id = R.string.delete_small),
                    deleteIconTestId = stringResource(id = R.string.delete_notification_txt),
                    { onAlertDelete() },
                )
            }
        },
        containerColor = Color.White
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(Color.White)
        ) {
            // Only this column scrolls. The header and the delete button stay fixed because they
            // live in the Scaffold's bar slots.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // Every argument here is positional, so their order must match the parameter order
                // AlertDetailHeaderView declares. Reordering these string lookups would silently
                // swap the texts.
                AlertDetailHeaderView(
                    primaryColor,
                    alert,
                    onPromoClick,
                    stringResource(id = R.string.type),
                    stringResource(id = R.string.alerts_details_img),
                    stringResource(id = R.string.sub_type),
                    stringResource(id = R.string.alerts_details_description_txt),
                    stringResource(id = R.string.alerts_details_sub_description_txt),
                    stringResource(id = R.string.alerts_promo_click),
                    stringResource(id = R.string.promo_img),
                    )

                // With an empty list, which is the default, no equipment sections are drawn. With
                // three entries, three sections stack in list order under the header.
                additionalInfo.forEach {
                    EquipmentDetailsListView(
                        routerInfo =  it,
                        stringResource(id = R.string.alerts_details_name_txt),
                        stringResource(id = R.string.alerts_details_description_txt),
                    )
                }
                // When canAddToTrustedList is false, no button is drawn, so onAddToTrustList
                // cannot fire from this screen.
                if (alert.canAddToTrustedList) {
                    // The padding is 35dp above and 5dp below, which mirrors the bottom bar's 5dp
                    // top and 35dp bottom padding.
                    Box(modifier = Modifier.padding(18.dp, 35.dp, 18.dp, 5.dp)) {
                        PrimaryBorderButtonWithIcon(
                            primaryColor = primaryColor,
                            icon = R.drawable.v5_add_primary,
                            label = stringResource(id = R.string.add_trust_list),
                            testButtonId = stringResource(id = R.string.alerts_details_add_to_trust_lay),
                            onClick = { onAddToTrustList() }
                        )
                    }
                }
            }
        }
    }
}


/**
 * showBackground draws a background behind the preview so the white layout is visible.
 */
@Preview(
    name = "Parental Alerts",
    showBackground = true,
)
@Composable
fun AlertDetailsUiPreview() {
    // The third argument is passed by position and binds to isBradavoDevice. Because additionalInfo
    // is left at its default, this preview shows no equipment list.
    AlertDetailsUi(
        primaryColor = colorResource(id = R.color.primary),
        appLogo = "",
        false,
        AlertDetailModel(
            com.bradavo.uitoolkit.R.drawable.wifi_connect_icon,
            "Parental Alerts",
            "Application",
            "Application Application Application Application Application Application Application Application Application ",
            "Ajlasdjklaskljd aslkdjaksjldj alskjdasklj saldkjasld asldj",
            "http://adsd.asd",
            "hdhdhhdh",
        ),
        onPromoClick = {}
    )
}
