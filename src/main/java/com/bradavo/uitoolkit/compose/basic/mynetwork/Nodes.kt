package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.ConnectedToRouter
import com.bradavo.uitoolkit.compose.models.RouterMap
import com.bradavo.uitoolkit.compose.models.RouterMapDevice

/**
 * Composable function that represents a recursive tree node in a network topology.
 *
 * The function handles the following scenarios:
 * - Rendering a router and its connected devices
 * - Displaying Access Points (APs) connected to routers
 * - Showing the child nodes connected to the current node
 * - Drawing the appropriate connecting lines between nodes
 *
 * @param primaryColor color passed to the router and device sections
 * @param node The current RouterMap node being rendered
 * @param nodes Complete list of RouterMap nodes for finding related nodes
 * @param showLink Flag indicating whether a line connects this node to its siblings
 * @param firstRouter Valid only for the first router. Indicates if this is the top-level router
 * @param onDeviceClick Device click handler
 */

@Composable
fun TreeNodeNew(
    primaryColor: Color,
    node: RouterMap,
    nodes: List<RouterMap>,
    showLink: Boolean = true,
    firstRouter: Boolean = false,
    onDeviceClick: (device: RouterMapDevice) -> Unit,
) {
    Column {
        // indexOf uses equality, so a node equal to an earlier entry gets the earlier index. That
        // affects both isLastItem and the first-router special case below.
        val itemIndex = nodes.indexOf(node)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Only the top-level call passes firstRouter = true. Recursive calls always pass
            // false, so every nested router draws its connector.
            if (!firstRouter) {
                // Vertical and horizontal lines before the router section
                Column(
                    modifier = Modifier.fillMaxHeight(),
                ) {
                    // The upper half always connects to the line above. The lower half is drawn
                    // only when a sibling follows, so the last child's line stops at the
                    // horizontal connector.
                    VerticalDottedLine(modifier = Modifier.fillMaxHeight(0.5f))
                    if (showLink) {
                        VerticalDottedLine(modifier = Modifier.fillMaxHeight())
                    }
                }
                HorizontalDottedLine(modifier = Modifier.width(13.dp))
            } else {
                // The top router has no connector, but it gets the same 13dp offset so its section
                // lines up with child rows that draw a 13dp horizontal line.
                Spacer(modifier = Modifier.width(13.dp))
            }
            // Router section of the current item
            RouterSectionNew(
                primaryColor,
                equipment = node,
                nodes,
                testId = "",
                firstRouter,
                isLastRouter = itemIndex == nodes.lastIndex,
                onClick = { },
            )
        }

        // Filtering child nodes for the current router
        val childrenNodes = nodes.filter { nextItem ->
            val isChild = nextItem.connectedTo?.routerId == node.routerId
            // Special condition for the first router: it also takes the nodes whose connectedTo routerId is empty
            val isFirstRouterSpecialCase = firstRouter &&
                itemIndex == 0 &&
                nodes.indexOf(nextItem) != 0 &&
                nextItem.connectedTo?.routerId.isNullOrEmpty()

            // A node with an empty or null connectedTo routerId is drawn under the top router only
            // when that router is the first entry of nodes and the node is not itself the first
            // entry. Nodes that match neither branch are never rendered from this root, so the
            // recursion only reaches nodes linked to it.
            isChild || isFirstRouterSpecialCase
        }

        // Conditional Rendering: Only show child or device nodes if:
        // - If the item's device list is not empty or the child nodes are not empty
        if (childrenNodes.isNotEmpty() or !node.devices.isNullOrEmpty()) {
            // A null device list is treated as empty, so a router with only children still draws
            // its child column.
            var devices = node.devices ?: emptyList()
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.height(IntrinsicSize.Min),
                ) {
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The vertical line beside this node's devices and children keeps going
                        // only when a later sibling follows. It links this node's connector to the
                        // next sibling's connector, alongside the nested content.
                        if (showLink) {
                            // Line continuing to the next sibling
                            VerticalDottedLine(
                                modifier = Modifier.fillMaxHeight(),
                            )
                        }

                        // Recursive tree rendering
                        Column(
                            modifier = Modifier.padding(start = 36.dp),
                        ) {
                            // Render directly connected devices
                            devices.forEachIndexed { index, device ->
                                Row(
                                    modifier = Modifier.height(IntrinsicSize.Min),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // fillMaxHeight only works here because the enclosing Row
                                    // measures at IntrinsicSize.Min. Without that the line height
                                    // would be unbounded.
                                    Column(
                                        modifier = Modifier.fillMaxHeight(),
                                    ) {
                                        VerticalDottedLine(modifier = Modifier.fillMaxHeight(0.5f))
                                        // The lower half of a device's connector continues down
                                        // only when something follows it. That is any later device
                                        // or any child router. The last device in a router with no
                                        // children ends its line at its own centre.
                                        if (index != node.devices!!.size - 1 || childrenNodes.isNotEmpty()) {
                                            VerticalDottedLine(modifier = Modifier.fillMaxHeight())
                                        }
                                    }
                                    HorizontalDottedLine(modifier = Modifier.width(13.dp))
                                    DeviceSectionNew(
                                        primaryColor,
                                        device,
                                        testId = "",
                                    ) {
                                        onDeviceClick(device)
                                    }
                                }
                            }
                            // Render child nodes
                            childrenNodes.forEachIndexed { index, child ->
                                TreeNodeNew(
                                    primaryColor,
                                    child,
                                    nodes,
                                    showLink = index != childrenNodes.lastIndex,
                                    firstRouter = false,
                                    onDeviceClick = onDeviceClick,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The third entry has an empty connectedTo routerId and is not a child by id. It shows how the
 * special case places it under the root, because the root is the first list entry and firstRouter
 * is true.
 */
@Preview
@Composable
fun NetworkTreeMapUiPreview() {
    // Create primary network router
    val primaryRouter =
        ConnectedToRouter(
            `interface` = "eth",
            routerId = "06880c8e-bfd0-43c8-8048-47d7ee35087f",
            routerMac = "84:d3:43:4f:61:8a",
        )

    // The empty routerId here is what triggers the first-router special case in TreeNodeNew.
    val primaryRouter2 =
        ConnectedToRouter(
            `interface` = "eth",
            routerId = "",
            routerMac = "84:d3:43:4f:61:8a",
        )

    // Create network topology items
    val networkItems = listOf(
        // Primary router with connected devices
        RouterMap(
            routerName = "sample1's Router",
            status = "GOOD",
            type = "ROUTER",
            routerId = "06880c8e-bfd0-43c8-8048-47d7ee35087f",
            macAddr = "84:d3:43:4f:61:8a",
            connectedTo = null,
            devices = listOf(
                RouterMapDevice(
                    deviceId = "8d7d49f9-d9a9-464a-bbe4-c5389e5bbe01",
                    ifType = "eth",
                    ipAddress = "192.168.1.175",
                    name = "host-a-91.example",
                    subType = 1,
                    type = 2,
                    connected2network = "",
                ),
                RouterMapDevice(
                    deviceId = "df8ee690-3bd4-4c1d-a205-7c845d97a79f",
                    ifType = "eth",
                    ipAddress = "192.168.1.194",
                    name = "host-b-47.example",
                    subType = 0,
                    type = 2,
                    connected2network = "",
                ),
            ),
        ),
        // First access point connected to primary router
        RouterMap(
            routerName = "SAT 2",
            status = "GOOD",
            type = "AP",
            routerId = "1da0b0cc-7880-4ac3-beda-d1302c7f436c",
            macAddr = "84:d3:43:4d:3d:1e",
            connectedTo = primaryRouter,
            devices = listOf(
                RouterMapDevice(
                    deviceId = "e8823a36-b5a1-4a01-83ef-c0f379d77a62",
                    ifType = "eth",
                    ipAddress = "192.168.1.227",
                    name = "host-a-92.example",
                    subType = 1,
                    type = 2,
                    connected2network = "",
                ),
            ),
        ),
        // Second access point with an empty connectedTo routerId
        RouterMap(
            routerName = "SAT 3",
            status = "GOOD",
            type = "AP",
            routerId = "random-router-id",
            macAddr = "d0:76:8f:42:53:9a",
            connectedTo = primaryRouter2,
            devices = listOf(
                RouterMapDevice(
                    deviceId = "811219b7-565f-4787-a45f-f9b9512ab19b",
                    ifType = "wifi",
                    ipAddress = "192.168.1.156",
                    name = "host-a-93.example",
                    subType = 1,
                    type = 2,
                    connected2network = "",
                ),
            ),
        ),
    )

    // Find primary router to use as the root of the tree
    val rootNode = networkItems.find { it.routerId == "06880c8e-bfd0-43c8-8048-47d7ee35087f" }

    // If root node exists, display the network tree
    if (rootNode != null) {
        // showLink is false because the root has no siblings. Passing true would draw a trailing
        // vertical line beside its children.
        TreeNodeNew(
            primaryColor = colorResource(R.color.danger),
            node = rootNode,
            nodes = networkItems,
            showLink = false,
            firstRouter = true,
        ) {
        }
    }
}
