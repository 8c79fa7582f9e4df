/*
 * Draws a scrollable, indented tree of routers and their devices from a flat list of routers.
 * NetworkTreeMapUi takes the first router as the root and passes it to SubRouterWithChildrenTree.
 * That function draws the router and its devices, then calls handleSubRouterHierarchyTree to
 * recurse into child routers. Each level finds its children with childRouters, which scans the
 * whole list, so the full list is passed down with the current router. Router and device clicks
 * reach the two callbacks unchanged through every level of recursion.
 */
package com.bradavo.networkui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.DeviceSectionNew
import com.bradavo.uitoolkit.compose.basic.mynetwork.RouterSectionNew
import com.bradavo.uitoolkit.compose.basic.mynetwork.VerticalDottedLine
import com.bradavo.uitoolkit.compose.models.RouterMap
import com.bradavo.uitoolkit.compose.models.RouterMapDevice
import com.bradavo.uitoolkit.compose.models.ConnectedToRouter
import com.bradavo.uitoolkit.compose.uiThemes.primary

/**
 * onRouterClick defaults to a no-op, so callers may leave out router taps while onDeviceClick
 * stays required.
 */
@Composable
fun NetworkTreeMapUi(
    primaryColor: Color,
    routers: List<RouterMap>,
    onDeviceClick: (RouterMapDevice) -> Unit,
    onRouterClick: (RouterMap) -> Unit = {}
) {
    // The scroll and padding sit on this one outer Column, so the whole tree scrolls as one unit
    // however deep the recursion goes.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // Only the first router becomes the root; the others appear only if childRouters links
        // them under it. An empty list draws nothing inside the padded column.
        val mainRouter = routers.firstOrNull()

        // Recursive hierarchical display
        mainRouter?.let {
            // The root is the only call that passes true for isLastSubRouter.
            SubRouterWithChildrenTree(primaryColor,it, routers, onDeviceClick, onRouterClick, true)
        }
    }


}


@Composable
fun SubRouterWithChildrenTree(
    primaryColor: Color,
    routerMap: RouterMap,
    allRouters: List<RouterMap>,
    onDeviceClick: (RouterMapDevice) -> Unit,
    onRouterClick: (RouterMap) -> Unit,
    isLastSubRouter: Boolean,

    ) {
    // A router row sits above an optional indented block that holds its devices and its child
    // routers.
    Column {

        Row (verticalAlignment = Alignment.Top) {
            // Parent router.
            RouterSectionNew(
                primaryColor, routerMap, allRouters,
                stringResource(id = R.string.router_name_txt),
                isLastSubRouter) { onRouterClick(routerMap) }
        }

        //Devices and child routers of this router. A null device list counts as empty, and child
        //routers are drawn even when this router has no devices.
        (routerMap.devices ?: emptyList()).let { subDevices ->
            if (subDevices.isNotEmpty() || childRouters(routerMap, allRouters).isNotEmpty()) {

                // Height IntrinsicSize.Min lets the dotted line's fillMaxHeight take the measured
                // height of the column beside it, so the line spans exactly the devices and child
                // routers below this router.
                Box(modifier = Modifier.height(IntrinsicSize.Min), contentAlignment = Alignment.TopStart) {
                    Column {

                        // Devices are drawn in list order, and each one gets its own row, so an
                        // entry that appears twice is shown twice.
                        subDevices.forEach { subDevice ->
                            Row(modifier = Modifier.padding(start = 42.dp)) {
                                DeviceSectionNew(
                                    primaryColor, subDevice,
                                    stringResource(id = R.string.itemView)
                                ) { onDeviceClick(subDevice) }
                            }
                        }

                        // The nested call adds another 42dp of start padding, so each tree level
                        // shifts right by 42dp more than its parent.
                        Column(modifier = Modifier.padding(start = 42.dp)) {
                            handleSubRouterHierarchyTree(
                                router = routerMap,
                                routers = allRouters,
                                onDeviceClick = onDeviceClick,
                                onRouterClick = onRouterClick
                            )
                        }

                    }
                    // The line is drawn after the Column at the same 42dp start offset as the
                    // indented content, which places it along the left edge of the child block.
                    VerticalDottedLine(
                        modifier = Modifier
                            .padding(start = 42.dp)
                            .width(1.dp)
                            .align(Alignment.TopStart)
                            .fillMaxHeight()
                    )
                }
            }
        }
    }
}

/**
 * Draws every child router of router as a full subtree by calling back into
 * SubRouterWithChildrenTree. Each child uses the theme primary color and isLastSubRouter false.
 */
@Composable
fun handleSubRouterHierarchyTree(
    router: RouterMap,
    routers: List<RouterMap>,
    onDeviceClick: (RouterMapDevice) -> Unit,
    onRouterClick: (RouterMap) -> Unit
) {

    // The parent computes this list once to decide whether to draw the block, and it is computed
    // again here. Both calls must therefore return the same result for the same inputs.
    val children = childRouters(router, routers)
    if (children.isNotEmpty()) {
        children.forEach { child ->
            SubRouterWithChildrenTree(
                primaryColor = primary,
                routerMap = child,
                allRouters = routers,
                onDeviceClick = onDeviceClick,
                onRouterClick = onRouterClick,
                isLastSubRouter = false
            )
        }
    }
}

/**
 * Returns the routers whose connectedTo routerId matches router.routerId, keeping their order in
 * the list. indexOf returns the first position equal to router, so only a router equal to
 * routers[0] gets the top-level rule.
 */
private fun childRouters(router: RouterMap, routers: List<RouterMap>): List<RouterMap> {
    //Routers without a connectedTo router id are treated as children of the top level router.
    val isTopLevelRouter = routers.indexOf(router) == 0

    // With the preview data, the root collects SAT 2 and SAT 3 through a matching routerId and SAT
    // 1 through an empty routerId. The root excludes itself because its own empty link fails the
    // it != router check. SAT 2 and the others find no matches, so they have no child routers.
    return routers.filter { it.connectedTo?.routerId == router.routerId || (isTopLevelRouter && it != router && it.connectedTo?.routerId.isNullOrEmpty()) }
}



/**
 * Builds a four-router sample: a root with three devices and three satellites, which covers both
 * the id-match rule and the empty-id rule in childRouters.
 */
@Preview(showBackground = true)
@Composable
fun NetworkTreeMapUiPreview() {
    // Create sample RouterMapDevice objects
    val routerConnectedToSatRouter  = ConnectedToRouter("eth", "", "")
    // The first two devices are identical, so the root shows that device twice.
    val devicesForRouter1  =listOf(
        RouterMapDevice("8d7d49f9-d9a9-464a-bbe4-c5389e5bbe01", "eth", "192.168.1.175", "demo-device-a", 1, 2, ""),
        RouterMapDevice("8d7d49f9-d9a9-464a-bbe4-c5389e5bbe01", "eth", "192.168.1.175", "demo-device-a", 1, 2, ""),
        RouterMapDevice("df8ee690-3bd4-4c1d-a205-7c845d97a79f", "eth", "192.168.1.194", "demo-device-b", 0, 2, ""),

    )

    // SAT 2 and SAT 3 both link to the root router's id, so they become its children through the
    // id match.
    val routerConnectedToParentRouter  = ConnectedToRouter("eth", "06880c8e-bfd0-43c8-8048-47d7ee35087f", "84:d3:43:4f:61:8a")
    val devicesForRouter2  =listOf(

        RouterMapDevice("e8823a36-b5a1-4a01-83ef-c0f379d77a62", "eth", "192.168.1.227", "demo-device-c", 1, 2, ""),
        )

    val routerConnectedToSattParentRouter  = ConnectedToRouter("eth", "06880c8e-bfd0-43c8-8048-47d7ee35087f", "84:d3:43:4f:61:8a")
    val devicesForRouter3 =listOf(
        RouterMapDevice("811219b7-565f-4787-a45f-f9b9512ab19b", "wifi", "192.168.1.156", "demo-device-d", 1, 2, ""),
    )

    // This link has a MAC address but an empty routerId, so SAT 1 attaches to the root only
    // through the top-level fallback.
    val routerConnectedToParentRouter2  = ConnectedToRouter("eth", "", "84:d3:43:4f:61:8a")
    val devicesForRouter4 =listOf(
        RouterMapDevice("811219b7-565f-4787-a45f-f9b9512ab19b", "wifi", "192.168.1.156", "demo-device-d", 1, 2, ""),
    )


    // Create a list of sample routers
    val routers = listOf(
        RouterMap(routerName = "demo's Router", linkType = "GOOD", deviceType = "ROUTER", routerId = "06880c8e-bfd0-43c8-8048-47d7ee35087f", mac = "84:d3:43:4f:61:8a", connectedTo = routerConnectedToSatRouter, devices = devicesForRouter1)
        ,RouterMap(routerName = "SAT 2", linkType = "GOOD", deviceType = "AP", routerId = "1da0b0cc-7880-4ac3-beda-d1302c7f436c", mac = "84:d3:43:4d:3d:1e", connectedTo = routerConnectedToParentRouter, devices = devicesForRouter2)
        ,RouterMap(routerName = "SAT 3", linkType = "GOOD", deviceType = "AP", routerId = "67411676-1e00-49c4-9af7-d1879dcaa11d2", mac = "d0:76:8f:42:53:9a", connectedTo = routerConnectedToSattParentRouter, devices = devicesForRouter3)
        ,RouterMap(routerName = "SAT 1", linkType = "GOOD", deviceType = "AP", routerId = "67411676-1e00-49c4-9af7-d1879dcaa11d", mac = "d0:76:8f:42:53:9a", connectedTo = routerConnectedToParentRouter2, devices = devicesForRouter4)
    )



    // Display the NetworkTreeMapUi
    NetworkTreeMapUi(
        primaryColor = Color.Blue,
        routers = routers,
        onDeviceClick = {
            // Example of a callback to print the device name when clicked
            println("Clicked on device: ${it.name}")
        },
        onRouterClick = {
            // Example of a callback to print the router name when clicked
            println("Clicked on router: ${it.routerName}")
        }
    )
}
