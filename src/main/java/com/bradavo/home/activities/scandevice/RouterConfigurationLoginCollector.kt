/*
 * Updates the dialog fields of RouterConfiguration for each login response and, on success,
 * chooses the next request. A non-empty SP id is saved and leads to the whitelabel lookup;
 * otherwise the four branding values are blanked and the feature-availability call is made
 * instead.
 */
package com.bradavo.home.activities.scandevice

import com.bradavo.auth.model.LoginResponse
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles login [BaseResponse] events for [RouterConfiguration]. On success the SP id (or empty
 * branding values when there is none) is stored in the data repository before the follow-up call.
 */
internal class RouterConfigurationLoginCollector(
    private val configuration: RouterConfiguration
) : FlowCollector<BaseResponse<LoginResponse>> {

    override suspend fun emit(value: BaseResponse<LoginResponse>) {
        when (value) {
            is BaseResponse.Success -> {
                configuration.showProgressDialog.value = false

                // A missing response body, a null spId and an empty spId all become the empty
                // string, so each of them takes the else branch.
                val spId = value.data?.spId.orEmpty()
                if (spId.isNotEmpty()) {
                    configuration.routerSetupViewModel.dataRepository.updateSpid(spId)
                    configuration.routerSetupViewModel.getWhitelabelInfo()
                } else {
                    // Blanking these before featureAvailabilityApiCall means branding values
                    // already in the repository are not kept when there is no SP id.
                    configuration.routerSetupViewModel.dataRepository.updateAppIcon("")
                    configuration.routerSetupViewModel.dataRepository.updateAppLogo("")
                    configuration.routerSetupViewModel.dataRepository.updateAppName("")
                    configuration.routerSetupViewModel.dataRepository.updatePrimaryColor("")
                    configuration.routerSetupViewModel.featureAvailabilityApiCall()
                }
            }

            is BaseResponse.Error -> {
                configuration.showProgressDialog.value = false
                configuration.showErrorDialog.value = true
                configuration.errorDescription.value =
                    configuration.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                configuration.showProgressDialog.value = true
            }

            else -> {
                // This fallback clears the progress flag as well as the error flag, so no dialog
                // stays visible.
                configuration.showProgressDialog.value = false
                configuration.showErrorDialog.value = false
            }
        }
    }
}
