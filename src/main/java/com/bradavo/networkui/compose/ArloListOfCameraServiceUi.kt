/*
 * Builds a Compose screen for one Arlo account, with a back-only header on top, a Play Store
 * button pinned at the bottom, and the account name and number in the body. A titled camera list
 * follows only when the list is non-empty. The function keeps no state of its own: callers pass
 * every value in and receive back, Play Store and row taps through the three callbacks. Two
 * previews render it with two cameras and, at double font scale, with no cameras.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.LabelWithInfo
import com.bradavo.uitoolkit.compose.basic.PlayStoreButtonWithCaption
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.ArloServiceListItem
import com.bradavo.uitoolkit.compose.basic.mynetwork.ArloServiceListModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.StartIconHeader

/**
 * Renders the Arlo account header, account number and, when present, one clickable row per camera.
 * isBradavoDevice and primaryColor are accepted but not read in this body.
 */
@Composable
fun ArloListOfCameraServiceUi(
    isBradavoDevice: Boolean = false,
    primaryColor: Color = colorResource(com.bradavo.uitoolkit.R.color.primary),
    serviceDisplayName: String,
    serviceKeyName: String,
    accountNumber: String,
    serviceList: List<ArloServiceListModel> = listOf(),
    onBackClick: () -> Unit = {},
    onPlayStoreButtonClicked: () -> Unit = {},
    onServiceRowItemClicked: (ArloServiceListModel) -> Unit = {}
) {
    // windowInsetsPadding keeps the screen clear of the status and navigation bars. The
    // paddingValues handed to the content lambda are applied to the Box, so the body starts below
    // the header and ends above the Play Store bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(id = R.string.my_network_back_lay),
                testIdAddBtn = stringResource(id = R.string.my_network_add_lay),
                onBackClick = onBackClick
            )

        },
        bottomBar = {
            //bottom view button layout
            PlayStoreButtonWithCaption(
                onPlayStoreButtonClicked,
                playStoreButtonId = stringResource(id = R.string.googleplay_img)
            )
        },
        containerColor = Color.White
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color.White)
        ) {
            // Main Layout for content
            Column()
            {

                // The 16dp start padding wraps only the header and the account label. The section
                // title and camera rows sit outside it, so they get no inset from this code.
                Column(modifier = Modifier.padding(start = 16.dp)) {
                    // contentDescriptionName uses the same string resource as the account label
                    // below.
                    StartIconHeader(
                        displayName = serviceDisplayName,
                        keyName = serviceKeyName,
                        boxBgColor = null,
                        contentDescriptionMain = stringResource(id = R.string.arlo_profile_img),
                        contentDescriptionName = stringResource(id = R.string.v4_arlo_account)
                    )
                    LabelWithInfo(
                        label = stringResource(id = R.string.v4_arlo_account),
                        testIdForLabel = stringResource(id = R.string.account_num_txt),
                        description = accountNumber,
                        testIdForInfo = stringResource(id = R.string.account_num_value_txt)
                    )
                }

                //Service List Section title layout
                if (serviceList.isNotEmpty()) {
                    // The title and the rows sit inside the isNotEmpty check, so an empty list
                    // renders neither and leaves only the account block.
                    SectionBreakTitle(
                        stringResource(id = R.string.v5_arlo_),
                        contentDescription = stringResource(id = R.string.camera_list_txt),
                    )

                    //Service List layout
                    Column() {
                        // A plain Column composes every row at once. Each row's test id is the
                        // resource string plus its zero-based position, so the second camera ends
                        // in 1, and reordering the list changes the ids. The click lambda captures
                        // its own item, so the callback receives the model of the tapped row.
                        serviceList.forEachIndexed { index, item ->
                            ArloServiceListItem(
                                serviceItem = item,
                                onClick = { onServiceRowItemClicked(item) },
                                testId = stringResource(id = R.string.arlo_list_item) + index,
                                subTitleId = stringResource(id = R.string.sub_name_txt),
                                titleId = stringResource(id = R.string.name_txt),
                                statusIconId = stringResource(id = R.string.battery_status_img)
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Previews the populated case: two cameras with different names, plans and battery text but the
 * same modelId.
 */
@Preview
@Composable
fun ArloServiceDetailUIPreview() {
    ArloListOfCameraServiceUi(
        isBradavoDevice = true,
        serviceDisplayName = "Arlo",
        serviceKeyName = "arlo",
        accountNumber = "435245",
        serviceList = listOf(
            ArloServiceListModel(
                deviceName = "Pro4 Famil",
                planId = "Arlo-Smart-Premier",
                battery = "Low",
                modelId = "KL343q"
            ),
            ArloServiceListModel(
                deviceName = "Doorbell",
                planId = "Arlo-Smart-Elite",
                battery = "Medium",
                modelId = "KL343q"
            )
        )
    )
}


/**
 * fontScale 2.0 shows how the header, account number and bottom button cope with doubled text. The
 * empty list means the camera section is not drawn here.
 */
@Preview(fontScale = 2.0f)
@Composable
fun ArloServiceDetailUIPreviewFontScale() {
    ArloListOfCameraServiceUi(
        isBradavoDevice = true,
        serviceDisplayName = "Arlo",
        serviceKeyName = "arlo",
        accountNumber = "234252 235",
        serviceList = listOf()
    )
}
