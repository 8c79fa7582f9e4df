package com.bradavo.networkui.activities

/**
 * Delegates to the view model; holds no state of its own.
 */
private class ServiceSwitchFetchAppIds(
    private val activity: GlobalServiceActivity
) : () -> Unit {
    override fun invoke() {
        activity.globalServiceViewModel.fetchApplicationIdList()
    }
}
