package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

/**
 * Every field is a nullable String defaulting to "", so fields missing from serialized input
 * become "" while an explicit null stays null.
 */
@Serializable
data class ParentalAlarm(
    var type: String? = "",
    var targetStaName: String? = "",
    var appName:String? = "",
    var webDomain:String? = "",
    var action:String? = "",
    var profileName:String? = "",
    var categoryName:String? = ""
)
