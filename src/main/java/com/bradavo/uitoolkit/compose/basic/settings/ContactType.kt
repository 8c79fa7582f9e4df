package com.bradavo.uitoolkit.compose.basic.settings

/**
 * Chooses which intent ContactSupportText fires when its link is tapped.
 */
enum class ContactType {
    NONE,
    PHONE,
    EMAIL,
    WEB,
    BILLING
}
