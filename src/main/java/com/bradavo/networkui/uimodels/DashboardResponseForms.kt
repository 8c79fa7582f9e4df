package com.bradavo.networkui.uimodels

import com.bradavo.home.model.DashboardResponseModel

// The UI models read the dashboard's CIEP/CIES flags under their Java bean names.
val DashboardResponseModel.cIEPinstalled get() = CIEPinstalled
val DashboardResponseModel.cIEPreferrer get() = CIEPreferrer
val DashboardResponseModel.cIEPsubscribed get() = CIEPsubscribed
val DashboardResponseModel.cIESinstalled get() = CIESinstalled
val DashboardResponseModel.cIESreferrer get() = CIESreferrer
val DashboardResponseModel.cIESsubscribed get() = CIESsubscribed
