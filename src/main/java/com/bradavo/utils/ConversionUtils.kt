package com.bradavo.utils

import java.util.Locale

/**
 * Speeds arrive in Mbps; from 1000 Mbps on they are shown in Gbps, and the caller picks the unit
 * label with isGbps.
 */
object ConversionUtils {
    fun isGbps(speed: Double): Boolean = speed >= 1000

    fun convertAndFormatSpeed(speed: Double): String =
        String.format(Locale.getDefault(), "%.2f", if (isGbps(speed)) speed / 1000 else speed)
}
