/*
 * Serializable wrapper for a list of Claim entries, empty when the key is absent.
 */
package com.bradavo.networks.model

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
data class ServifyClaimsModel(

    val claims: ArrayList<Claim> = arrayListOf(),
)
