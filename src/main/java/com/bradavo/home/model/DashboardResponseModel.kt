/*
 * Carries dashboard data as one immutable serializable value made of flags, referrer lists,
 * counts, a nested user and Long time values.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent keys, which fall back to false, empty
 * lists, zero or an empty string.
 */
@Serializable
data class DashboardResponseModel(
    val CIEPinstalled: Boolean = false,
    val CIEPreferrer: List<String> = emptyList(),
    val CIEPsubscribed: Boolean = false,
    val CIESinstalled: Boolean = false,
    val CIESreferrer: List<String> = emptyList(),
    val CIESsubscribed: Boolean = false,
    val notifUnreadCount: Int = 0,  // count of unread notification
    val peopleList: List<String?> = emptyList(),
    val peoplesCount: Int = 0,
    val placeList: List<String?> = emptyList(),
    val placesCount: Int = 0,
    val routerOnboarded: Boolean = false,
    val spid: String = "",
    val status: String = "",
    val thingsCount: Int = 0,
    val user: User = User(),
    val upTime: Long = 0,
    val lastLogin: Long = 0,
    val lastFcmUpdate: Long = 0
)
