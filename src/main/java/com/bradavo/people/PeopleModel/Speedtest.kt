/*
 * Holds one speed test's rates as a serializable value.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to zero, but explicit nulls stay null.
 */
@Serializable
data class Speedtest(
    val downloadRate: Double? = 0.0,
    val hitCpuLimit: Int? = 0,
    val phyLinkRate: Int? = 0,
    val uploadRate: Double? = 0.0
)
