package com.bradavo.home.activities.scandevice

import android.content.Intent

import com.bradavo.auth.model.WhiteLabelResponse
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Both success and error lead to the same routing, based on isBradavoDevice.
 */
class WhiteLabelCollector(val activity: RouterSetupFourth) : FlowCollector<BaseResponse<WhiteLabelResponse>> {

    override suspend fun emit(_model: BaseResponse<WhiteLabelResponse>) {

        when (_model) {

            is BaseResponse.Success -> {

                activity.showProgressDialog.value = false

                // Only Bradavo devices continue to feature availability; any other device is sent to
                // the home page.
                if (activity.isBradavoDevice.value) {

                    activity.routerSetupViewModel.featureAvailabilityApiCall()

                } else { // disallow the flow

                    activity.startActivity(Intent("com.bradavo.home.HOME_PAGE").apply {

                        setPackage(activity.packageName)
                    })

                }
            }

            is BaseResponse.Error -> {

                activity.showProgressDialog.value = false
                // A whitelabel failure does not stop setup. The description is still stored, but
                // no dialog is shown for it.
                activity.showErrorDialog.value = false // dont want to show error popup
                // on error the flow continues as on success

                activity.errorDescription.value = _model.errorDesc

                // Same routing as on success, so a failed whitelabel call never blocks a Bradavo
                // device.
                if (activity.isBradavoDevice.value) {

                    activity.routerSetupViewModel.featureAvailabilityApiCall()

                } else { // disallow the flow

                    activity.startActivity(Intent("com.bradavo.home.HOME_PAGE").apply {

                        setPackage(activity.packageName)
                    })

                }

            }

            is BaseResponse.Loading -> {

                activity.showProgressDialog.value = true
            }

            else -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
