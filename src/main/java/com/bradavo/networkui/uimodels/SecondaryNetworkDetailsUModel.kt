/*
 * Combines dashboard, feature, encryption-type and secondary-network responses to decide whether
 * the priority option shows and which label a numeric encryption type gets.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.networks.model.EncryptionTypeResponse
import com.bradavo.networks.model.SecondaryNetworkResponse
import com.bradavo.networkui.R
import com.bradavo.utils.DateAndTimeFormat

data class SecondaryNetworkDetailsUModel(
    var dateAndTimeFormat: DateAndTimeFormat?,
    var dashboardResponse: DashboardResponseModel? = DashboardResponseModel(),
    var featuresResponse: DashboardAvailabilityModel = DashboardAvailabilityModel(),
    var encryptionResponse: EncryptionTypeResponse = EncryptionTypeResponse(),
    var secondaryListTypeResponse: SecondaryNetworkResponse = SecondaryNetworkResponse(),
) {

    /**
     * True only when all four hold: bandwidth shaping off, cIEPinstalled true, speedtestByCountry
     * on and smartQosAllowed true; a null dashboard or availability counts as false.
     */
    fun priorityVisible(): Boolean {
        return !featuresResponse.bwShapingOn
                && dashboardResponse?.cIEPinstalled == true
                && featuresResponse.speedtestByCountry
                && secondaryListTypeResponse.availability?.smartQosAllowed == true
    }

    fun getSecurityType(encryptionType: Int, context: Context): String {
        return when (encryptionType) {
            0 -> context.getString(R.string.none)
            1 -> context.getString(R.string.wpa2_per)
            2 -> context.getString(R.string.wpa_per)
            5 -> context.getString(R.string.wpa23_per)
            else -> {
                // Any other code takes the description of the first entry in
                // encryptionResponse.types whose value matches; no match, or a null description,
                // gives an empty string.
                val lstType = this.encryptionResponse.types.firstOrNull { it.value == encryptionType }
                lstType?.description ?: ""
            }
        }
    }
}
