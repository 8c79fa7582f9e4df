/*
 * Turns a nullable network-map response into the two shapes the UI toolkit uses: name/id pairs for
 * a router filter and a list of UI router maps. getRouterList sends each router through
 * mapToUiRouterMap, which uses mapToUiConnectedToRouter for the link, turning missing strings into
 * empty text and missing numbers into zero. These methods never read the routers or
 * filteredRouterId properties.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.networks.model.NetworkMapModelResponse
import com.bradavo.networkui.R
import com.bradavo.uitoolkit.compose.models.ConnectedToRouter as UiConnectedToRouter
import com.bradavo.uitoolkit.compose.models.RouterMap as UiRouterMap
import com.bradavo.uitoolkit.compose.models.RouterMapDevice as UiRouterMapDevice

data class NetworkMapUiModel(
    var networkMapModelResponse: NetworkMapModelResponse? = NetworkMapModelResponse(),
    val routers: List<UiRouterMap> = emptyList(),
    val filteredRouterId: String = "",
) {
    /**
     * We don't modify the original list; instead, we provide a new modified list for our internal use.
     */
    fun getFilterList(context: Context): List<Pair<String, String>> {
        // Routers missing either a name or an id are dropped, so pair positions need not match
        // router positions.
        var updatedList: List<Pair<String, String>> =
            networkMapModelResponse?.routers?.mapNotNull {
                val name = it.routerName
                val id = it.routerId
                if (name != null && id != null) {
                    name to id
                } else null
            } ?: emptyList()

        // Only the first pair's name is swapped for the show-all label, and its id is kept:
        // [(A,1),(B,2)] becomes [(show all,1),(B,2)]. An empty list stays empty.
        updatedList = if (updatedList.isNotEmpty()) {
            listOf(context.getString(R.string.show_all_connections) to updatedList.first().second) + updatedList.drop(1)
        } else {
            emptyList()
        }

        return updatedList
    }

    fun getRouterList(): List<UiRouterMap> {
        // A null response or router list gives an empty list, and unlike the filter list, routers
        // with a null name or id are kept with empty strings.
        return networkMapModelResponse?.routers?.map { mapToUiRouterMap(it) } ?: emptyList()
    }

    private fun mapToUiRouterMap(networkRouter: com.bradavo.networks.model.RouterMap): UiRouterMap {
        return UiRouterMap(
            routerName = networkRouter.routerName ?: "",
            status = networkRouter.status ?: "",
            type = networkRouter.type ?: "",
            routerId = networkRouter.routerId ?: "",
            fsanSerialNumber = networkRouter.fsanSerialNumber,
            isp = networkRouter.isp,
            macAddr = networkRouter.macAddr,
            modelNumber = networkRouter.modelNumber,
            connectedTo = mapToUiConnectedToRouter(networkRouter.connectedTo),
            devices = networkRouter.devices?.map { device ->
                UiRouterMapDevice(
                    deviceId = device.deviceId ?: "",
                    ifType = device.ifType ?: "",
                    ipAddress = device.ipAddress ?: "",
                    name = device.name ?: "",
                    subType = device.subType ?: 0,
                    type = device.type ?: 0,
                    connected2network = ""
                )
            } ?: emptyList()
        )
    }

    private fun mapToUiConnectedToRouter(networkConnectedTo: com.bradavo.networks.model.ConnectedToRouter?): UiConnectedToRouter? {
        // A missing link stays null rather than becoming an object with empty fields.
        return networkConnectedTo?.let { connectedTo ->
            UiConnectedToRouter(
                `interface` = connectedTo.`interface` ?: "",
                routerId = connectedTo.routerId ?: "",
                routerMac = connectedTo.routerMac ?: ""
            )
        }
    }
}
