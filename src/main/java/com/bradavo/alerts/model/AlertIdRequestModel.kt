/*
 * Holds one nullable, mutable notifId string for kotlinx serialization.
 */
package com.bradavo.alerts.model

import kotlinx.serialization.Serializable

/**
 * The empty default lets decoding succeed when notifId is absent.
 */
@Serializable
data class AlertIdRequestModel(var notifId: String? = "")
