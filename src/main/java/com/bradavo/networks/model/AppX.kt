/*
 * Serializable pairing of ExperienceIQ and ProtectIQ values, each defaulting to a new instance.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class AppX(
    val experienceIQ: ExperienceIQ = ExperienceIQ(),
    val protectIQ: ProtectIQ= ProtectIQ()
)
