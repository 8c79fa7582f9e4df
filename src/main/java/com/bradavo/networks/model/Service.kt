/*
 * Serializable class with no properties, so instances carry no fields when encoded.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
class Service(
)
