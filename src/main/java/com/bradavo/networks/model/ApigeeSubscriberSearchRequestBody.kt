/*
 * Serializable search body with a required filter; paging defaults to page 1, size 500.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ApigeeSubscriberSearchRequestBody(
    val filter: String,
    val pageNumber: Int = 1,
    val pageSize: Int = 500
)
