/*
 * Holds a dashboard response decoded with kotlinx.serialization; every field has a default, so a
 * missing key yields false, zero, an empty list, an empty string or a default User.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkDashboardResponseModel(
    val CIEPinstalled: Boolean = false,
    val CIEPreferrer: List<String> = listOf(),
    val CIEPsubscribed: Boolean = false,
    val CIESinstalled: Boolean = false,
    val CIESreferrer: List<String> = listOf(),
    val CIESsubscribed: Boolean = false,
    val notifUnreadCount: Int = 0,
    val peopleList: List<String> = listOf(),
    val peoplesCount: Int = 0,
    val placeList: List<String> = listOf(),
    val placesCount: Int = 0,
    val routerOnboarded: Boolean = false,
    val spid: String = "",
    val status: String = "",
    val thingsCount: Int = 0,
    val user: User = User()
)
