/*
 * Holds nullable speed test figures, each defaulting to zero when omitted.
 */
package com.bradavo.uitoolkit.compose.basic.people

data class Speedtest(
    val downloadRate: Double? = 0.0,
    val hitCpuLimit: Int? = 0,
    val phyLinkRate : Int? = 0,
    val uploadRate : Double? = 0.0
)
