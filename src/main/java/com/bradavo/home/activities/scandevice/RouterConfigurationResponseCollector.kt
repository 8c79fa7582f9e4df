/*
 * Collects router-setup responses and drives the onboarding screen from them. Loading shows the
 * progress dialog, Error picks one of two dialogs, and Success hides progress and routes onward.
 * On Success the collector either opens router authentication, or records whether the device is a
 * Bradavo device and then logs in, fetches whitelabel branding for a spid, or clears branding. The
 * whitelabel collector later reads the isBradavoDevice flag written here, so the flag must be set
 * before getWhitelabelInfo is called.
 */
package com.bradavo.home.activities.scandevice

import kotlinx.coroutines.flow.first

class RouterConfigurationResponseCollector(private val configuration: RouterConfiguration) : kotlinx.coroutines.flow.FlowCollector<com.bradavo.network.BaseResponse<com.bradavo.home.model.RouterSetupResponse>> {
    override suspend fun emit(response: com.bradavo.network.BaseResponse<com.bradavo.home.model.RouterSetupResponse>) {
        if (response is com.bradavo.network.BaseResponse.Success) {
            configuration.showProgressDialog.value = false
            // A null data payload fails this check and every later == true test, so it lands on
            // the third-party branch with isBradavoDevice set to false.
            if (response.data?.secureOnboarding == true) {
                // Stores the org ID before launching authentication; a missing orgId is saved as
                // an empty string.
                configuration.runtimeState.putStringState("RUNTIME_STATE_ORG", response.data?.orgId ?: "")
                val intent = android.content.Intent("com.bradavo.home.ROUTER_AUTHENTICATION")
                intent.setPackage(configuration.getPackageName())
                configuration.startActivity(intent)
            } else {
                // Written before getWhitelabelInfo below, because the whitelabel collector
                // branches on this value.
                configuration.isBradavoDevice.value = response.data?.isBradavoDevice == true
                if (response.data?.isBradavoDevice == true) {
                    // String?.equals returns false for a null referrer, so a missing referrer
                    // falls through to the spid check.
                    if (response.data?.referrer.equals("FD", ignoreCase = true)) {
                        configuration.routerSetupViewModel.loginUser()
                    } else {
                        val spid = response.data?.spid ?: ""
                        if (spid.isNotEmpty()) {
                            configuration.routerSetupViewModel.dataRepository.updateSpid(spid)
                            configuration.routerSetupViewModel.getWhitelabelInfo()
                        } else {
                            // With no spid, all four branding values are reset to empty strings
                            // before the home page opens.
                            configuration.routerSetupViewModel.dataRepository.updateAppIcon("")
                            configuration.routerSetupViewModel.dataRepository.updateAppLogo("")
                            configuration.routerSetupViewModel.dataRepository.updateAppName("")
                            configuration.routerSetupViewModel.dataRepository.updatePrimaryColor("")
                            val intent = android.content.Intent("com.bradavo.home.HOME_PAGE")
                            intent.setPackage(configuration.getPackageName())
                            configuration.startActivity(intent)
                        }
                    }
                } else {
                    // userDetailFlow.first() suspends until the repository emits a user, and
                    // throws if the flow completes without emitting.
                    configuration.routerSetupViewModel.getThirdPartyRouterDetails(
                        configuration.clientId,
                        configuration.accessToken,
                        configuration.routerSetupViewModel.dataRepository.userDetailFlow.first().id
                    )
                    // Same referrer and spid routing as the Bradavo branch, except an empty spid
                    // triggers the feature check instead of opening the home page.
                    if (response.data?.referrer.equals("FD", ignoreCase = true)) {
                        configuration.routerSetupViewModel.loginUser()
                    } else {
                        val spid = response.data?.spid ?: ""
                        if (spid.isNotEmpty()) {
                            configuration.routerSetupViewModel.dataRepository.updateSpid(spid)
                            configuration.routerSetupViewModel.getWhitelabelInfo()
                        } else {
                            configuration.routerSetupViewModel.dataRepository.updateAppIcon("")
                            configuration.routerSetupViewModel.dataRepository.updateAppLogo("")
                            configuration.routerSetupViewModel.dataRepository.updateAppName("")
                            configuration.routerSetupViewModel.dataRepository.updatePrimaryColor("")
                            configuration.routerSetupViewModel.featureAvailabilityApiCall()
                        }
                    }
                }
            }
        } else if (response is com.bradavo.network.BaseResponse.Error) {
            configuration.showProgressDialog.value = false
            val error = response
            // Error type 405 shows the linked-text dialog instead of the generic error dialog and
            // its mapped description.
            if (error.errorType == 405) {
                configuration.showCommandWorxLinkedTextDialog.value = true
            } else {
                configuration.showErrorDialog.value = true
                // The text shown is whatever routerOnboardErrorHandling returns for this error
                // type and raw description.
                configuration.errorDescription.value = configuration.routerOnboardErrorHandling(
                    error.errorType,
                    error.errorDesc
                )
            }
        } else if (response is com.bradavo.network.BaseResponse.Loading) {
            configuration.showProgressDialog.value = true
        } else {
            // Any other response subtype hides the error dialog and leaves the progress dialog as
            // it was.
            configuration.showErrorDialog.value = false
        }
    }
}
