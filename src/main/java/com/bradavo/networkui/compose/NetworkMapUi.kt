/*
 * Renders a router map screen: a fixed header with a back button and a title, then a scrolling
 * body with a router filter spinner and a tree drawn from one root router. The caller holds the
 * filter state. A spinner pick goes out through onFilterChanged as a router id, and the chosen id
 * comes back as filteredRouterId, which picks the root from routers. A preview builds a
 * three-router chain with client devices to show the layout.
 */
package com.bradavo.networkui.compose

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.SpinnerWithImageLayout
import com.bradavo.uitoolkit.compose.basic.mynetwork.TreeNodeNew
import com.bradavo.uitoolkit.compose.models.ConnectedToRouter
import com.bradavo.uitoolkit.compose.models.RouterMap
import com.bradavo.uitoolkit.compose.models.RouterMapDevice

/**
 * Holds no selection of its own, so the drawn tree changes only when the caller recomposes it with
 * a new filteredRouterId or a new routers list.
 */
@Composable
fun NetworkMapUi(
    primaryColor: Color,
    onBackClick : () -> Unit = {},
    routerTypeList: List<Pair<String, String>>,
    onFilterChanged: (String) -> Unit,
    filteredRouterId: String? = "",
    routers: List<RouterMap>,
    onDeviceClick: (RouterMapDevice) -> Unit,
    onRouterClick: () -> Unit,
) {
    // System bar insets pad the whole Scaffold, so neither the header nor the body draws under the
    // status or navigation bars.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                // The back button only forwards to onBackClick. Its test id is read from a string
                // resource so that UI tests can find it.
                HeaderLayout(
                    testIdBackBtn = stringResource(id = R.string.header_back_img),
                    onBackClick = {
                        onBackClick.invoke()
                    }
                )

                HeadingInfo(
                    title = stringResource(id = R.string.footer_router_map),
                    testId = "",
                    infoButton = stringResource(id = R.string.map_title_text),
                    onClick = {}
                    )
            }
        },
        containerColor = Color.White,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(it)
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Box(
                    modifier = Modifier.padding(start = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The spinner reports two values per pick. The first is ignored and only the
                    // second, a router id, goes to onFilterChanged. The list passed in is
                    // routerTypeList as given, such as "Router 1" to "1" in the preview.
                    SpinnerWithImageLayout( onClick =
                        { _, routerId -> onFilterChanged(routerId) },
                        stringResource(id = R.string.spinner_lay),
                        routerTypeList
                    )
                }

                Spacer(modifier = Modifier.height(5.dp))

                // View router map
                val routerMap = routers.find { it.routerId == filteredRouterId } ?: routers.firstOrNull()
                // If no router's id equals filteredRouterId, the first router is the root. The
                // preview passes "", which matches none of its three ids, so "home1's Router" is
                // drawn. An empty routers list leaves the body with only the spinner.
                routerMap?.let {
                    Box(
                        modifier = Modifier.padding(start = 2.dp, end = 10.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Gets the chosen root and the full routers list rather than the root
                        // alone. firstRouter is true because this call draws the top of the tree.
                        TreeNodeNew(
                            primaryColor = primaryColor,
                            node = it, nodes =  routers,
                            firstRouter = true,
                            onDeviceClick = onDeviceClick,
                        )
                    }
                }
            }
        }
    )
}

@Preview
@Composable
fun NetworkMapUiPreview() {
    // Two wired clients that belong to the root router r1 below.
    val devices = listOf(
        RouterMapDevice("8d7d49f9-d9a9-464a-bbe4-c5389e5bbe01", "eth", "192.168.1.175", "demo-client-91", 1, 0, ""),
        RouterMapDevice("df8ee690-3bd4-4c1d-a205-7c845d97a79f", "eth", "192.168.1.194", "demo-laptop-47", 0, 1, "")
    )
    // This router's connection field is null, so nothing links it upward, and it is the head of
    // the demo chain.
    val r1 = RouterMap("home1's Router", "GOOD", "ROUTER", "06880c8e-bfd0-43c8-8048-47d7ee35087f", null, null, "84:d3:43:4f:61:8a", null, null, devices)

    val rChild2 = listOf(RouterMapDevice("e8823a36-b5a1-4a01-83ef-c0f379d77a62", "eth", "192.168.1.227", "demo-client-92", 1, 2, ""))
    // Its router id equals r1's id, so SAT 2 is linked under the root router.
    val connctTo = ConnectedToRouter("eth", "06880c8e-bfd0-43c8-8048-47d7ee35087f", "84:d3:43:4f:61:8a")
    val r2Child = RouterMap("SAT 2", "GOOD", "AP", "1da0b0cc-7880-4ac3-beda-d1302c7f436c", null, null, "84:d3:43:4d:3d:1e", null, connctTo, rChild2)

    val rChild3 = listOf(RouterMapDevice("811219b7-565f-4787-a45f-f9b9512ab19b", "wifi", "192.168.1.156", "demo-client-93", 1, 2, ""))
    // Its router id equals SAT 2's id, so SAT 3 sits one level below SAT 2 and the chain is r1,
    // SAT 2, SAT 3.
    val connctTo2 = ConnectedToRouter("eth", "1da0b0cc-7880-4ac3-beda-d1302c7f436c", "84:d3:43:4f:61:8a")
    val r3Child = RouterMap("SAT 3", "GOOD", "AP", "random-router-id", null, null, "d0:76:8f:42:53:9a", null, connctTo2, rChild3)

    // r1 comes first in this list, so it is also the fallback root when no filter id matches.
    val demo = listOf(r1, r2Child, r3Child)

    val list =  listOf("Router 1" to "1","Router 2" to "2")
    // Only prints from each callback, so a spinner pick in the preview does not change which root
    // is drawn.
    NetworkMapUi(
        primaryColor = Color.Red,
        routerTypeList = list,
        onFilterChanged = {
            println("Selected routerId: $it")
        },
        filteredRouterId = "",
        routers = demo,
        onDeviceClick = {
            println("Clicked on device: ${it.name}")
        },
        onRouterClick = {
            println("Clicked on router")
        }
    )
}
