/*
 * Has the same secondary admin helpers as MyAccountSettingUiModel, plus formatting of the first
 * user's created time through the supplied DateAndTimeFormat.
 */
package com.bradavo.settingsui.uimodels

import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.settings.model.AdminGetResponse
import com.bradavo.utils.DateAndTimeFormat

data class SecondaryAccountUiModel(
    var networkDashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var secondaryAdminList: AdminGetResponse? = AdminGetResponse(),
    var dateAndTimeFormat: DateAndTimeFormat?,
    var isBradavoDevice: Boolean = true
) {
    fun isAllEmpty(): Boolean {
        return when (secondaryAdminList?.users != null && secondaryAdminList?.users!!.isNotEmpty()) {
            true -> false
            false -> true
        }
    }

    /**
     * Reads users[0], which needs a non-empty list, so check isAllEmpty first.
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

    /**
     * Formats users[0].created with defaultDateAndTimeFormat. A null or empty list, a null created
     * value, a null formatter or a null result each give "".
     */
    fun getAlertTime(): String {
        return when (secondaryAdminList?.users != null && secondaryAdminList?.users?.isNotEmpty() == true) {
            true ->
                secondaryAdminList?.users?.get(0)?.created?.let {
                    dateAndTimeFormat?.defaultDateAndTimeFormat.let { sdf ->
                        sdf?.format(it)
                    } ?: ""
                } ?: ""
            false -> ""
        }
    }
}
