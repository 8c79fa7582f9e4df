package com.bradavo.securityui.uimodels

import android.content.Context
import com.bradavo.security.model.SecurityProofOfOperation
import com.bradavo.securityui.R
import com.bradavo.utils.DateAndTimeFormat

/**
 * State of the proof of operation screen (written from NetworkSecurityDetailsActivity and
 * NetworkSecurityDetailsUI): the counters, one row each, the three threat counts first.
 */
data class NetworkSecurityDetailsUiModel(
    val securityProofOfOperation: SecurityProofOfOperation? = null,
    val dateAndTimeFormat: DateAndTimeFormat? = null,
) {
    data class DetailsItemData(val heading: String, val apiValue: String)

    fun getSecurityDetailsList(context: Context): List<DetailsItemData> {
        val proof = securityProofOfOperation ?: return emptyList()
        return listOf(
            DetailsItemData(context.getString(R.string.virus_detected), proof.virusDetected.toString()),
            DetailsItemData(context.getString(R.string.intrusions), proof.intrusions.toString()),
            DetailsItemData(context.getString(R.string.web_based_threats), proof.webBasedThreats.toString()),
            DetailsItemData(context.getString(R.string.packets_analyzed), proof.packetAnalyzedToday.toString()),
            DetailsItemData(context.getString(R.string.active_since), dateAndTimeFormat?.getDateFormat(proof.activeSince) ?: ""),
            DetailsItemData(context.getString(R.string.last_update), proof.lastUpdated ?: ""),
        )
    }
}
