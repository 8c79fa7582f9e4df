/*
 * Serializable pair of nullable install and subscription flags; each is false when absent from the
 * input.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class ExperienceIQ(
    val install : Boolean?=false,
    val subscribed: Boolean?=false
)
