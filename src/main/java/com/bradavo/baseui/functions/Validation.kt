package com.bradavo.baseui.functions

import android.util.Patterns

/**
 * Input checks the validation use cases run after their own empty-input check.
 */
fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

/**
 * The rule the "contains eight characters" messages state.
 */
fun isPasswordValid(password: String): Boolean = password.length >= 8

/**
 * Six colon-separated hex byte pairs, e.g. "AA:BB:CC:DD:EE:FF".
 */
fun String.isMacAddressValid(): Boolean = matches(Regex("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}"))
