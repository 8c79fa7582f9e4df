/*
 * Turns plan and claim responses into display values for a screen. The plan getters give an empty
 * string when the response or field is null, and filterClaims keeps one claim per claim id before
 * mapping each to a list row with a formatted creation date.
 */
package com.bradavo.networkui.uimodels

import android.content.Context
import com.bradavo.networks.model.Claim
import com.bradavo.networks.model.ServifyClaimsModel
import com.bradavo.networks.model.ServifyResponse
import com.bradavo.uitoolkit.compose.basic.ServifyClaimListModel
import com.bradavo.utils.DateAndTimeFormat

data class ServifyUiModel(
    var servifyDetailResponse: ServifyResponse? = ServifyResponse(),
    var servifyClaimsResponse: ServifyClaimsModel? = ServifyClaimsModel()
) {
    fun getPlanDescription(): String {
        return servifyDetailResponse?.planDesc ?: ""
    }

    fun getPlanEndData(): String {
        return servifyDetailResponse?.planCoverageEndDate ?: ""
    }

    fun filterClaims(context: Context): List<ServifyClaimListModel> {
        val dateFormatter = DateAndTimeFormat.DateAndTimeFormatBuilder(context).build()
        // Keep only the most recently created claim for each claim id
        val latestClaims = servifyClaimsResponse?.claims
            ?.groupBy { it.claimId }
            ?.map { (_, claims) -> claims.maxByOrNull { it.created ?: 0L } }

        // A claim with no created time counts as 0, so of two claims with one id created at 100
        // and at null, the one at 100 is kept; a null claims list gives an empty list.
        return latestClaims?.filterNotNull()?.map {
            ServifyClaimListModel(
                it.deviceName.toString(),
                it.claimStatus.toString(),
                dateFormatter.getDateAndTimeFormatWithoutSpaces(it.created ?: 0L),
                it.claimId.toString()
            )
        }?.toMutableList() ?: mutableListOf()
    }
}
