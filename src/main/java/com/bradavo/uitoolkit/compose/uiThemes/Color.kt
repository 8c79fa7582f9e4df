package com.bradavo.uitoolkit.compose.uiThemes

import androidx.compose.ui.graphics.Color

// Theme colours read by the composables as plain Color values; the same values as the colour
// resources of these names (baseui's Gray_Text and Alpha_white for gray_Text and alpha_white).
val primary = Color(0xFF0A5AC8)
val lines = Color(0xFFDDDDDD)
val gray_Text = Color(0xFF6B6B6B)
val black_600 = Color(0xFF444444)
val black_700 = Color(0xFF2B2B2B)
val danger_500 = Color(0xFFC62828)
val alpha_white = Color(0xB3FFFFFF)
