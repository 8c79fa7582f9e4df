/*
 * Immutable result of one bandwidth test, with download and upload speeds held as strings beside
 * separate unit fields.
 */
package com.bradavo.uitoolkit.compose.models

/**
 * Status defaults to "Good"; the other optional fields default to zero or empty.
 */
data class BandWidthTest(
    val name: String,
    val download: String,
    val upload: String,
    val ping: Int,
    val downloadUnit: String,
    val uploadUnit: String,
    val phyLinkRate: Int = 0,
    val hitCpuLimit: Int = 0,
    val lastTestRanOn: Double = 0.0,
    val routerId: String = "",
    val status: String = "Good",
    val type: String = ""
)
