package com.bradavo.networkui.uimodels

import com.bradavo.home.model.DashboardApplicationResponse
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.networks.model.RouterAgentListResponse

data class GlobalServiceUiModel(
    var networkDashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var applicationIdListResponse: DashboardApplicationResponse? = DashboardApplicationResponse(),
    var routerMapResponse: DashboardRouterMapModel? = DashboardRouterMapModel(),
    var routerAgentApplicationList: RouterAgentListResponse? = RouterAgentListResponse()
) {
    /*
    * Method: getServiceStatus
    * This method is used to get status of network contact dashboard mapped agent
    * */
    fun getServiceStatus(serviceKeyName: String): Boolean {
        // A null agent list or null apps means false for every service. Duplicate app names are
        // harmless because the first match that passes returns.
        routerAgentApplicationList?.apps?.let { agentList ->
            agentList.forEach {
                if (it.name.equals(serviceKeyName, true)) {
                    // Only "CIEP" and "CIES" can return true. Any other name gives false even when
                    // the agent list has an app with that name.
                    if (serviceKeyName.equals("CIEP", true) && isPeopleVisible()) {
                        return true
                    }
                    if (serviceKeyName.equals("CIES", true) && isSecurityVisible()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /*
    * Method: isSecurityVisible
    * This method checks whether the security feature is visible (hidden when the first referrer is smarttown)
    * */
    private fun isSecurityVisible(): Boolean {
        // Only the first referrer counts. An empty list, a null list or a null dashboard all leave
        // the feature visible. Later entries are never checked.
        networkDashboardResponse?.CIESreferrer?.let {
            if (it.isEmpty()) {
                return true
            } else if (it[0].equals("smarttown", true)) {
                return false
            }
        }
        return true
    }

    /*
    * Method: isPeopleVisible
    * This method checks whether the people feature is visible (hidden when the first referrer is smarttown)
    * */
    fun isPeopleVisible(): Boolean {
        // Same rule as isSecurityVisible, but this one reads CIEPreferrer and is public.
        networkDashboardResponse?.CIEPreferrer?.let {
            if (it.isEmpty()) {
                return true
            } else if (it[0].equals("smarttown", true)) {
                return false
            }
        }
        return true
    }

    /*
    * Method: getIdForService
    * This method returns the id of the application whose name matches the given service keyName
    * */
    fun getIdForService(serviceKeyName: String): String {
        applicationIdListResponse?.apps?.forEach {
            // Exact, case-sensitive match, unlike getServiceStatus, which ignores case. The first
            // app with that name wins; a null id and a missing app both give "".
            if (it.name.equals(serviceKeyName)) {
                return it.id ?: ""
            }
        }
        return ""
    }

}
