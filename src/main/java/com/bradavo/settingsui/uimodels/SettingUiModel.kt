/*
 * Holds the settings screen's support details, dashboard response and device flag, and works out
 * from them whether the support section, the people entry and the Alexa entry should show.
 */
package com.bradavo.settingsui.uimodels

import com.bradavo.home.model.DashboardMenuListModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.home.model.Menu
import com.bradavo.home.model.Router
import com.bradavo.settings.model.SupportModel

data class SettingUiModel(
    var settingSupportList: SupportModel? = SupportModel(),
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var isBradavoDevice: Boolean = true
) {

    /**
     * True only when phone, email, billing URL and support URL are all null or empty; the first
     * non-empty one of the first three returns false straight away.
     */
    fun isAllEmpty(): Boolean {
        return if (settingSupportList?.supportPhoneNumber?.isNotEmpty() == true) {
            false
        } else if (settingSupportList?.supportEmail?.isNotEmpty() == true) {
            false
        } else if (settingSupportList?.billingUrl?.isNotEmpty() == true) {
            false
        } else settingSupportList?.supportUrl?.isEmpty() != false
    }

    fun isPeopleVisible(): Boolean {
        // A null list also enters this branch; get(0) then yields null, and the null-tolerant
        // equals returns false, so the entry stays visible.
        if (dashboardResponse?.CIEPreferrer?.isEmpty() != true) {
            val strCIEPreferrer = dashboardResponse?.CIEPreferrer?.get(0)
            // Only the first preference is checked, ignoring case.
            return if (strCIEPreferrer.equals("smarttown", true)) false else true
        } else {
            return true
        }
    }

    fun isAlexaAvailable(routerMapModel: DashboardRouterMapModel,
                         routerModelsResponse: DashboardMenuListModel,
                         appName: String): Boolean
    {
        if (routerMapModel.routers.isNotEmpty()) {
            for(router in 0 until routerMapModel.routers.size){
                for(list in 0 until routerModelsResponse.menu.size){
                    // Returns true at the first router whose model number matches a menu model
                    // that also has appName in its visible field.
                    if(routerMapModel.routers[router].modelNumber  == routerModelsResponse.menu[list].model
                        && routerModelsResponse.menu[list].visible.contains(appName))
                        return true
                }
            }
        }
        return false
    }
}
