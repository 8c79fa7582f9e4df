/*
 * Draws a scrollable settings screen where a priorities feature is switched on or off and its
 * traffic and device priorities are listed. The composable holds no state of its own. Every flag,
 * label and list comes from the caller, and every tap is reported back through a callback, so the
 * caller must update its inputs and recompose for anything on screen to change. The switch row is
 * always shown. The traffic and device sections appear only while the feature is on: a default
 * traffic row, one row per scheduled entry, an add-traffic entry, and either the assigned device
 * row or a not-assigned prompt. A preview at the end feeds sample values through the same
 * function.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.networkui.R
import com.bradavo.uitoolkit.R as UiToolkitR
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitleWithInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.mynetwork.satThings.SatThingsDetails
import com.bradavo.uitoolkit.compose.basic.people.PoweredByText
import com.bradavo.uitoolkit.compose.basic.settings.SwitchForPasscode
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Each scheduledPrioritiesList triple drives one row: the row displays first and second, and all
 * three values go to onEditSchedulePriorityClick. That callback is the only one without a default,
 * so every caller must pass it; the other callbacks fall back to no-ops.
 */
@Composable
fun MyPrioritiesUi(
    primaryColor: Color,
    isBradavoDevice: Boolean,
    isMyPriorityCurrentState: Boolean,
    ciepCustomName: String,
    scheduledPrioritiesList: List<Triple<String, String, String>>,
    deviceName: String,
    deviceDetailName: String,
    isDevicePriority: Boolean,
    isScheduleDisable: Boolean,
    onChanged: (Boolean) -> Unit = {},
    onDefaultPriorityClick: () -> Unit = {},
    onScheduledPriorityClick: () -> Unit = {},
    onDevicePriorityClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onTooltipClick: () -> Unit = {},
    onEditSchedulePriorityClick: (String, String, String) -> Unit
) {

    // Scaffold pads for the system bars here, and its innerPadding is applied to the Column below
    // so the scrolling content does not slide under the header or the bottom bar.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(UiToolkitR.string.header_back_img),
                "",
                { onBackClick() }
            )
        },
        bottomBar = {
            if (ciepCustomName.isEmpty()) {
                // The bottom bar is filled only when ciepCustomName is empty; any non-empty custom
                // name leaves the bottom bar slot with no content.
                PoweredByText(
                    primaryColor, stringResource(R.string.experience)
                )
            }
        },
        containerColor = Color.White
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues = innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tooltip tap from the heading goes straight to onTooltipClick; the null and empty
            // arguments are passed through as they stand.
            HeadingInfo(
                stringResource(R.string.my_priorities),
                null,
                stringResource(R.string.my_priorities_info),
                "",
                onTooltipClick
            )
            Box(
                modifier = Modifier
                    .background(colorResource(id = UiToolkitR.color.white))
                    .padding(start = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.prioritize_traffic_and_devices_on_your_network),
                    style = TextStyle(
                        color = colorResource(id = UiToolkitR.color.black_600),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = openSans
                    ),
                )
            }
            // SpaceBetween places the label box at the start edge and the switch box at the end
            // edge of the full-width row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = UiToolkitR.color.white)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .background(colorResource(id = UiToolkitR.color.white))
                        .padding(start = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.enable_my_priorities),
                        style = TextStyle(
                            color = colorResource(id = UiToolkitR.color.black_700),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = openSans
                        ),
                    )
                }

                // The 58dp minimum height sets the row height even when the switch itself is
                // smaller.
                Box(
                    modifier = Modifier
                        .defaultMinSize(minHeight = 58.dp)
                        .padding(end = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The switch is controlled: isChecked is read from the parameter, and
                    // onCheckedChange only forwards the new value. If the caller does not feed the
                    // new value back into isMyPriorityCurrentState, the switch snaps back on the
                    // next recomposition.
                    SwitchForPasscode(
                        isChecked = isMyPriorityCurrentState,
                        onCheckedChange = { isON ->
                            onChanged.invoke(isON)
                        },
                        testId = stringResource(id = R.string.myprior_switch_btn)
                    )
                }
            }
            // When the feature is off, nothing is composed past the switch row, so the traffic and
            // device sections and their callbacks are unavailable.
            if (isMyPriorityCurrentState) {
                SectionBreakTitleWithInfo(
                    stringResource(R.string.traffic),
                    stringResource(R.string.you_can_set_up_to_3),
                    ""
                )
                // The clickable modifier uses indication = null, so taps give no ripple, and the
                // remembered interaction source is kept across recompositions. A tap reports
                // onDefaultPriorityClick.
                SatThingsDetails(
                    modifier = Modifier.clickable(
                        indication = null, interactionSource = remember {
                            MutableInteractionSource()
                        }, onClick = {
                            onDefaultPriorityClick.invoke()
                        }),
                    stringResource(R.string.default2),
                    stringResource(R.string.always_on),
                    stringResource(R.string.traffic_default_lay),

                    )
                // Rows follow list order, and an empty list adds no rows between the default row
                // and the add entry. For example, Triple("A", "B", "C") shows A and B, and a tap
                // sends ("A", "B", "C").
                scheduledPrioritiesList.forEach { scheduleName ->
                    SatThingsDetails(
                        modifier = Modifier.clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }) {
                            // The third element is never displayed but is still handed to the edit
                            // callback, so the caller receives the whole triple it supplied.
                            onEditSchedulePriorityClick.invoke(
                                scheduleName.first,
                                scheduleName.second,
                                scheduleName.third
                            )
                        },
                        scheduleName.first,
                        scheduleName.second,
                        stringResource(R.string.traffic_default_lay)
                    )
                }

                //Add new traffic
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 52.dp)
                        .alpha(if (isScheduleDisable) 0.5f else 1f)
                        .clickable(indication = null, interactionSource = remember {
                            MutableInteractionSource()
                        }, onClick = {
                            if (!isScheduleDisable) {
                                // While isScheduleDisable is true, the Box stays clickable and is
                                // only drawn at 0.5 alpha, so this check is what makes taps on the
                                // dimmed entry do nothing.
                                onScheduledPriorityClick.invoke()
                            }
                        }),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center)
                            .padding(horizontal = 18.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is decorative (contentDescription null) and tinted with
                        // primaryColor, like the label beside it.
                        Icon(
                            contentDescription = null,
                            painter = painterResource(R.drawable.v5_add_primary),
                            modifier = Modifier
                                .width(22.dp)
                                .height(22.dp),
                            tint = primaryColor
                        )
                        // The 8dp spacedBy plus this 10dp start padding puts an 18dp gap between
                        // the icon and the text.
                        Text(
                            text = stringResource(R.string.set_new_traffic),
                            modifier = Modifier.padding(start = 10.dp),
                            color = primaryColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = openSans
                        )
                    }
                }


                // Devices shown
                SectionBreakTitle(stringResource(R.string.devices), "")

                // The not-assigned label comes before the divider, and only when no device
                // priority is set; the divider itself is drawn in both cases.
                if (!isDevicePriority) {
                    Text(
                        text = stringResource(R.string.not_assigned),
                        modifier = Modifier.padding(
                            start = 18.dp,
                            top = 10.dp,
                            end = 20.dp,
                            bottom = 10.dp
                        ),
                        color = colorResource(id = UiToolkitR.color.black_700),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = openSans
                    )
                }
                // The divider is outside both conditions, so it always separates the devices
                // heading area from the device row or the add entry.
                BandwidthDivider(modifier = Modifier.fillMaxWidth())

                // Both branches report the same onDevicePriorityClick, so the caller must use its
                // own isDevicePriority state to tell opening an existing device priority apart
                // from creating one.
                if (isDevicePriority) {
                    // deviceName and deviceDetailName are shown as the row's two texts, and the
                    // same traffic_default_lay string used by the traffic rows is passed as the
                    // third value.
                    SatThingsDetails(
                        modifier = Modifier.clickable(
                            indication = null, interactionSource = remember {
                                MutableInteractionSource()
                            }, onClick = {
                                onDevicePriorityClick.invoke()
                            }),
                        deviceName,
                        deviceDetailName,
                        stringResource(R.string.traffic_default_lay),
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 52.dp), contentAlignment = Alignment.TopStart
                    ) {
                        // Here clickable comes after padding, so only the area inside the 18dp
                        // horizontal and 5dp vertical padding responds to taps. In the add-traffic
                        // entry above, the whole Box responds.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center)
                                .padding(horizontal = 18.dp, vertical = 5.dp).clickable(
                                    indication = null, interactionSource = remember {
                                        MutableInteractionSource()
                                    }, onClick = {
                                        onDevicePriorityClick.invoke()
                                    }),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This is the same 22dp icon tinted with primaryColor used by the
                            // add-traffic entry, so both add entries look alike.
                            Icon(
                                contentDescription = null,
                                painter = painterResource(R.drawable.v5_add_primary),
                                modifier = Modifier
                                    .width(22.dp)
                                    .height(22.dp),
                                tint = primaryColor
                            )
                            Text(
                                text = stringResource(R.string.set_device_priorities),
                                modifier = Modifier.padding(start = 10.dp),
                                color = primaryColor,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W600,
                                fontFamily = openSans
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * showSystemUi draws a device frame around the preview, which shows the effect of the system-bar
 * inset padding.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreviewMyPrioritiesUi() {
    // The sample turns the feature on and supplies one scheduled triple. It leaves
    // isDevicePriority false, so the preview shows the not-assigned label and the add-device
    // entry. The trailing lambda fills the required onEditSchedulePriorityClick, and the other
    // callbacks keep their no-op defaults.
    MyPrioritiesUi(
        primaryColor = colorResource(id = UiToolkitR.color.danger),
        isBradavoDevice = false,
        isMyPriorityCurrentState = true,
        ciepCustomName = "",
        scheduledPrioritiesList = listOf(Triple("dcsdc", "dcasdc", "")),
        deviceName = "1 Device",
        deviceDetailName = stringResource(R.string.top_priority_devices_for_the_next),
        isDevicePriority = false,
        isScheduleDisable = false
    ) { _, _, _ ->
    }
}
