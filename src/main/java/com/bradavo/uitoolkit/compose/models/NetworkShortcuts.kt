/*
 * Fixed set of network shortcuts, each pairing a string-resource title and a drawable icon with a
 * dotted destination string.
 */
package com.bradavo.uitoolkit.compose.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bradavo.uitoolkit.R

/**
 * Declaration order sets each entry's ordinal, so values() lists them from BANDWIDTH through
 * RESTRICTIONS; reordering entries changes that order.
 */
enum class NetworkShortcuts(
  @StringRes val title: Int,
  @DrawableRes val icon: Int,
  val navigateTo: String
) {
  BANDWIDTH(R.string.bandwidth_test_new,
    R.drawable.v5_bandwidth,
    "com.bradavo.networksui.BANDWIDTH_TEST_PAGE"),
  SECURITY(R.string.security_2,
    R.drawable.v5_security,
    "com.bradavo.securityui.NETWORK_SECURITY"),
  PRIORITY(R.string.priorities_new,
    R.drawable.v5_priorities,
    "com.bradavo.networksui.MY_PRIORITIES"),
  ROUTER_MAP(R.string.network_map_new,
    R.drawable.v5_map,
    "com.bradavo.networksui.MY_NETWORKS_MAP_PAGE"),
  RESTRICTIONS(R.string.global_restrictions,
    R.drawable.v5_restrictions,
    "com.bradavo.peopleui.RESTRICTIONS_ACTIVITY")

}
