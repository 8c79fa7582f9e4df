/*
 * Holds the responses behind a router-service screen and derives screen data from them.
 * getRouterMapListWithCheckEntitlement filters the routers in routerMapResponse by the menu
 * entries in routerModelsResponse. getRouterWithStatus joins mapRouterAgentApplicationList to
 * those routers by routerId. getServiceId looks a service up in applicationIdListResponse and
 * falls back to fixed ids. Every field is a mutable var, so each result reflects whatever
 * responses were assigned before the call.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Router
import com.bradavo.networks.model.AlexaRefreshTokenResponse
import com.bradavo.networks.model.RouterAgentListResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.RGServiceListModel

data class RGServiceUiModel(
    var networkDashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var routerModelsResponse: DashboardMenuListModel = DashboardMenuListModel(),
    var applicationIdListResponse: DashboardApplicationResponse? = DashboardApplicationResponse(),
    var routerMapResponse: DashboardRouterMapModel? = DashboardRouterMapModel(),
    var routerAgentApplicationList: RouterAgentListResponse? = RouterAgentListResponse(),
    var alexaRefreshTokenData: AlexaRefreshTokenResponse? = AlexaRefreshTokenResponse(),
    var mapRouterAgentApplicationList: MutableMap<String, RouterAgentListResponse> = mutableMapOf()
) {
    data class RouterDetailWithStatus(
        val routerId: String = "",
        val routerName: String = "",
        val status: Boolean
    )

    fun getAlexaRefreshToken(): String {
        /**
         * A null response or a null token both yield an empty string.
         */
        return alexaRefreshTokenData?.refreshToken ?: ""
    }

    // Routers whose model is entitled to the selected service
    fun getRouterMapListWithCheckEntitlement(selectedService: String): List<Router> {
        val routerList: ArrayList<Router> = arrayListOf()
        // This guard also passes when routers is null, but forEach then does nothing, so null and
        // empty both return an empty list.
        if(routerMapResponse?.routers?.isEmpty() != true) {
            routerMapResponse?.routers?.forEach {
                if(checkEntitlementsWithModel(it.modelNumber, selectedService)) {
                    routerList.add(it)
                }
            }
        }
        return routerList
    }

    fun getRouterWithStatus(
        selectedService: String
    ): List<RGServiceListModel> {
        // Builds one row per entry of the agent map, so a router that is missing from that map
        // gets no row. A row's status is true only if some app name matches selectedService
        // exactly, including case, unlike the case-insensitive lookups elsewhere. Null apps give
        // false.
        val list = mapRouterAgentApplicationList.map { entry ->
            val status = entry.value.apps?.any { app ->
                app.name.equals(selectedService, ignoreCase = false)
            }
            // When no router has this routerId, the row keeps its key but gets a blank name,
            // router status and serial number.
            val routerModel = routerMapResponse?.routers?.firstOrNull {
                it.routerId == entry.key
            }
            RGServiceListModel(
                routerName = routerModel?.routerName ?: "",
                status = status ?: false,
                routerId = entry.key,
                routerStatus = routerModel?.status ?: "",
                fSanSerialNum = routerModel?.fsanSerialNumber ?: ""
                )
        }
        return list
    }

    /**
     * Compares the model number ignoring case, but the service must appear exactly in that entry's
     * visible list. The method returns on the first hit, so with duplicate model entries it is
     * enough that any one of them lists the service.
     */
    private fun checkEntitlementsWithModel(modelNumber: String?, app: String): Boolean {
        routerModelsResponse.menu.forEach { model ->
            if (model.model.equals(modelNumber, true)) {
                if(model.visible.contains(app)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Known ids are matched ignoring case and mapped to string resources. Any other id is returned
     * unchanged, so "foo" stays "foo".
     */
    fun getServiceDisplayName(id: String, mContext: Context): String {
        var name = id
        when {
            id.equals("alexa", true) -> {
                name = mContext.getString(R.string.alexa_name)
            }
            id.equals("wifiapi", true) -> {
                name = mContext.getString(R.string.wifi_demo)
            }
            id.equals("vz_iothub", true) -> {
                name = mContext.getString(R.string.blue_z)
            }
            id.equals("sthub", true) -> {
                name = mContext.getString(R.string.smart_things)
            }
            id.equals("arlo", true) -> {
                name = mContext.getString(R.string.v4_arlo)
            }
            id.equals("servify", true) -> {
                name = mContext.getString(R.string.v4_servify)
            }
            id.equals("MYCOMMIQ", true) -> {
                name = mContext.getString(R.string.mycommiq)
            }
            else -> name
        }
        return name
    }

    fun getServiceId(selectedService: String): String = getIdFromApi(selectedService)

    private fun getIdFromApi(selectedService: String): String {
        var id = ""
        // forEach never stops early, so the last app with a matching name wins.
        applicationIdListResponse?.apps?.forEach { app ->
            if (app.name.equals(selectedService, true)) {
                id = app.id ?: ""
            }
        }
        // A matched app whose id is null counts as empty too, so "SThub" with a null id still ends
        // up as "3".
        if (id.isEmpty()) {
            id = getPreDefineId(selectedService)
        }
        return id
    }

    /**
     * Both "alexa" and any unlisted name return an empty string.
     */
    private fun getPreDefineId(selectedService: String): String {
        var id = ""
        if (selectedService.equals("alexa", true)) {
            id = ""
        } else if (selectedService.equals("sthub", true)) {
            id = "3"
        } else if (selectedService.equals("wifiapi", true)) {
            id = "10000"
        } else if (selectedService.equals("vz_iothub", true)) {
            id = "10001"
        }
        return id
    }
}
