/*
 * Turns each router-setup response from a flow into screen state and the next onboarding step, all
 * on the outer activity. A success with secure onboarding saves the org id and opens router
 * authentication. Any other success records the Bradavo flag and may fetch third-party router
 * details. It then either logs in, applies a service-provider id with white-label info, or resets
 * branding and moves on. Errors hide progress and raise a dialog, and Loading shows progress.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent

import com.bradavo.home.model.RouterSetupResponse
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class RouterSetupFourthResponseCollector<T>(
    private val outer: RouterSetupFourth,
) : FlowCollector<BaseResponse<RouterSetupResponse>> {
    override suspend fun emit(value: BaseResponse<RouterSetupResponse>) {
        when (value) {
            is BaseResponse.Success<RouterSetupResponse> -> {
                outer.showProgressDialog.value = false
                // Only an explicit true takes the secure branch, so a null data or a null flag
                // follows this path.
                if (value.data?.secureOnboarding != true) {
                    // A null data or flag counts as not a Bradavo device.
                    outer.isBradavoDevice().value = value.data?.isBradavoDevice == true
                    // A null data also counts as third-party here, matching the false written to
                    // the flag above.
                    val isThirdPartyRouter = value.data?.isBradavoDevice != true
                    /* third-party router: fetch its details for the current user first */
                    if (isThirdPartyRouter) {
                        // first() suspends until the user detail flow emits, so this request is
                        // made before the referrer check runs.
                        outer.routerSetupViewModel.getThirdPartyRouterDetails(
                            outer.clientId,
                            outer.accessToken,
                            outer.routerSetupViewModel.dataRepository.getUserDetailFlow().first().id,
                        )
                    }
                    // A referrer of "fd" matches as well, and a null referrer falls through to the
                    // spid handling.
                    if (value.data?.referrer.equals("FD", ignoreCase = true) == true) {
                        outer.routerSetupViewModel.loginUser()
                    } else {
                        // A null spid becomes empty and takes the branding-reset path.
                        val spid = value.data?.spid ?: ""
                        if (spid.isNotEmpty()) {
                            outer.routerSetupViewModel.dataRepository.updateSpid(spid)
                            outer.routerSetupViewModel.getWhitelabelInfo()
                        } else {
                            outer.routerSetupViewModel.dataRepository.updateAppIcon("")
                            outer.routerSetupViewModel.dataRepository.updateAppLogo("")
                            outer.routerSetupViewModel.dataRepository.updateAppName("")
                            outer.routerSetupViewModel.dataRepository.updatePrimaryColor("")
                            // Third-party routers go on to the feature availability call, and
                            // Bradavo devices go straight to the home page.
                            if (isThirdPartyRouter) {
                                outer.routerSetupViewModel.featureAvailabilityApiCall()
                            } else {
                                outer.startActivity(
                                    Intent("com.bradavo.home.HOME_PAGE")
                                        .setPackage(outer.packageName),
                                )
                            }
                        }
                    }
                } else {
                    // A missing org id is stored as an empty string before authentication is
                    // opened.
                    val orgId: String? = value.data?.orgId
                    outer.runtimeState.putStringState(
                        "RUNTIME_STATE_ORG",
                        orgId ?: "",
                    )
                    outer.startActivity(
                        Intent("com.bradavo.home.ROUTER_AUTHENTICATION")
                            .setPackage(outer.packageName),
                    )
                }
            }
            is BaseResponse.Error -> {
                outer.showProgressDialog.value = false
                // Code 405 shows the linked-text dialog instead of the generic error dialog.
                if (value.errorType == 405) {
                    outer.showCommandWorxLinkedTextDialog.value = true
                } else {
                    outer.showErrorDialog.value = true
                    outer.errorDescription.value = outer.routerOnboardErrorHandling(
                        value.errorType,
                        value.errorDesc,
                    )
                    // Only a 404 replaces the positive-button handler, which then opens device
                    // details. Other codes keep whatever handler was set before.
                    if (value.errorType == 404) {
                        outer.errorDialogPositiveClick = RouterSetupFourthDeviceDetailsAction(outer)
                    }
                }
            }
            is BaseResponse.Loading -> {
                // Any other response type skips this and hides the error dialog instead.
                outer.showProgressDialog.value = true
            }
            else -> outer.showErrorDialog.value = false
        }
    }
}
