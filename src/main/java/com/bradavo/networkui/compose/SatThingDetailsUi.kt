/*
 * Renders a detail screen for a networked device as a list of label/value rows. A Scaffold
 * supplies a header top bar whose back action is the caller's onBackClick, and its body stacks a
 * heading, a fixed gap and a lazy list. Each RouterInfo in routerInfo becomes one
 * EquipmentDetailsListView row, in list order. The sample routerInfoItems list exists only to feed
 * the preview.
 */
package com.bradavo.networkui.compose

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.satThings.EquipmentDetailsListView
import com.bradavo.uitoolkit.compose.models.RouterInfo

// Sample data shown by the preview.
val routerInfoItems = listOf(
    RouterInfo("Router Name", "Bedroom Extender"),
    RouterInfo(
        "WAN IP Address(es)",
        "192.168.0.100\n2001:db8:4000:730::4721\n2001:db8:4000:730::1:385"
    ),
    RouterInfo(
        "LAN IP Address(es)",
        "192.168.1.1"
    ),
)

/**
 * isBradavoDevice is accepted but never read here, so passing true or false renders the same screen.
 */
@Composable
fun SatThingsDetailsUi(
    isBradavoDevice: Boolean = false,
    routerInfo:List<RouterInfo>,
    onBackClick: () -> Unit ={}
) {
    // System bar insets are applied to the whole Scaffold, so both the header and the body stay
    // clear of the status and navigation bars. The body Box also pads by the Scaffold's inner
    // padding (it), which keeps the content below the top bar rather than underneath it.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                false,
                stringResource(R.string.header_back_img),
                stringResource(R.string.my_network_add_lay),
                onBackClick,
            )
        },
        containerColor = Color.White,
        content = {
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(it)
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                // Heading, spacer and list are stacked from the top-start corner, so a short list
                // leaves empty white space below it.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    HeadingInfo(
                        stringResource(R.string.add_deta_v4),
                        null,
                        "",
                        stringResource(R.string.people_details_txt),
                        onClick = {}
                    )
                    // A 20 dp gap separates the heading from the first row.
                    Spacer(modifier = Modifier.height(20.dp))
                    // Only the rows currently on screen are composed, so a long routerInfo list
                    // scrolls without building every row at once.
                    LazyColumn(
                    ) {
                        // Rows are keyed by position, so duplicate entries show as separate rows.
                        // An empty list shows only the heading.
                        items(routerInfo) { item ->
                            EquipmentDetailsListView(
                                routerInfo = item,
                                stringResource(R.string.title_detail),
                                stringResource(R.string.value_detail)
                            )
                        }
                    }
                }
            }
        },
    )
}

/**
 * Previews the screen with the three sample entries; onBackClick keeps its default empty lambda.
 */
@Preview(showBackground = true)
@Composable
fun satThingDetailsPreview() {
    SatThingsDetailsUi(isBradavoDevice = false, routerInfo = routerInfoItems)
}
