/*
 * Turns each state of the dashboard availability request into updates of the activity's progress
 * and error flags. On success it stores the returned data and then opens the Wi-Fi setup screen.
 * The flags are written straight onto the activity, so whatever observes them sees each new state.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class DashboardAvailabilityCollector(val activity: RouterSetupFourth) : FlowCollector<BaseResponse<DashboardAvailabilityModel>> {

    override suspend fun emit(_model: BaseResponse<DashboardAvailabilityModel>) {

        when (_model) {

            is BaseResponse.Success -> {

                activity.showProgressDialog.value = false

                // Stored under "FEATURES" before the next screen starts, so that screen can read
                // it; a null value is not stored.
                _model.data?.let { activity.runtimeState.putAnyState("FEATURES", it) }

                // Setting the package keeps this implicit intent inside the app.
                activity.startActivity(Intent("com.bradavo.home.SETUP_WIFI").apply {
                    setPackage(activity.packageName)
                })

            }

            is BaseResponse.Error -> {

                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // The activity builds the message from both the error type and the error text.
                activity.errorDescription.value = activity.errorHandling(_model.errorType, _model.errorDesc)

            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                // Any other response only hides the error dialog and leaves the progress flag
                // unchanged.
                activity.showErrorDialog.value = false
            }
        }
    }
}
