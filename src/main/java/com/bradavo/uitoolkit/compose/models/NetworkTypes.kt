/*
 * Label, numeric type and enabled flag; not a data class, so equality is by identity.
 */
package com.bradavo.uitoolkit.compose.models

class NetworkTypes(val label: String, val type: Int, val enabled: Boolean)
