/*
 * Bandwidth test result whose speeds start at zero, text fields start empty and display flag
 * starts off.
 */
package com.bradavo.networkui.uimodels

data class Bandwidth(
    val download: Double = 0.00,
    val hitCpuLimit: Int = 0,
    val phyLinkRate: Int = 0,
    val ping: String = "",
    val upload: Double = 0.00,
    val lastTestRanOn: String = "",
    val isShowBand: Boolean = false
)
