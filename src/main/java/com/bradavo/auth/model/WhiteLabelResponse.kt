/*
 * Holds app branding, a theme, and English and French text and links as one serializable record.
 */
package com.bradavo.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes: absent strings become
 * empty, isActive false, created and updated 0, and theme a new ThemeEntity. The strings and theme
 * are nullable, so an explicit JSON null is accepted for them.
 */
@Serializable
data class WhiteLabelResponse(

    @SerialName("spId")
    var spId: String?="",

    @SerialName("appName")
    var appName: String? ="",

    @SerialName("appIcon")
    var appIcon: String?="",

    @SerialName("sellerName")
    var sellerName : String? = "",

    @SerialName("eulaAndroidEnglish")
    var eulaAndroidEnglish : String?="",

    @SerialName("eulaAndroidFrench")
    var eulaAndroidFrench : String?="",

    @SerialName("aboutEnglish")
    var aboutEnglish : String?="",

    @SerialName("aboutFrench")
    var aboutFrench : String?="",

    @SerialName("privacyPolicyLinkEnglish")
    var privacyPolicyLinkEnglish : String? = "",

    @SerialName("privacyPolicyLinkFrench")
    var privacyPolicyLinkFrench : String?="",

    @SerialName("isActive")
    var isActive : Boolean = false,

    @SerialName("theme")
    var theme : ThemeEntity? = ThemeEntity(),

    @SerialName("created")
    var created : Long = 0,

    @SerialName("updated")
    var updated : Long = 0
)
