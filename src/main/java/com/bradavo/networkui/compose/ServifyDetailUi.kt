/*
 * Builds a Compose detail screen for a Servify plan from plain strings and a claim list. Its only
 * state is a scroll position. ServifyDetailUi puts a header with a back action on top and a bottom
 * bar with Play Store and portal buttons below. Between them, a logo stays fixed while the plan
 * details and recent claims scroll beneath it. All three click handlers go straight to the toolkit
 * composables, so the caller decides what each click does. The two previews render the screen with
 * and without a cancellation date and claims.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.BottomViewServify
import com.bradavo.uitoolkit.compose.basic.CenteredTextServify
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.LabelWithInfo
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.ServifyClaimListModel
import com.bradavo.uitoolkit.compose.basic.ServifyListItem
import com.bradavo.uitoolkit.compose.basic.mynetwork.ServifyLogo

/**
 * isBradavoDevice is accepted, but nothing in the layout reads it, so changing it does not alter
 * what is drawn.
 */
@Composable
fun ServifyDetailUi(


    isBradavoDevice: Boolean = false,
    primaryColor: Color = colorResource(id = com.bradavo.uitoolkit.R.color.primary),
    planDescription: String,
    planCoverageEndDate: String,
    servifyClaimList: List<ServifyClaimListModel> = emptyList(),
    onBackClick: () -> Unit = {},
    onPlayStoreButtonClicked: () -> Unit = {},
    onServifyPortalButtonClicked: () -> Unit = {},
) {
    // Scaffold reserves room for topBar and bottomBar and hands it to the content as innerPadding.
    // The system-bar insets are applied on the Scaffold itself, so the header and the bottom
    // buttons sit clear of the status and navigation bars.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(
                WindowInsets.systemBars
            ),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(R.string.my_network_back_lay),
                testIdAddBtn = stringResource(R.string.my_network_add_lay),
                onBackClick = onBackClick,
            )
        },
        bottomBar = {
            BottomViewServify(
                primaryColor = primaryColor,
                playStoreButtonClicked = onPlayStoreButtonClicked,
                servifyPortalClicked = onServifyPortalButtonClicked,
            )
        },
        containerColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.White),
            ) {
                // This Column stacks a non-scrolling block above a scrolling one, which keeps the
                // logo in place while everything under it moves.
                Column {
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                    ) {
                        // The logo gets the same 16 dp side padding as the other blocks, then a 25
                        // dp gap before the scrolling area starts.
                        ServifyLogo()

                        Spacer(modifier = Modifier.height(25.dp))
                    }
                    // rememberScrollState keeps the scroll offset across recompositions, for
                    // example when a new claim list arrives, instead of jumping back to the top.
                    val scrollState = rememberScrollState()
                    // fillMaxSize inside the padded Box bounds this Column to the height left
                    // under the logo. verticalScroll then scrolls the content within that height
                    // rather than letting it run past the bottom bar.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(start = 16.dp, end = 16.dp)
                            ) {
                                LabelWithInfo(
                                    label = stringResource(R.string.servify_current),
                                    description = planDescription,
                                )
                            }

                            // The cancellation line and its 15 dp gap appear only when
                            // planCoverageEndDate is non-empty. The date is inserted into the
                            // servify_cancelled_on string resource. When the date is empty, as in
                            // the font-scale preview, both are dropped.
                            if (planCoverageEndDate.isNotEmpty()) {
                                Spacer(modifier = Modifier.height(15.dp))  // Add space above the text

                                CenteredTextServify(
                                    description = stringResource(R.string.servify_cancelled_on, planCoverageEndDate)
                                )
                            }
                        }

                        // An 18 dp gap separates the plan block from the recent claims heading.
                        // The heading is drawn even when servifyClaimList is empty.
                        Spacer(modifier = Modifier.height(18.dp))
                        SectionBreakTitle(stringResource(R.string.recent_claims), "")
                        Column(
                            modifier = Modifier
                                .padding(start = 16.dp, end = 16.dp)
                        ){
                            // Each claim becomes one ServifyListItem, in list order. The default
                            // empty list renders nothing here, leaving only the heading.
                            servifyClaimList.forEach {
                                ServifyListItem(it)
                            }
                        }
                    }

                }
            }
        }
    )
}

/**
 * Renders on a Pixel 7 Pro profile with a cancellation date and two identical claims, so both
 * optional parts of the body are drawn.
 */
@Preview(device = Devices.PIXEL_7_PRO, showBackground = true)
@Composable
fun ServifyUiPreview(){
    ServifyDetailUi(
        isBradavoDevice = true,
        planDescription = "Servify care platinum",
        planCoverageEndDate = "12/10/24",
        servifyClaimList = listOf(
            ServifyClaimListModel(
                deviceName = "Onelink Battery Operated Monoxide Detector 1039102",
                claimStatusDetail = "Reimbursement request raised",
                dateCreated = "june 2 2024",
                claimId = "12345",
            ),
            ServifyClaimListModel(
                deviceName = "Onelink Battery Operated Monoxide Detector 1039102",
                claimStatusDetail = "Reimbursement request raised",
                dateCreated = "june 2 2024",
                claimId = "12345",
            )
        )
    )
}

/**
 * Two previews of a bare screen: one at font scale 1.5 to check how larger text fits, one on a
 * Pixel 7 Pro. With an empty date and the default empty list, only the logo, plan label, heading
 * and bars show.
 */
@Preview(name = "font scale 1.5", fontScale = 1.5f, showBackground = true)
@Preview(device = Devices.PIXEL_7_PRO, showBackground = true)
@Composable
fun ServifyDetailUIPreviewFontScale(){
    ServifyDetailUi(
        isBradavoDevice = true,
        planDescription = "Servify care platinum",
        planCoverageEndDate = ""
    )
}
