/*
 * Zero-argument action asking the activity's view model to fetch application ids.
 */
package com.bradavo.networkui.activities

internal class ServiceSwitchFetchAppIds(
    private val activity: GlobalServiceActivity
) : () -> Unit {
    override fun invoke() {
        activity.globalServiceViewModel.fetchApplicationIdList()
    }
}
