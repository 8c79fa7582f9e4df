/*
 * Events a screen sends to change an SSID, security type or password, or to save them.
 */
package com.bradavo.networkui.viewmodels

import com.bradavo.uitoolkit.compose.models.SecurityType

sealed class MainEvent {
    data class SsidChanged(val ssid: String) : MainEvent()
    data class securityChanged(val security: SecurityType) : MainEvent()
    data class PasswordChanged(val password: String) : MainEvent()
    object Save : MainEvent()

}
