/*
 * Maps a places list response into UI toolkit place models and decides, from the dashboard
 * response, whether the people section shows. getPlaceList converts each place through mapDevice
 * and mapRouter. Null strings become "" and null device or router lists become empty lists. A null
 * response or a null places list yields an empty list.
 */
package com.bradavo.placesui.uimodels

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.places.model.Place
import com.bradavo.places.model.PlacesDevice
import com.bradavo.places.model.PlacesListResponseModel
import com.bradavo.places.model.PlacesRouter

data class PlaceListUiModel(
    var placesListResponseModel: PlacesListResponseModel? = PlacesListResponseModel(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel()
) {
    /**
     * Returns the raw response places, not the mapped UI models. The list is empty when the
     * response or its places are null.
     */
    fun getPlaceCount():List<Place> {
        return placesListResponseModel?.places ?: emptyList()
    }
    fun getPlaceList() : List<com.bradavo.uitoolkit.compose.models.Place> {
        return placesListResponseModel?.places?.map { place ->
            com.bradavo.uitoolkit.compose.models.Place(
                avatarUrl = place.avatarUrl ?: "",
                devices = place.devices?.map { device -> mapDevice(device) } ?: emptyList(),
                routers = place.routers?.map { router -> mapRouter(router) } ?: emptyList(),
                name = place.name ?: "",
                placeId = place.placeId ?: ""
            )
        } ?: emptyList()
    }

    private fun mapDevice(device: PlacesDevice) : com.bradavo.uitoolkit.compose.models.PlacesDevice {
        return com.bradavo.uitoolkit.compose.models.PlacesDevice(
            deviceId = device.deviceId ?: "",
            ifType = device.ifType ?: "",
            isBlockable = device.isBlockable,
            isOnline = device.isOnline,
            macAddr = device.macAddr ?: "",
            name = device.name ?: "",
            type = device.type
        )
    }

    /**
     * Only id, name, MAC and status are copied, and each null becomes an empty string.
     */
    private fun mapRouter(router: PlacesRouter) : com.bradavo.uitoolkit.compose.models.PlacesRouter {
        return com.bradavo.uitoolkit.compose.models.PlacesRouter(
            routerId = router.routerId ?: "",
            name = router.name ?: "",
            routerMac = router.routerMac ?: "",
            status = router.status ?: ""
        )
    }

    // Hidden only when the first preferred CIE is "smarttown"
    fun isPeopleVisible(): Boolean {
        // The isEmpty check short-circuits before get(0), so an empty list never indexes out of
        // range. A null response or a null list makes the equals call on null return false, so the
        // section shows. The match ignores case, so "SmartTown" also hides it.
        return (dashboardResponse?.CIEPreferrer?.isEmpty() ?: false) || !dashboardResponse?.CIEPreferrer?.get(0).equals("smarttown", true)
    }

}
