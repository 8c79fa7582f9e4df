/*
 * Holds four display strings describing one claim entry in a list.
 */
package com.bradavo.uitoolkit.compose.basic

data class ServifyClaimListModel(
    val deviceName: String,
    val claimStatusDetail: String,
    val dateCreated: String,
    val claimId: String
)
