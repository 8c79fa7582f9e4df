/*
 * Handles login responses during router setup. A success that carries an spId stores it and
 * requests white-label info. A success without an spId clears the cached theme values and goes
 * straight to the feature availability call. Errors show the activity's error dialog, and loading
 * shows the progress dialog.
 */
package com.bradavo.home.activities.scandevice

import com.bradavo.auth.model.LoginResponse
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

class RouterSetupFourthLoginCollector<T>(val activity: RouterSetupFourth) : FlowCollector<BaseResponse<LoginResponse>> {

    override suspend fun emit(_model: BaseResponse<LoginResponse>) {

        when (_model) {

            is BaseResponse.Success -> {

                activity.showProgressDialog.value = false

                // use spid to make whitelabel api call

                val spID = _model.data?.spId ?: ""

                // Null data and a null spId both become an empty string, so either case takes the
                // else branch.
                if (spID.isNotEmpty()) {

                    activity.routerSetupViewModel.dataRepository.updateSpid(spID)
                    activity.routerSetupViewModel.getWhitelabelInfo()

                } else {

                    // clear the app theme details cache

                    activity.routerSetupViewModel.dataRepository.updateAppIcon("")
                    activity.routerSetupViewModel.dataRepository.updateAppLogo("")
                    activity.routerSetupViewModel.dataRepository.updateAppName("")
                    activity.routerSetupViewModel.dataRepository.updatePrimaryColor("")


                    // Reached only without an spId, so the white-label request is skipped and the
                    // theme values are already empty.
                    activity.routerSetupViewModel.featureAvailabilityApiCall()

                }

            }

            is BaseResponse.Error -> {

                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                activity.errorDescription.value = activity.errorHandling(_model.errorType, _model.errorDesc)
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                // Any other response hides both dialogs.
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = false
            }
        }
    }
}
