package com.bradavo.networkui.activities

internal class InstallServiceAction(private val activity: GlobalServiceActivity) : () -> Unit {
    /**
     * Reads the current router map and service id when invoked, not when this is built.
     */
    override fun invoke() {
        // Installs on the first router, or with an empty id when there is none
        activity.globalServiceViewModel.installRouterAgentService(
            activity.globalServiceUiModel.value.routerMapResponse?.routers?.firstOrNull()?.routerId ?: "",
            activity.globalServiceUiModel.value.getIdForService(activity.globalServiceViewModel.serviceKeyName)
        )
    }
}
