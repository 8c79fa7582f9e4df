/*
 * Serializable category pairing a name with an integer type, defaulting to empty and zero.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class Category(val name: String = "", val type: Int = 0)
