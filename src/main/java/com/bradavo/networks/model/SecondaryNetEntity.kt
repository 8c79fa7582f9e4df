/*
 * Holds one secondary network event's settings as a kotlinx-serializable class whose mutable
 * fields start at defaults, so an instance can be built empty and filled field by field.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

@Serializable
class SecondaryNetEntity {
    var eventId: String = ""
    var eventName: String = ""
    var isIndefinite: Boolean = false
    var duration: DurationEntity = DurationEntity()
    var ssid: String = ""
    var password: String = ""
    var encryptionType: Int = 0
    // An unset type (0) is reported as type 1
    var type: Int = 0
        get() {
            return if (field == 0) 1 else field
        }
    var isolated: Boolean = false
    var smartQos: Boolean = false
    var band24: String = ""
    var band5: String = ""
    var impaired: String = ""
    var status: String? = ""
        get() {
            // Reads of a null status, such as after assigning null, return an empty string, so
            // callers never see null despite the nullable type.
            if (field.isNullOrEmpty()) {
                return ""
            }
            return field
        }
}
