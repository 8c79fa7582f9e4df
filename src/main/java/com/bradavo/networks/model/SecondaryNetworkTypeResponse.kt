/*
 * Serializable wrapper listing secondary network types; an absent list becomes empty.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
data class SecondaryNetworkTypeResponse(
    var types: ArrayList<SecondaryTypeEntity> = ArrayList()
)
