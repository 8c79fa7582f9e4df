/*
 * Reacts to the whitelabel branding request that the setup collector starts for a non-empty spid.
 * Success and Error both hide the progress dialog and then continue the same way, so a failed
 * branding fetch does not stop onboarding.
 */
package com.bradavo.home.activities.scandevice

/**
 * Handles the whitelabel response and continues the flow based on the isBradavoDevice value set by
 * the setup collector.
 */
class RouterConfigurationWhiteLabelCollector(private val configuration: RouterConfiguration) : kotlinx.coroutines.flow.FlowCollector<com.bradavo.network.BaseResponse<com.bradavo.auth.model.WhiteLabelResponse>> {
    override suspend fun emit(response: com.bradavo.network.BaseResponse<com.bradavo.auth.model.WhiteLabelResponse>) {
        if (response is com.bradavo.network.BaseResponse.Success) {
            configuration.showProgressDialog.value = false
            // Reads the flag the setup collector stored before requesting branding: Bradavo
            // devices go on to the feature check, and all others open the home page.
            if (configuration.isBradavoDevice.value) {
                configuration.routerSetupViewModel.featureAvailabilityApiCall()
            } else {
                val intent = android.content.Intent("com.bradavo.home.HOME_PAGE")
                intent.setPackage(configuration.getPackageName())
                configuration.startActivity(intent)
            }
        } else if (response is com.bradavo.network.BaseResponse.Error) {
            configuration.showProgressDialog.value = false
            configuration.showErrorDialog.value = false
            // Keeps the server's error description in errorDescription before continuing with the
            // same routing as Success.
            configuration.errorDescription.value = response.errorDesc
            if (configuration.isBradavoDevice.value) {
                configuration.routerSetupViewModel.featureAvailabilityApiCall()
            } else {
                val intent = android.content.Intent("com.bradavo.home.HOME_PAGE")
                intent.setPackage(configuration.getPackageName())
                configuration.startActivity(intent)
            }
        } else if (response is com.bradavo.network.BaseResponse.Loading) {
            configuration.showProgressDialog.value = true
        } else {
            // Any other response subtype clears both the progress and error dialogs.
            configuration.showProgressDialog.value = false
            configuration.showErrorDialog.value = false
        }
    }
}
