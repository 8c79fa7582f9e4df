/*
 * Gathers string constants in one object. They include keys for stored settings, such as passcode,
 * touch ID, login PIN and speed-test results, plus language codes and keys for runtime state
 * entries. Callers refer to these names, so changing a value changes the key under which data is
 * found.
 */
package com.bradavo.storage

object StorageConstants {

    const val USER_CONFIGURED_ENVIRONMENT = "https://dev.api.example/map/v1/mobile/"
    const val PASSCODE = "PASSCODE"
    const val PASS_CODE_ENABLE_STATUS = "PASS_CODE_ENABLE_STATUS"
    const val TOUCH_ID_ENABLE_STATUS = "TOUCH_ID_ENABLE_STATUS"
    const val LOGIN_PIN_PWD = "LOGIN_PIN_PWD"
    const val LOGIN_PIN_PWD_STATUS = "LOGIN_PIN_PWD_STATUS"
    /**
     * The stored key is the value, LAST_TEST_RAN_ON, not the constant's longer name.
     */
    const val PERSISTENT_DATA_LAST_TEST_RAN_ON = "LAST_TEST_RAN_ON"
    const val PERSISTENT_DATA_PING = "PING"
    const val PERSISTENT_DATA_DOWNLOAD = "DOWNLOAD"
    const val PERSISTENT_DATA_UPLOAD = "UPLOAD"
    const val SPEED_RESULTS = "SPEED_RESULTS"

    const val LANGUAGE_COMMAND_IQ = "LANGUAGE_COMMAND_IQ"
    /**
     * Codes put an underscore between language and region, as in en_US.
     */
    const val LANGUAGE_CODE_EN_US = "en_US"
    const val LANGUAGE_CODE_ES_US = "es_US"
    const val LANGUAGE_CODE_FR_CA = "fr_CA"
    /**
     * The name lacks a region, but the value is de_DE.
     */
    const val LANGUAGE_CODE_DE = "de_DE"

    const val LOCATION_COMMAND_IQ = "LOCATION_COMMAND_IQ"

    /**
     * These values drop the RUNTIME_STATE_ prefix, so the key is DASHBOARD.
     */
    const val RUNTIME_STATE_DASHBOARD_RESPONSE = "DASHBOARD"
    const val RUNTIME_STATE_ROUTER_MODELS = "ROUTER_MODELS"
    const val RUNTIME_STATE_DEVICE_CATEGORIES = "DEVICE_CATEGORIES"
    const val RUNTIME_STATE_FEATURES = "FEATURES"
    const val RUNTIME_STATE_ROUTER_MAP = "ROUTER_MAP"
}
