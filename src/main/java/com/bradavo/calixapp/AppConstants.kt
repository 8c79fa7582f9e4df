/*
 * Holds string keys, visible only inside this module, that name app build values and the default
 * environment.
 */
package com.bradavo.calixapp

internal object AppConstants {
    const val APP_APPLICATION_ID = "key.app.application.id"
    const val APP_VARIANT_RELEASE = "key.app.variant.release"
    const val APP_BUILD_TYPE = "key.app.build.type"
    const val APP_VERSION_NAME = "key.app.version.name"
    const val APP_TIMESTAMP = "key.app.timestamp"
    const val APP_DEFAULT_ENVIRONMENT = "key.app.default.env"
}
