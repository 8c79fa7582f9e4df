package com.bradavo.settings.model

import kotlinx.serialization.Serializable

/**
 * The account fields sent to the account-update endpoint (SettingsRepository.updateAccAPICALL):
 * the user's names, email and password, with the device's FCM token.
 */
@Serializable
data class AdminData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val fcmToken: String
)
