/*
 * Configuration keys for a base URL, a second base URL, and its client id and secret.
 */
package com.bradavo.network

internal object NetworkConstants {
    const val KEY_BASE_URL = "base_url"
    const val KEY_APIGEE_BASE_URL = "apigee_base_url"
    const val KEY_APIGEE_CLIENT_ID = "apigee_client_id"
    const val KEY_APIGEE_CLIENT_SECRET = "apigee_client_secret"
}
