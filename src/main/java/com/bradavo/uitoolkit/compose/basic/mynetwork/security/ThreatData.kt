/*
 * Pairs a mutable count with a nullable day label, both defaulted.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork.security

data class ThreatData(
    var count  : Int = 0,
    val day    : String? = ""
)
