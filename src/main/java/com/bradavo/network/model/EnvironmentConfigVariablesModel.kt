/*
 * Groups one named environment's base URL, client credentials, callback URL and map base URL.
 */
package com.bradavo.network.model

data class EnvironmentConfigVariablesModel(
    val environmentName: String,
    val baseURL: String,
    val clientId: String,
    val clientSecret: String,
    val callbackURL: String,
    val mapBaseUrl: String,
)
