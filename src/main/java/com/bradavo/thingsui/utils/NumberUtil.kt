/*
 * Formats numeric strings to two decimal places with half-up rounding, and can first scale a value
 * down by a power of the shared conversion factor from ThingsConstants.
 */
package com.bradavo.thingsui.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.pow

class NumberUtil {
    companion object {
        val instance = NumberUtil()
    }

    val CONVERSION_FACTOR = ThingsConstants.CONVERSION_FACTOR

    private fun pow(base: Int, exponent: Double): Double {
        return base.toDouble().pow(exponent)
    }

    fun usageScaleValStr(speedStr: String): String {
        val speedD = speedStr.toDouble()
        val decimalFormat = DecimalFormat("#0.00")
        decimalFormat.roundingMode = RoundingMode.HALF_UP
        val responseStr: String

        responseStr =
            if (speedD >= pow(CONVERSION_FACTOR, 3.0)) {
                decimalFormat.format(speedD / pow(CONVERSION_FACTOR, 3.0))
            } else if (speedD >= pow(CONVERSION_FACTOR, 2.0)) {
                decimalFormat.format(speedD / pow(CONVERSION_FACTOR, 2.0))
            } else if (speedD >= CONVERSION_FACTOR) {
                decimalFormat.format(speedD / CONVERSION_FACTOR)
            } else {
                decimalFormat.format(speedD)
            }
        return responseStr
    }

    fun speedTwoDigitsValStr(speedStr: String): String {
        val speedD = speedStr.toDouble()
        val decimalFormat = DecimalFormat("#0.00")
        decimalFormat.roundingMode = RoundingMode.HALF_UP
        return decimalFormat.format(speedD)
    }
}
