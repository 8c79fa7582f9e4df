/*
 * Holds flags, endpoint strings and two server lists as a mutable data class that
 * kotlinx.serialization can encode and decode.
 */
package com.bradavo.networks.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any key is absent, and the nullable
 * scalar types also accept explicit nulls.
 */
@Serializable
data class OrgConfig(

    var ooklaEnabled: Boolean? = false,

    var ooklaApply: Boolean? = false,

    var ooklaBackground: Boolean? = false,

    var bradavoEnabled: Boolean? = false,

    var calixnetspeed: String? = "",

    var bradavoSubset: Boolean? = false,

    var bradavoFallback: Boolean? = false,

    var bradavoBackground: Boolean? = false,

    var tr143Background: Boolean? = false,

    var ooklaEndpoint: String? = "",

    var bradavoTr143Servers: ArrayList<BradavoTr143Servers> = ArrayList(),

    var tr143Servers: ArrayList<Tr143Servers> = ArrayList(),

    var defaultPingTarget: String? = ""

    )
