/*
 * Callback that asks the activity's view model to fetch the application id list each time it is
 * invoked.
 */
package com.bradavo.networkui.activities

internal class FetchApplicationIdListAction(private val activity: GlobalServiceActivity) : () -> Unit {
    override fun invoke() {
        activity.globalServiceViewModel.fetchApplicationIdList()
    }
}
