/*
 * Holds support and billing contact details, with every field defaulted so kotlinx.serialization
 * can decode input that lacks any key.
 */
package com.bradavo.settings.model

import kotlinx.serialization.Serializable

/**
 * Only supportUrl is a var and can be reassigned in place; the other fields change only through
 * copy.
 */
@Serializable
data class SupportModel(
    val billingUrl: String = "",
    val companyAddress: String = "",
    val companyName: String = "",
    val created: Long = 0,
    val spid: String = "",
    val supportEmail: String = "",
    val supportPhoneNumber: String = "",
    var supportUrl: String = "",
    val updated: Long = 0
)
