/*
 * Mutable holder for an SSID, its password, event details and network options, defaulted so it can
 * start empty.
 */
package com.bradavo.networkui.UiModels

import com.bradavo.networks.model.Duration

/**
 * Every property is a var with a default, so it can be set field by field; each instance gets its
 * own new Duration().
 */
data class SecondaryAddResponsee(var ssid: String? = null,
                                 var password: String? = null,
                                 var eventName: String? = null,
                                 var eventId: String? = null,
                                 var encryptionType: Int = 0,
                                 var type:Int=0,
                                 var isolated: Boolean = false,
                                 var smartQos : Boolean = false,
                                 var isIndefinite: Boolean = false,
                                 var duration: Duration = Duration())
