/*
 * A stateless Compose screen for setting device priority. The caller supplies the
 * permanent/duration choice, the duration text and the device list, and gets every user action
 * back through callbacks, so all state lives outside this code and changes arrive only by
 * recomposition. A Scaffold holds a cancel/save header above a scrolling column. The column shows
 * a heading, two radio rows, a duration picker that appears only when the choice is not permanent,
 * one removable row per device, and an add button gated at five devices. A preview renders the
 * screen on a tablet with sample devices.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.networkui.R
import com.bradavo.priorities.model.PriorityDeviceModel
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitleWithInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.priority.DeviceListWithCheckboxCancelIcon
import com.bradavo.uitoolkit.compose.basic.onboard.RadioButtonList
import com.bradavo.uitoolkit.compose.basic.people.PeopleAddButton
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * isPermanent drives the selected label of both radio rows and whether the duration section
 * exists. deviceList has no default and comes after the defaulted callbacks, so callers that skip
 * any callback must pass it by name.
 */
@Composable
fun DevicePriorityUi(
    primaryColor: Color,
    isPermanent: Boolean,
    duration: String,
    onAddClick: () -> Unit = {},
    onRadioButtonSelected: (Boolean) -> Unit = {},
    onCancelClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    onTimePickerClick: () -> Unit = {},
    onRemoveDeviceClick: (PriorityDeviceModel) -> Unit = {},
    deviceList: List<PriorityDeviceModel>
) {
    // These test-tag strings are read here, in composable scope, because the semantics lambdas
    // below are not composable and cannot call stringResource themselves. The lambdas capture the
    // values already read.
    val testIdDurationLabel = stringResource(R.string.duration_label)
    val testIdDuration = stringResource(R.string.duration_new_txt)
    // Used as the add button's test id near the end of the column.
    val assButtonTestId = stringResource(R.string.device_prior_add_device_btn)
    // The system-bar insets pad the whole Scaffold. The Scaffold's own contentPadding is then
    // applied inside the scrolling column, so the content clears the top bar.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderWithCancelSave(
                primaryColor = primaryColor, isSaveVisible = true,
                testId = stringResource(R.string.cancel_txt),
                onCancelClick = onCancelClick, onSaveClick = onSaveClick,
            )
        },
        containerColor = Color.White,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeadingInfo(
                title = stringResource(id = R.string.device_priority), testId = "",
                infoButton = stringResource(R.string.device_prior_title_text)
            )
            Box(
                modifier = Modifier.padding(top = 15.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Both radio rows get the same selectedOption, derived from isPermanent. This
                // row's options is the always_on label, so when isPermanent is true the two
                // strings match. Choosing this row reports true to the caller.
                RadioButtonList(
                    primaryColor = primaryColor,
                    options = stringResource(R.string.always_on),
                    selectedOption = stringResource(if (isPermanent) R.string.always_on else R.string.set_duration),
                    onOptionSelected = { onRadioButtonSelected.invoke(true) }
                )
            }
            BandwidthDivider()
            // Choosing this row reports false. Once the caller flips isPermanent, the screen
            // recomposes and the duration section below appears.
            RadioButtonList(
                primaryColor = primaryColor,
                options = stringResource(R.string.set_duration),
                selectedOption = stringResource(if (isPermanent) R.string.always_on else R.string.set_duration),
                onOptionSelected = {
                    onRadioButtonSelected.invoke(false)
                },
            )
            // This section is composed only when the choice is not permanent. The whole padded box
            // is clickable and routes to onTimePickerClick. The duration string is shown exactly
            // as passed, with no formatting here.
            if (!isPermanent) {
                Box(
                    modifier = Modifier
                        .padding(start = 50.dp, end = 18.dp, bottom = 12.dp)
                        .clickable { onTimePickerClick.invoke() },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.duration),
                            style = TextStyle(
                                color = colorResource(com.bradavo.uitoolkit.R.color.gray_6),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = openSans
                            ),
                            modifier = Modifier.semantics { this.testTag = testIdDurationLabel }
                        )
                        // SpaceBetween pushes the clock icon to the far edge, opposite the
                        // duration text.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 5.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Box(contentAlignment = Alignment.TopStart) {
                                Text(
                                    text = duration,
                                    style = TextStyle(
                                        color = colorResource(com.bradavo.uitoolkit.R.color.black_700),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.W400,
                                        fontFamily = openSans
                                    ),
                                    modifier = Modifier.semantics { this.testTag = testIdDuration }
                                )
                            }
                            // A null contentDescription marks the icon as decorative. Unspecified
                            // tint keeps the drawable's own colors.
                            Icon(
                                painter = painterResource(id = com.bradavo.uitoolkit.R.drawable.v5_clock),
                                contentDescription = null,
                                tint = androidx.compose.ui.graphics.Color.Unspecified,
                                modifier = Modifier
                                    .height(30.dp)
                                    .width(20.dp)
                                    .semantics { this.testTag = "" }
                            )
                        }
                        // This divider sits inside the 50 dp start and 18 dp end padding, so it is
                        // inset. The dividers between device rows span the full width.
                        BandwidthDivider()
                    }
                }
            }
            // The subtitle tells the user the five-device limit that the add button below
            // enforces.
            SectionBreakTitleWithInfo(
                label = stringResource(R.string.prioritized_devices),
                subText = stringResource(R.string.select_which_devices_to_prioritize_up_to_5),
                "",
            )
            // One row per model, in list order. A null name shows as an empty string. The checkbox
            // is hidden and never checked, so only the cancel icon acts. Its callback captures
            // this row's model, so the caller learns which device to remove.
            deviceList.forEach { priorityDeviceModel ->
                Column {
                    Column(modifier = Modifier.padding(horizontal = 18.dp)) {
                        DeviceListWithCheckboxCancelIcon(
                            primaryColor = primaryColor,
                            name = priorityDeviceModel.name ?: "",
                            type = priorityDeviceModel.type,
                            checked = false,
                            testIdParentLay = stringResource(R.string.device_priority_lay),
                            nameTestId = stringResource(R.string.device_priority_name_txt),
                            imageTestId = stringResource(R.string.device_priority_img),
                            cancelTestId = stringResource(R.string.people_edit_device_delete_lay),
                            checkBoxTestId = stringResource(R.string.select_checkbox),
                            showCheckBoxIcon = false, showCancelIcon = true,
                            onRemoveDeviceClick = {
                                onRemoveDeviceClick.invoke(priorityDeviceModel)
                            }
                        )
                    }
                    // Placed outside the 18 dp horizontal padding, so each divider spans the full
                    // width under its row.
                    BandwidthDivider()
                }
            }
            // Adding is dimmed and ignored once five devices are prioritized
            Box(
                modifier = Modifier
                    .padding(18.dp)
                    .alpha(if (deviceList.size >= 5) 0.5f else 1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The click guard uses the same threshold as the alpha. With 4 devices, the button
                // is opaque and calls onAddClick. With 5 or more, it is drawn at half opacity and
                // still takes clicks, but does nothing.
                PeopleAddButton(
                    primaryColor = primaryColor, label = stringResource(R.string.add_device), testButtonId = assButtonTestId,
                    onClick = {
                        if (deviceList.size < 5) {
                            // Adding has no other path. The caller must update deviceList for the
                            // new device to show and for the limit to be counted again.
                            onAddClick.invoke()
                        }
                    }
                )
            }
        }
    }
}

/**
 * The preview uses a tablet device with a background and no system UI.
 */
@Preview(showBackground = true, showSystemUi = false, device = Devices.TABLET)
@Composable
fun PreviewDevicePriorityUi() {
    // isPermanent is false, so the duration section and clock icon appear. Three devices stay
    // under the limit, so the add button is fully opaque and active.
    DevicePriorityUi(
        primaryColor = colorResource(com.bradavo.uitoolkit.R.color.danger), isPermanent = false,
        duration = "02 hours 30 minutes", deviceList = listOf(
            PriorityDeviceModel(
                1,
                "Dswe",
                "Redmi"
            ),
            PriorityDeviceModel(
                3,
                "ergserg",
                "Realme"
            ),
            PriorityDeviceModel(
                2,
                "sdhdsgfbdf",
                "Mac mini"
            ),
        )
    )
}
