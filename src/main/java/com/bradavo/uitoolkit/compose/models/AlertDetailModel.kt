/*
 * Mutable value holder for one alert's detail content.
 */
package com.bradavo.uitoolkit.compose.models

/**
 * Promo links default to empty strings, and the trusted-list flag defaults to false.
 */
data class AlertDetailModel(
    var icon: Int,
    var type: String,
    var subType: String,
    var description: String,
    var subDescription: String,
    var promoWebLink: String = "",
    var promoImageLink: String = "",
    var canAddToTrustedList: Boolean = false
)
