/*
 * Drives the activity through a reboot request. Loading shows progress, and errors show the error
 * dialog with a handled message. Success marks the reboot complete, waits, then opens the home
 * page.
 */
package com.bradavo.networkui.activities

import com.bradavo.network.BaseResponse
import com.bradavo.networks.model.CommonResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import android.content.Intent

class RebootCollector<T>(private val activity: ViewEquipmentActivity) :
    FlowCollector<BaseResponse<CommonResponse?>> {

    override suspend fun emit(value: BaseResponse<CommonResponse?>) {
        if (value is BaseResponse.Success) {
            activity.showProgressDialog.value = false
            // This is set before the delay, so the completed state is visible for the whole wait.
            activity.isRebootCompleted.value = true
            // wait 20 s, then return to the home page
            delay(20000)
            // setPackage limits resolution to this app's own package, so only an activity there
            // handling the home-page action can receive the intent.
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
