/*
 * Renders a scrollable details screen with a back header, a heading, a category dropdown and one
 * label/value row per map entry. The caller owns all the data: the map, the category list and the
 * dropdown text arrive as parameters. User actions leave only through onDeviceChanged and
 * onBackClick. Nothing is stored here, so what is shown changes only when the caller recomposes
 * with new arguments.
 */
package com.bradavo.thingsui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.WindowInsets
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

import com.bradavo.thingsui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.thingsKit.DeviceTypeDropDown
import com.bradavo.uitoolkit.compose.basic.thingsKit.AdditionalDetailsListView

/**
 * Because detailsList is a LinkedHashMap, rows appear in insertion order. An empty map renders the
 * heading and dropdown with no rows beneath them.
 */
@Composable
fun AdditionalDetailsUi(
    detailsList: LinkedHashMap<String, String>,
    categories: List<String>,
    onDeviceChanged: (data: String) -> Unit,
    initialValue: String,
    onBackClick: () -> Unit,
) {

    // The system-bar insets padding keeps everything clear of the status and navigation bars. The
    // content lambda then applies the Scaffold's own contentPadding so the body starts below the
    // topBar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(R.string.header_back_img_lay),
                "",
                onBackClick
            )
        },
        containerColor = Color.White,
        content = { contentPadding ->

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .background(Color.White), // Apply Scaffold padding
            ) {


                // The whole content is inside a scrollable Column
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                )
                {

                    // The heading sits inside the scrolling Column, so it scrolls away with the
                    // rows instead of staying pinned like the topBar.
                    HeadingInfo(
                        stringResource(R.string.add_deta_v4),
                        null, "",
                        stringResource(R.string
                            .things_details_txt),
                        {})

                    Spacer(modifier = Modifier.height(20.dp))

                    // Only the dropdown gets this 16dp start and end inset; this Box adds no
                    // padding to the heading or the rows.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                start = 16.dp,
                                end = 16.dp
                            )
                            .background(Color.White),
                    ) {

                        // Every selection is forwarded unchanged to onDeviceChanged. The shown
                        // text is initialValue as supplied, and an empty categories list is passed
                        // through as empty suggestions.
                        DeviceTypeDropDown(
                            dropDownId = stringResource(R.string.auth_type_spinner),
                            dropDownText = initialValue,
                            suggestions = categories,
                            onValueChange = { data ->
                                onDeviceChanged(data)
                            }
                        )
                    }


                    // Iterate over the detailsList entries and display them
                    for ((socketIp, hostName) in detailsList) {
                        // Each map key becomes the label and its value the displayed value, one
                        // row per entry. For example, the preview's seven entries give seven rows
                        // in the order written.
                        AdditionalDetailsListView(label = socketIp, value = hostName)
                    }


                } // End of main scrollable Column

            } // End of contentPadding Box
        } // End of Scaffold content
    )
}

@Preview
@Composable
fun AdditionalDetailsUiPreview() {
    // Empty categories, an empty initial value and no-op callbacks leave only the static layout
    // and the detail rows to inspect.
    AdditionalDetailsUi(
        detailsList = linkedMapOf(
            "Connected to" to "Sample-Net",
            "Download" to "80.31 KBytes",
            "Upload" to "372.58 KBytes",
            "IP Address" to "192.168.1.177",
            "MAC Address" to "6c:3c:8c:12:23:4d",
            "Vendor" to "Unknown",
            "Model" to "Windows 10 +"
        ),
        categories = listOf(),
        onDeviceChanged = {},
        initialValue = "",
        onBackClick = {}
    )
}
