/*
 * Looks up values in a nullable list of Property records, matching names without regard to case
 * and giving an empty list or null when any step finds nothing. One function lists the BeaconType
 * values for an SSID; the other maps a beacon type back to its configuration key.
 */
package com.bradavo.networkui.utils

import com.bradavo.networks.model.Field
import com.bradavo.networks.model.Property
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal object ApigeeFeaturePropertyUtils {

    private const val FEATURE_NAME_SECURITY_OPTIONS = "SecurityOptions"
    private const val FIELD_NAME_BEACON_TYPE = "BeaconType"

    /**
     * Retrieve encryption types that are available in the apigee feature property
     */
    fun getApigeeEncryptionTypeList(
        ssid: String,
        properties: List<Property>?
    ): List<String> {
        // Only the first matching property and field are used. jsonArray and jsonPrimitive throw
        // if valueList is not an array of primitives.
        return properties
            ?.firstOrNull { property ->
                property.featureName.equals(ssid, true)
            }
            ?.fields
            ?.firstOrNull { field ->
                field.name.equals(FIELD_NAME_BEACON_TYPE, true)
            }
            ?.valueList
            ?.jsonArray
            ?.map { it.jsonPrimitive.content }
            .orEmpty()
    }

    /**
     * Retrieve algorithm display text
     */
    fun getApigeeEncryptionTypeDisplayValue(
        beaconType: String,
        properties: List<Property>?
    ): String? {
        return properties
            ?.firstOrNull { property ->
                property.featureName.equals(FEATURE_NAME_SECURITY_OPTIONS, true)
            }
            ?.configuration
            ?.entries
            ?.firstOrNull { entry ->
                with(entry.value) {
                    // Non-object values are skipped, so the first entry whose object holds
                    // beaconType as a primitive supplies the returned key.
                    this is JsonObject && this.values.any { element ->
                        element is JsonPrimitive && element.jsonPrimitive.content.equals(beaconType, true)
                    }
                }
            }
            ?.key
    }
}
