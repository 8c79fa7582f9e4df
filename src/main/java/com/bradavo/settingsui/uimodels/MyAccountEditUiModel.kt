/*
 * Holds a mutable, nullable dashboard response that defaults to an empty DashboardResponseModel.
 */
package com.bradavo.settingsui.uimodels

import com.bradavo.home.model.DashboardResponseModel

data class MyAccountEditUiModel(var networkDashboardResponse: DashboardResponseModel? = DashboardResponseModel())
