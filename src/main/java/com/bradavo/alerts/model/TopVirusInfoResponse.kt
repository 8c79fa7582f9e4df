/*
 * Wraps a list of VirusInfo entries for kotlinx serialization; the list defaults to empty when the
 * field is absent.
 */
package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

@Serializable
data class TopVirusInfoResponse(
    var virusInfos: List<VirusInfo>? = emptyList()
)
