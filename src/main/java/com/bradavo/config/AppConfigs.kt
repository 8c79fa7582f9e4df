/*
 * Gson target for the config JSON, holding the active app's id and every app's config.
 */
package com.bradavo.config

data class AppConfigs(

    val activeApp: String,

    val configs: List<Config>

)
