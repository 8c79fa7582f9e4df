/*
 * Wraps the decoded routers; a missing routers field yields an empty list.
 */
package com.bradavo.networks.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RouterMapResponseModel(
    val routers: List<RouterX> = listOf()
)
