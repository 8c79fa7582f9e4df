/*
 * Map keys loadConfigs uses for the parsed AppConfigs and the active app's Config.
 */
package com.bradavo.config

object ConfigConstants{

    const val ACTIVE_APP = "key.active.app"
    const val ACTIVE_FEATURES = "key.active.features"

}
