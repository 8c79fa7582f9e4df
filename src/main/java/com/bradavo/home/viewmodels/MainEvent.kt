/*
 * Defines the closed set of edit events: one per network field, each carrying its new value, plus
 * a save action.
 */
package com.bradavo.home.viewmodels

import com.bradavo.uitoolkit.compose.models.SecurityType

sealed class MainEvent {

    data class SsidChanged(val ssid: String) : MainEvent()
    data class PasswordChanged(val password: String) : MainEvent()
    data class SecurityChanged(val security: SecurityType) : MainEvent()
    data class PlaceChanged(val place: String) : MainEvent()

    /**
     * Save carries no data, so one shared object serves every save.
     */
    object Save : MainEvent()
}
