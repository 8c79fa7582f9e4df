/*
 * Wraps the dashboard and secondary admin responses, with helpers that read the first listed user.
 */
package com.bradavo.settingsui.uimodels

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.settings.model.AdminGetResponse

data class MyAccountSettingUiModel(
    var networkDashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var secondaryAdminList: AdminGetResponse? = AdminGetResponse(),
    var isBradavoDevice: Boolean = true
) {
    /**
     * Returns true when users is null or empty, and false otherwise.
     */
    fun isAllEmpty(): Boolean {
        return when (secondaryAdminList?.users != null && secondaryAdminList?.users!!.isNotEmpty()) {
            true -> false
            false -> true
        }
    }

    /**
     * Returns "true" or "false" as text, and a null status gives "false".
     */
    fun secondaryAdminStatus(): String {
        return (secondaryAdminList?.users?.get(0)?.status == "PENDING").toString()
    }

    /**
     * A null email gives the string "null".
     */
    fun secondaryadminMainId(): String {
        return secondaryAdminList?.users?.get(0)?.email.toString()
    }
}
