/*
 * Describes a serializable search response made of metadata plus a list of records.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input take the defaults shown, but an explicit null for records decodes to
 * null rather than an empty list.
 */
@Serializable
data class ApigeeSubscriberSearchResponse(
    val metadata: Metadata = Metadata(),
    val records: List<Record>? = emptyList(),
)
