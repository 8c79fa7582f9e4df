/*
 * Holds bandwidth test results for display; the defaults give a zeroed, hidden result.
 */
package com.bradavo.home.uimodels

typealias MBPS = Double

data class Bandwidth(
    val download: MBPS = 0.0,
    val hitCpuLimit: Int = 0,
    val phyLinkRate: Int = 0,
    val ping: String = "",
    val upload: MBPS = 0.0,
    val lastTestRanOn: String = "",
    val isShowBand: Boolean = false,
)
