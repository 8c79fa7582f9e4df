/*
 * Pairs a menu entry's description with a screen string; both are read-only.
 */
package com.bradavo.uitoolkit.compose.models

import androidx.annotation.Keep

@Keep
data class PopupMenuItem(
        val description:String = "",
        val screen:String = ""
)
