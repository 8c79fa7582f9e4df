/*
 * Builds a Compose screen where the user picks which devices to skip. Devices arrive grouped under
 * category-type keys, and each group gets a title and its own rows. The screen keeps no state of
 * its own. The select-all state, each row's checked state and every click come from the caller or
 * go back to it through callbacks, so the caller must pass in updated data for a change to show.
 * `getCategoryNameByType` turns each group key into a title, and `deviceImg` turns each device's
 * type string, once parsed, into an icon.
 */
package com.bradavo.securityui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.home.model.Category
import com.bradavo.security.model.SkippedDevicesModel
import com.bradavo.securityui.R
import com.bradavo.uitoolkit.compose.basic.DividerView
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.SkipDeviceHeaderCheckBox
import com.bradavo.uitoolkit.compose.basic.SkipDeviceRowItem
import com.bradavo.uitoolkit.compose.basic.TriState
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent
import com.bradavo.uitoolkit.compose.models.SkipDeviceData

/**
 * Lays out a fixed header block above a scrolling list of devices. The "Select all" checkbox shows
 * `isAllSkipped` as given and reports clicks through `skipAllDeviceClicked`. A click on any device
 * row passes that row's model to `skipSingleDeviceClicked`, and `isZyxelDevice` is passed on
 * unchanged to every row.
 */
@Composable
fun SecuritySkipDevicesUI(
    primaryColor: Color, onBackClick: () -> Unit = {},
    skippedDeviceList: Map<String, List<SkippedDevicesModel>>?,
    categoryList: List<Category>,
    isAllSkipped: TriState,
    skipAllDeviceClicked: (Boolean) -> Unit = {},
    skipSingleDeviceClicked: (SkippedDevicesModel) -> Unit = {},
    isZyxelDevice: Boolean = false
) {
    // The system-bar inset padding goes on the Scaffold itself, so both the toolbar and the
    // content stay clear of the status and navigation bars.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // App Toolbar
                HeaderLayout(
                    false,
                    stringResource(R.string.header_back_img),
                    stringResource(R.string.my_network_add_lay),
                    onBackClick
                )
            }
        },
        containerColor = Color.White
    )
    { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the `LazyColumn` below scrolls, while the heading, description and select-all
            // checkbox above it stay fixed.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HeadingInfo(
                    stringResource(R.string.skip_devices),
                    null,
                    "",  // No Key
                    stringResource(R.string.alerts_txt)
                ) {}
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Spacer(Modifier.height(5.dp))
                    NormalTextComponent(
                        stringResource(R.string.select_skip_devices),
                        colorResource(R.color.black_600),
                        stringResource(R.string.devices_header_name_txt)
                    )

                    Spacer(Modifier.height(30.dp))
                    // The checkbox shows whatever tri-state the caller passes and reports clicks
                    // upward without changing anything itself, so the caller must work out the
                    // checked, unchecked or mixed state from the device list.
                    SkipDeviceHeaderCheckBox(
                        primaryColor,
                        stringResource(R.string.tri_checkbox_lay),
                        stringResource(R.string.tri_checkbox),
                        skipAllDeviceClicked,
                        isAllSkipped,
                        stringResource(R.string.select_all)
                    )
                    Spacer(Modifier.height(20.dp))
                }

                LazyColumn() {
                    // A null map renders an empty list. Groups appear in the map's iteration
                    // order, and each group adds one title item followed by one item per device.
                    // `sortedBy { !it.skip }` puts `skip = true` devices first because false sorts
                    // before true, and the stable sort keeps the incoming order within each half.
                    skippedDeviceList?.forEach { (key, value) ->
                        item {
                            // The key is parsed with `toInt()` inside `getCategoryNameByType`, so
                            // a key that is not numeric throws `NumberFormatException` during
                            // composition.
                            SectionBreakTitle(getCategoryNameByType(key, categoryList), "")
                        }
                        // Skipped devices first
                        items(value.sortedBy { !it.skip }) {
                                deviceModel ->
                            val skipDeviceData = SkipDeviceData(deviceModel.name?:"", deviceModel.skip, deviceModel.mac?:"")
                            // A null type falls back to "0", which gives the default icon. For
                            // example, "3" gives `v5_type3_on` and "12" gives `v5_type0_on`, while
                            // a type that is not numeric throws.
                            val deviceImg = deviceImg((deviceModel.type ?: "0").toInt())
                            // The click lambda closes over this row's model, so the caller learns
                            // which device was tapped but must flip its `skip` flag and recompose
                            // for the checkbox to change.
                            SkipDeviceRowItem(primaryColor, null ,
                                stringResource(R.string.skip_checkbox),
                                stringResource(R.string.device_img), stringResource(R.string.device_name_txt),
                                stringResource(R.string.device_subtype_txt),
                                { skipSingleDeviceClicked(deviceModel) },
                                skipDeviceData, deviceImg, isZyxelDevice)
                            // A divider follows every row, including the last row of each group
                            // before the next title.
                            DividerView()
                        }
                    }
                }
            }
        }
    }
}

// Get category name by matching category.type with the given type
fun getCategoryNameByType(categoryType: String, categoryList: List<Category>): String {
    // Returns the first category whose `type` equals the parsed key. With no match, the name
    // becomes an empty string, so that group's title is blank.
    val matchedCategory = categoryList.find { it.type == categoryType.toInt() }

    // Convert "iot" to "Wi-Fi IoT"
    return matchedCategory?.name.orEmpty().let {
        // The comparison ignores case, so "IoT" or "IOT" also becomes "Wi-Fi IoT", while any other
        // name is returned unchanged.
        if (it.equals("iot", ignoreCase = true)) "Wi-Fi IoT" else it
    }
}

/**
 * Shows two groups. Key "1" matches `Category("iot", 1)` and gets the title "Wi-Fi IoT", while key
 * "2" has no category and gets a blank title. Within group "1", the `skip = true` device is listed
 * before the other one.
 */
@Composable
@Preview
fun SecuritySkipDevicesUIPreview() {
    SecuritySkipDevicesUI(
        primaryColor = Color.Blue,
        skippedDeviceList = mapOf(
            "1" to listOf(
                SkippedDevicesModel(
                    mac = "02:00:00:00:00:01",
                    mdm_user_id = "00000000-0000-0000-0000-000000000001",
                    name = "Galaxy-A53-5G",
                    platform = "Android",
                    type = "1",
                    skip = false),
                SkippedDevicesModel(
                    mac = "02:00:00:00:00:01",
                    mdm_user_id = "00000000-0000-0000-0000-000000000001",
                    name = "123-A53-5G",
                    platform = "Android",
                    type = "1",
                    skip = true)),
            "2" to listOf(
                SkippedDevicesModel(
                    mac = "02:00:00:00:00:01",
                    mdm_user_id = "00000000-0000-0000-0000-000000000001",
                    name = "G123alaxy-A53-5G",
                    platform = "Android",
                    type = "2",
                    skip = true))),
        categoryList = listOf(Category("iot" , 1)),
        isAllSkipped = TriState.UNCHECKED,
    )
}

/**
 * Picks a drawable for device types 1 through 11, and any other value, including 0 and negatives,
 * falls through to `v5_type0_on`.
 */
fun deviceImg(deviceTypeInt:Int) :Int{
    return when (deviceTypeInt) {
        1 -> com.bradavo.uitoolkit.R.drawable.v5_type1_on
        2 -> com.bradavo.uitoolkit.R.drawable.v5_type2_on
        3 -> com.bradavo.uitoolkit.R.drawable.v5_type3_on
        4 -> com.bradavo.uitoolkit.R.drawable.v5_type4_on
        5 -> com.bradavo.uitoolkit.R.drawable.v5_type5_on
        6 -> com.bradavo.uitoolkit.R.drawable.v5_type6_on
        7 -> com.bradavo.uitoolkit.R.drawable.v5_type7_on
        8 -> com.bradavo.uitoolkit.R.drawable.v5_type8_on
        9 -> com.bradavo.uitoolkit.R.drawable.v5_type9_on
        10 -> com.bradavo.uitoolkit.R.drawable.v5_type10_on
        11 -> com.bradavo.uitoolkit.R.drawable.v5_type11_on
        else -> com.bradavo.uitoolkit.R.drawable.v5_type0_on
    }
}
