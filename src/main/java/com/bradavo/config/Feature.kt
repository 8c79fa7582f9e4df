/*
 * One feature entry from the config JSON, with its id, enabled flag and description.
 */
package com.bradavo.config

data class Feature (

    val description: String,

    val enabled: Boolean,

    val id: String

)
