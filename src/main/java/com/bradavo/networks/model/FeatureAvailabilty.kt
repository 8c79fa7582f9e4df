/*
 * Holds serializable on/off flags for speed-test and background-measurement features, together
 * with a list of feature properties and nested organisation and availability settings.
 */
package com.bradavo.networks.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every flag is nullable but defaults to false, and the nested objects default to fresh instances,
 * so keys missing from the input keep these defaults. The JSON keys "CSPIEnabled" and
 * "Availability" map onto cspiEnabled and Availabilitys, and the other properties use their own
 * names as keys.
 */
@Serializable
data class FeatureAvailabilty(
    var StandardTr143:Boolean? = false,
    var BradavoTR143Ondemand:Boolean? = false,
    var BradavoUDPOndemand:Boolean? = false,
    var OoklaOndemand:Boolean? = false,
    var OoklaPrivateOndemand:Boolean? = false,
    @SerialName("CSPIEnabled")
    var cspiEnabled: Boolean? = false,
    var SpeedtestByCountry:Boolean? = false,
    var TR143Background:Boolean? = false,
    var BradavoTR143Background:Boolean? = false,
    var BradavoUDPBackground:Boolean? = false,
    var OoklaPrivateBackground:Boolean? = false,
    var ooklaPublicEntitlement:Boolean? = false,
    var ooklaPrivateEntitlement:Boolean? = false,
    @SerialName("FeatureProperties")
    var FeatureProperties: ArrayList<FeatureProperties> = ArrayList(),
    @SerialName("OrgConfig")
    var OrgConfig: OrgConfig? = OrgConfig(),
    @SerialName("Availability")
    var Availabilitys: Availabilitys? = Availabilitys()

)
