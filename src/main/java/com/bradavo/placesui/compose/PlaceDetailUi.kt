/*
 * Builds a scrollable place-detail screen from caller-supplied data. A header with back and edit
 * actions sits on top, followed by the place's name and avatar, then up to two counted sections:
 * things and equipment. The screen keeps no state of its own apart from its scroll position. Every
 * user action is passed back to the caller through the lambda parameters, so the caller must
 * supply updated lists for any change to show.
 */
package com.bradavo.placesui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.placesui.R
import com.bradavo.placesui.uimodels.PlaceDetailUiModel
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.EquipmentListModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkHeader
import com.bradavo.uitoolkit.compose.basic.places.EquipmentListItemPlace
import com.bradavo.uitoolkit.compose.basic.places.PlaceDetailInfo
import com.bradavo.uitoolkit.compose.basic.places.PlaceDeviceList
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings

/**
 * Switch state is hoisted. Each row's isChecked is read from its PlaceDeviceThings, and a toggle
 * only calls onSwitchToggle. A switch therefore stays where it is until the caller recomposes with
 * a changed userInfo list.
 */
@Composable
fun PlaceDetailUi(
    placeDetailUiModel: PlaceDetailUiModel,
    userInfo: List<PlaceDeviceThings>,
    routerList: List<EquipmentListModel>,
    primaryColor: Color,
    onBackClick: () -> Unit = {},
    onEditClick: () -> Unit = {},
    onThingClick: (PlaceDeviceThings) -> Unit = {},
    onSwitchToggle: (Int, Boolean, PlaceDeviceThings) -> Unit = {_,_,_ ->},
) {

    // System-bar insets are applied to the Scaffold itself. The paddingValues it hands down are
    // then applied to the Column, which keeps the content below the header. The header's home
    // action is wired to onEditClick.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            ShareNetworkHeader(
                title = stringResource(R.string.people_edit_v4),
                backImage = stringResource(R.string.header_back_img),
                backText = stringResource(R.string.edit_btn),
                onBackClick = onBackClick,
                onHomeClick = onEditClick,
            )
        },
        containerColor = Color.White
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color.White)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Place name, avatar URL and primary colour come straight from the model and
            // parameters. The two string resources are passed in as test identifiers.
            PlaceDetailInfo(
                label = placeDetailUiModel.getPlaceName(),
                avatarUrl = placeDetailUiModel.getAvatarUrl(),
                primaryColor = primaryColor,
                testId = stringResource(R.string.signal_sta_txt),
                testIdForUsername = stringResource(R.string.place_name)
            )
            // Fixed gap between the place info and the first section, whichever section that turns
            // out to be.
            Spacer(Modifier.height(18.dp))

            // The whole things section, title included, is left out when the list is empty.
            // Otherwise the title shows the list size, for example a resource text followed by "
            // (3)" for three entries.
            if (userInfo.isNotEmpty()) {
                SectionBreakTitle(
                    title = stringResource(R.string.things_v4) + " (${userInfo.size})",
                    testId = stringResource(R.string.things_label_txt)
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The index handed to onSwitchToggle is the item's position in userInfo.
                    // Toggling the third row on calls onSwitchToggle(2, true, thing).
                    // showDeviceIcons and ipAddress come from the model, so every row gets the
                    // same values.
                    userInfo.forEachIndexed { index,thing ->
                        PlaceDeviceList(
                            stationInfo = thing,
                            showDeviceIcons = placeDetailUiModel.getisZyxelDevice(),
                            selectable = true,
                            testId = stringResource(R.string.itemView),
                            nameTestId = stringResource(R.string.name_txt),
                            imageTestId = stringResource(R.string.sat_img),
                            ipAddress = placeDetailUiModel.ipAddress,
                            onClick = { onThingClick(thing) },
                            isChecked = thing.isChecked,
                            onCheckChanged = { onSwitchToggle(index, it, thing) }
                        )
                        // A divider follows every row, the last one included.
                        CustomDivider()
                    }
                }
            }

            // Shown only when routerList has entries. The title carries its count the same way as
            // the things section and reuses the same title test identifier.
            if (routerList.isNotEmpty()) {
                SectionBreakTitle(
                    title = stringResource(R.string.equipment) + " (${routerList.size})",
                    testId = stringResource(R.string.things_label_txt)
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each equipment entry is drawn with the screen's primary colour and one
                    // shared test identifier, followed by a divider.
                    routerList.forEach { router ->
                        EquipmentListItemPlace(
                            primaryColor = primaryColor,
                            equipment = router,
                            testId = stringResource(R.string.my_networks_equipment_lay),
                            onRemoveClick = {},
                            onClick = {}
                        )
                        CustomDivider()
                    }
                }
            }
        }
    }
}

/**
 * With both lists empty, this preview shows only the header, the place info and the spacer.
 */
@Preview
@Composable
fun PlaceDetailUiPreview() {
    PlaceDetailUi(
        placeDetailUiModel = PlaceDetailUiModel(),
        userInfo = emptyList(),
        routerList = arrayListOf(),
        primaryColor = Color.Green,
        onBackClick = {},
        onEditClick = {},
        onThingClick = {},
        onSwitchToggle = {_,_,_ ->}
    )
}
