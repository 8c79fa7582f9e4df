/*
 * Serializable app record whose five text fields accept null and default to empty strings when
 * omitted.
 */
package com.bradavo.home.model

import kotlinx.serialization.Serializable

@Serializable
data class App(val customName: String? = "", val desc: String? = "", val id: String? = "",
               val name: String? = "", val status: String? = "")
