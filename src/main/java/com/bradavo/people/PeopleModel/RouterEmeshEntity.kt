/*
 * Serializable record of whether a router is degraded, which router is affected, and when.
 */
package com.bradavo.people.PeopleModel

import kotlinx.serialization.Serializable

@Serializable
data class RouterEmeshEntity(
    var isDegraded: Boolean = false,
    var affectedRouterName: String = "",
    var timeOccurred: Long = 0
)
