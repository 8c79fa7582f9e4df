/*
 * Zero-argument action that uninstalls a router agent service through the view model, using the
 * service id and the first listed router's id from the current UI model.
 */
package com.bradavo.networkui.activities

internal class ServiceSwitchUnInstall(
    private val activity: GlobalServiceActivity
) : () -> Unit {
    override fun invoke() {
        // Both ids are read on each invocation, so later UI model updates are picked up.
        val serviceId = activity.globalServiceUiModel.value.getIdForService(
            serviceKeyName = activity.globalServiceViewModel.serviceKeyName
        )
        // Falls back to an empty id when no router is known
        val routerId =
            activity.globalServiceUiModel.value.routerMapResponse?.routers?.firstOrNull()?.routerId ?: ""
        activity.globalServiceViewModel.unInstallRouterAgentService(
            routerId = routerId,
            appId = serviceId
        )
    }
}
