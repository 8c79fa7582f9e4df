/*
 * Holds the base that NumberUtil divides by, in powers, when scaling values.
 */
package com.bradavo.thingsui.utils

object ThingsConstants {
    const val CONVERSION_FACTOR = 1000
}
