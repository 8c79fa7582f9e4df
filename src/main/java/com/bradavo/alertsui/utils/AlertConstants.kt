/*
 * Holds one compile-time string constant whose value equals its own name.
 */
package com.bradavo.alertsui.utils

object AlertConstants {
    const val RUNTIME_STATE_TOP_VIRUSES = "RUNTIME_STATE_TOP_VIRUSES"
}
