/*
 * Builds the openSans FontFamily from bundled font resources, one per weight from 300 to 700, and
 * exposes the same family to Java under two extra names.
 */
package com.bradavo.uitoolkit.compose.uiThemes

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.bradavo.uitoolkit.R

// Open Sans from res/font, one file per weight from 300 to 700.
val openSans = FontFamily(
    Font(R.font.opensans_light, FontWeight.W300),
    Font(R.font.opensans_regular, FontWeight.W400),
    Font(R.font.opensans_medium, FontWeight.W500),
    Font(R.font.opensans_semibold, FontWeight.W600),
    Font(R.font.opensans_bold, FontWeight.W700)
)

/**
 * The property's getter would compile to getOpenSans, the same as the function below. JvmName
 * renames both so the two do not clash.
 */
@get:JvmName("getOpenSansFamily")
val OpenSans = openSans

@JvmName("openSansFamily")
fun getOpenSans(): FontFamily = openSans
