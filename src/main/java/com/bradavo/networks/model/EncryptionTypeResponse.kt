/*
 * Serializable wrapper for a list of encryption type entities; the list is empty when the field is
 * absent.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class EncryptionTypeResponse(
    var types: ArrayList<EncryptionTypeEntity> = arrayListOf(),
)
