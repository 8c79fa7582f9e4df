/*
 * Builds a Compose screen for one device's details: a header with back and edit actions, a status
 * block, a usage area with a tab bar, a download/upload line chart and its legend, then optional
 * Options and Belongs-to sections. ThingsDetailsUi is the entry point and composes the other
 * functions here; apart from remembered tab state it keeps no data, so every displayed value comes
 * in through parameters and every tap goes out through callbacks. getTabs turns filter types into
 * tab labels, ShowOptionsList chooses a row kind by matching each option key against localized
 * strings, and GraphLegendTxt draws each legend entry with a CustomLine swatch. The preview feeds
 * sample values through the same entry point.
 */
package com.bradavo.thingsui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.baseui.R as BaseR
import com.bradavo.things.model.DeviceGraphFilter
import com.bradavo.thingsui.R
import com.bradavo.uitoolkit.R as UiToolkitR
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.bandwidth.BandwidthDivider
import com.bradavo.uitoolkit.compose.basic.thingsKit.InternetAccessSwitchLayout
import com.bradavo.uitoolkit.compose.basic.thingsKit.LineChartCompose
import com.bradavo.uitoolkit.compose.basic.thingsKit.LineGraphTabBar
import com.bradavo.uitoolkit.compose.basic.thingsKit.PeoplePlaceItemForBelongsTo
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsDetailsTitleWithArrow
import com.bradavo.uitoolkit.compose.basic.thingsKit.ThingsDeviceDetails
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans
import java.util.LinkedHashMap

/**
 * Nullable callbacks are either invoked with ?. or replaced by an empty lambda, so passing null
 * for one just drops that event. The defaults for selectedTab and the nullable callbacks let
 * callers omit them.
 */
@Composable
fun ThingsDetailsUi(
    primaryColor: Color,
    isBradavoDevice : Boolean = true,
    tabsList: List<DeviceGraphFilter>?,
    selectedTab: Int = 0,
    deviceName: String?,
    deviceType: Int,
    isMissingPerfData: Boolean,
    signalStrength: String,
    isOnline: Boolean,
    isPaused: Boolean,
    isBlockable: Boolean,
    ifType: String,
    dataSize : String,
    dataType : String,

    xAxisValues : List<String>,
    downloadData : List<Double>,
    uploadData : List<Double>,
    onTabSelected: ((Int) -> Unit)? = {},
    onToggleChanged: ((Boolean) -> Unit)? = {},
    optionsList: LinkedHashMap<String, String>,
    peopleList: List<ProfileListWithAvatar>,
    onPersonClick: ((ProfileListWithAvatar) -> Unit)? = {},
    onAdditionalDetailsClick: () -> Unit,
    onPriorityClick: () -> Unit,
    onBackClick: () -> Unit,
    onEditClick: () -> Unit
) {
    var selectedTabIndex by remember { mutableStateOf(0) }
    var selectedTabValue by remember { mutableStateOf("") }
    val context = LocalContext.current

    // Padding by system-bar insets keeps the header and content clear of the status and navigation
    // bars. The scaffold's innerPadding, applied below, keeps content from sitting under the
    // topBar.
    Scaffold(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            ShareNetworkHeader(
                stringResource(id = R.string.people_edit_v4), // title
                stringResource(id = R.string.header_back_img_lay), // back image content description
                stringResource(id = R.string.edit_btn), // edit button text
                onBackClick, // back button click
                onEditClick // edit button click
            )
        },
        containerColor = Color.White,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(Color.White)
            ) {
                // One scrolling column holds every section. Because verticalScroll gives children
                // unbounded height, each child has to size itself rather than fill the height.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())) {
                    // A null deviceName is rendered as an empty name through orEmpty, so this
                    // block always receives a non-null model.
                    ThingsDeviceDetails(
                        primaryColor,
                        ThingsListItemModel(
                            name = deviceName.orEmpty(),
                            type = deviceType,
                            isOnline = isOnline,
                            isPaused = isPaused,
                            isMissingPerfData = isMissingPerfData,
                            signalStrength = signalStrength
                        ),
                        showDeviceIcons = true,
                        ifType = ifType,
                        testId = stringResource(id = R.string.family_computer_status_lay)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    SectionBreakTitle(
                        stringResource(id = R.string.usage),
                        stringResource(id = R.string.section_title)
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                    Box {
                        // Filters with a null or empty type yield no tab. For example, three
                        // filters where one has an empty type give a two-tab bar.
                        val tabs = getTabs(tabsList)
                        // The highlighted tab comes from the selectedTab parameter. The caller
                        // must feed the tapped index, reported through onTabSelected, back in as
                        // selectedTab for the highlight to move.
                        LineGraphTabBar(
                            primaryColor,
                            selectedTabIndex = selectedTab,
                            onTabSelected = { index ->
                                onTabSelected?.invoke(index)
                                selectedTabIndex = index
                            },
                            testTabId = stringResource(id = R.string.my_networks_lay),
                            tabItems = tabs,
                            usageValue = dataSize,
                            usageType = dataType
                        )
                    }

                    Spacer(modifier = Modifier.height(26.dp))
                    // The three lists go straight to LineChartCompose. Nothing here checks that
                    // they have the same length or are non-empty.
                    ChartSection(
                        xAxisValues = xAxisValues,
                        downloadData = downloadData,
                        uploadData = uploadData)
                    // The legend is centered under the chart and is at least 30dp tall. It lists
                    // download first, using data_1, and upload second, using data_2.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp)
                            .heightIn(min = 30.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start
                        ) {
                            GraphLegendTxt(
                                stringResource(R.string.downloaded_speed_band),
                                colorResource(BaseR.color.data_1)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            GraphLegendTxt(
                                stringResource(R.string.uploaded_speed_band),
                                colorResource(BaseR.color.data_2)
                            )
                        }
                    }

                    // The title and rows appear only when the map has at least one entry. An entry
                    // whose key matches none of the labels ShowOptionsList knows still causes the
                    // title to show, but it adds no row.
                    if (!optionsList.isNullOrEmpty()) {
                        SectionBreakTitle(
                            stringResource(id = R.string.options_v4),
                            stringResource(id = R.string.section_title)
                        )
                        // ShowOptionsList takes a non-null toggle callback, so a null
                        // onToggleChanged is replaced by a no-op.
                        ShowOptionsList(optionsList, isBlockable , onToggleChanged ?: {},onAdditionalDetailsClick,onPriorityClick)
                    }

                    if (!peopleList.isNullOrEmpty()) {
                        SectionBreakTitle(
                            stringResource(id = R.string.belongs_v4),
                            stringResource(id = R.string.section_title)
                        )
                        // The index gives each row a distinct test tag, such as "people_0" and
                        // "people_1". A null avatarUrl is passed as "". A divider follows every
                        // row, including the last one.
                        peopleList.forEachIndexed {  index, item ->
                            PeoplePlaceItemForBelongsTo(
                                primaryColor,
                                item,
                                "people_$index",
                                item.avatarUrl ?: "",
                                onClick = { onPersonClick?.invoke(item) }
                            )

                            BandwidthDivider()
                        }
                    }
                }
            }

        })

}

/**
 * Rows appear in the map's insertion order. Each key is compared with strings resolved at
 * composition time, so keys must be built from the same string resources in the current locale.
 * Because the when has no else branch, a key that matches none of the labels produces no row.
 */
@Composable
fun ShowOptionsList(
        optionsList: LinkedHashMap<String, String>,
        isBlockable :Boolean,
        onToggleChanged: (Boolean) -> Unit,
        onAdditionalDetailsClick : () -> Unit,
        onPriorityClick : () -> Unit
) {

    Column(modifier = Modifier.fillMaxWidth()) {
        optionsList.forEach { (key, value) ->
            when (key) {
                stringResource(id = R.string.internet_access) -> {
                    // The switch shows as on only when the value equals the localized on_v4 string
                    // exactly, which is a case-sensitive comparison. Any other value, including
                    // the same word in a different case, shows as off.
                    InternetAccessSwitchLayout(
                        stringResource(id = R.string.internet_access),
                        value,
                        stringResource(id = R.string.family_computer_options_switch_btn),
                        value == stringResource(id = R.string.on_v4),
                        isBlockable ,
                        onToggleChanged
                    )
                    BandwidthDivider()
                }

                stringResource(id = R.string.network_priority) -> {
                    // This row and the additional-details row below use the same test id, so a
                    // test can tell them apart only by their title.
                    ThingsDetailsTitleWithArrow(
                        testId = stringResource(id = R.string.family_computer_options_lay),
                        title = stringResource(id = R.string.network_priority),
                        subText = value,
                        onClick = onPriorityClick
                    )
                    BandwidthDivider()
                }

                stringResource(id = R.string.add_deta_v4) -> {
                    ThingsDetailsTitleWithArrow(
                        testId = stringResource(id = R.string.family_computer_options_lay),
                        title = stringResource(id = R.string.add_deta_v4),
                        subText = value,
                        onClick = onAdditionalDetailsClick
                    )
                    BandwidthDivider()
                }
            }
        }
    }

}

/**
 * Wraps the chart in a full-width box that centers it horizontally. Its height follows the chart's
 * own height.
 */
@Composable
fun ChartSection(
    xAxisValues : List<String>,
    downloadData : List<Double>,
    uploadData : List<Double>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LineChartCompose(
                uploadData = uploadData,
                downloadData = downloadData,
                xAxisValues = xAxisValues
            )
        }
    }
}

/**
 * Draws a colored swatch, a 5dp gap, then the label in 14sp openSans using the primary text color.
 * Both legend entries use it, so they look alike except for color and text.
 */
@Composable
fun GraphLegendTxt(label: String, markColor: Color) {
    Row(horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        CustomLine(markColor)
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = label,
            color = colorResource(id = UiToolkitR.color.primary_txt),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSans,
        )
    }
}

@Composable
fun CustomLine(lineColor: Color) {
    // The canvas has a fixed size of 20dp by 4dp, so every legend swatch is the same regardless of
    // the label's length.
    Canvas(
        modifier = Modifier
            .width(20.dp)
            .height(4.dp)
    ) {
        // Despite its name, strokeWidth is just the canvas height, because the bar fills the whole
        // canvas instead of being stroked.
        val strokeWidth = size.height
        // Setting both corner radii to half the height gives fully rounded ends. At 4dp tall the
        // radius is 2dp, so the 20dp bar becomes a pill with semicircular ends.
        val cornerRadius = CornerRadius(strokeWidth / 2, size.height / 2)
        drawRoundRect(
            color = lineColor,
            size = size,
            cornerRadius = cornerRadius
        )
    }
}

// Maps graph filter types to localized tab labels; unknown types are shown as they are
@Composable
private fun getTabs(list: List<DeviceGraphFilter>?) : List<String>{
    // A null list becomes an empty list, and mapNotNull with takeIf drops filters whose type is
    // null or empty. For example, types "day", "" and "year" reduce to "day" and "year".
    val list = list?.mapNotNull { device ->
        device.type?.takeIf { it.isNotEmpty() }
    }?.toMutableList() ?: mutableListOf()
    val tabs = mutableListOf<String>()
    // Matching is exact and case-sensitive. Continuing the example, "day" becomes the localized
    // wfbh_days text, while "year", or "Day", falls to else and is shown as written.
    list.forEach { type ->
        when (type) {
            "day" -> tabs.add(stringResource(R.string.wfbh_days))
            "min" -> tabs.add(stringResource(R.string.f_min))
            "hour" -> tabs.add(stringResource(R.string.f_hour))
            "week" -> tabs.add(stringResource(R.string.f_week))
            "month" -> tabs.add(stringResource(R.string.f_month))
            else -> tabs.add(type)
        }
    }
    // A new list is built on every composition. The order of the tabs follows the order of the
    // filters.
    return tabs
}

// For preview purposes - sample data
fun sampleBelongsToList(): List<ProfileListWithAvatar> {
    // The two sample profiles differ only in their identity fields and isPeopleEnabled, and both
    // are unchecked. This lets the preview show the Belongs-to rows in both enabled states.
    return listOf(
        ProfileListWithAvatar(
            name = "John Doe",
            profileId = "1",
            avatarUrl = "",
            isPeopleEnabled = true,
            isChecked = false
        ),
        ProfileListWithAvatar(
            name = "Jane Smith",
            profileId = "2",
            avatarUrl = "",
            isPeopleEnabled = false,
            isChecked = false
        )
    )
}


@Preview(showBackground = true)
@Composable
fun FamilyComputerUiPreview() {
    // Capitalized values such as "Hour" match none of the lowercase cases in getTabs. If they
    // reach it as types, the tabs show them as written.
    val tabsList = listOf(
        DeviceGraphFilter("Minute"),
        DeviceGraphFilter("Hour"),
        DeviceGraphFilter("Day")
    )

    // Create sample optionsList
    val optionsList = linkedMapOf(
        "Internet Access" to "On",
        "Network Priority" to "Off",
        "Additional Details" to "192.168.2.1"
    )

    // Create sample peopleList
    val peopleList = sampleBelongsToList()

    // The preview's option keys are literal English, so their rows render only where they equal
    // the localized resource strings. The chart lists are empty, and selectedTab and the nullable
    // callbacks take their defaults.
    ThingsDetailsUi(
        primaryColor = colorResource(BaseR.color.danger_500),
        isBradavoDevice = false,
        tabsList = tabsList,
        deviceName = "Paul's iPhone",
        deviceType = 1,
        isMissingPerfData = false,
        signalStrength = "",
        isOnline = true,
        isPaused = false,
        isBlockable = true,
        ifType = "",
        dataSize = "967.45",
        dataType = "MBytes",
        xAxisValues = emptyList(),
        downloadData = emptyList(),
        uploadData = emptyList(),
        optionsList = optionsList,
        peopleList = peopleList,
        onAdditionalDetailsClick = {},
        onPriorityClick = {},
        onBackClick = {},
        onEditClick = {}
    )
}
