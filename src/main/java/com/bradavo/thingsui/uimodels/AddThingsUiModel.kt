/*
 * Holds, as one mutable data class, the flags and fetched router, feature and WPS models behind an
 * add-things screen, with defaults so it can be built with no arguments.
 */
package com.bradavo.thingsui.uimodels

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.networks.model.RouterSsidPrimaryResponseModel
import com.bradavo.things.model.WpsSummaryModel

/**
 * Every field is a var, so callers can change state in place; the two nullable models start as
 * default instances, not null.
 */
data class AddThingsUiModel(
    var isBradavoDevice : Boolean = true,
    var routerId : String = "",
    var isShowWPS : Boolean = false,
    var isShowPassword : Boolean = false,
    var isEnabledButton : Boolean = true,
    var routerSsidPrimaryResponseModel: RouterSsidPrimaryResponseModel? = RouterSsidPrimaryResponseModel(),
    var featuresResponse : DashboardAvailabilityModel = DashboardAvailabilityModel(),
    var wpsSummaryModel: WpsSummaryModel? = WpsSummaryModel()
)
