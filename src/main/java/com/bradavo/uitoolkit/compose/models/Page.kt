/*
 * Immutable page content: a drawable resource id and two text strings.
 */
package com.bradavo.uitoolkit.compose.models

import androidx.annotation.DrawableRes

data class Page(@DrawableRes val imageRes: Int, val text1: String, val text2: String)
