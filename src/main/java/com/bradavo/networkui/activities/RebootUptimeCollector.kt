/*
 * Handles reboot response states as the plain reboot collector does, and on success also records
 * the current time through RebootUptimeManager. Navigation to the home page follows a suspending
 * wait. Until that wait ends, the collecting flow receives no further value.
 */
package com.bradavo.networkui.activities

import android.content.Intent
import com.bradavo.baseui.helpers.RebootUptimeManager
import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.CommonResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RebootUptimeCollector<T>(private val activity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<CommonResponse?>> {

    override suspend fun emit(value: BaseResponse<CommonResponse?>) {
        if (value is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            activity.isRebootCompleted.value = true
            // The timestamp is stored before the delay, so it marks when the success response
            // arrived, not when navigation happened.
            RebootUptimeManager().storeCurrentTimestamp()
            // wait 20 s, then return to the home page
            delay(20000)
            // The intent is restricted to this app's package, so the home-page action cannot
            // resolve to another app.
            activity.startActivity(
                Intent("com.bradavo.home.HOME_PAGE").setPackage(
                    activity.packageName
                )
            )
        } else if (value is BaseResponse.Error) {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = true
            //setValue for error dialog
            activity.errorDescription.value = activity.errorHandling(value.errorType, value.errorDesc)
        } else if (value is BaseResponse.Loading) {
            activity.showProgressDialog.value = true
        } else {
            activity.showProgressDialog.value = false
            activity.showErrorDialog.value = false
        }
    }

}
