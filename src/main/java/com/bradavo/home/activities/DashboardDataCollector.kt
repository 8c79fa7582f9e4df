/*
 * Reacts to each dashboard result by choosing what HomeActivity shows and fetches next. On Success
 * it stores the data in the UI model and sets the onboarding flag, then runs checks in order
 * inside a labelled block. Outside automation builds, a login from a different device shows an
 * error that logs out. A router that is not onboarded shows the onboarding popup. Otherwise
 * Bradavo devices trigger the dashboard fetches and other devices load Apigee status and clients.
 * Loading and Error toggle the progress and error dialogs.
 */
package com.bradavo.home.activities

import com.bradavo.baseui.helpers.RebootUptimeManager
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.home.R
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DashboardDataCollector(private val activity: HomeActivity) :
    FlowCollector<BaseResponse<DashboardResponseModel>> {
    override suspend fun emit(value: BaseResponse<DashboardResponseModel>) {
        when (value) {
            is BaseResponse.Success -> {

                activity.dashboardUiModel.value =
                    activity.dashboardUiModel.value.copy(dashboardResponse = value.data)

                // Non-Bradavo devices count as onboarded; a null routerOnboarded on a Bradavo device
                // counts as not onboarded.
                activity.isRouterOnboarded = true == value.data?.routerOnboarded
                        || false == activity.isBradavoDevice().value

                // The label lets each check end the block with return@dashboardChecks and still
                // reach the runtime-state store below, where a plain return would leave emit
                // entirely.
                run dashboardChecks@{
                    //Prevent user from multiple device login
                    if (activity.dashboardViewModel.isDifferentDevice(value.data?.user?.deviceId.toString())) {
                        // The check is skipped when the build-type config equals automation,
                        // ignoring case. A null deviceId is passed to isDifferentDevice as the
                        // string "null".
                        if (!(activity.application as IBradavoApplication).configuration.getStringConfig(
                                "key.app.build.type"
                            ).equals("automation", ignoreCase = true)
                        ) {
                            activity.showProgressDialog.value = false
                            activity.showErrorDialog.value = true
                            activity.errorDescription.value =
                                activity.getString(R.string.your_account_is_being_used_from_another_device)
                            // Confirming this error dialog logs the user out.
                            activity.errorDialogPositiveClick = {
                                activity.logout()
                            }
                            return@dashboardChecks
                        }
                    }

                    //Onboarding popup shows until user's router to be onboarded
                    if (!activity.isRouterOnboarded) {
                        // A router that is not onboarded stops the block here, so neither the
                        // dashboard fetches nor the Apigee fetches start.
                        activity.showProgressDialog.value = false
                        activity.showOnboardPopup.value = true
                        activity.errorDescription.value =
                            activity.getString(R.string.please_on_board_router)
                        return@dashboardChecks
                    }

                    if (activity.isBradavoDevice().value) {
                        // Fetch dashboard items/apps
                        if (!activity.isDashboardApiCallForReboot.value) {
                            // The five fetches and the user-info check run only while
                            // isDashboardApiCallForReboot is false. Otherwise only the progress
                            // dialog is hidden.
                            activity.dashboardViewModel.fetchDashboardList()
                            activity.dashboardViewModel.fetchDashboardAvailability()
                            activity.dashboardViewModel.fetchDashboardApplication()
                            activity.dashboardViewModel.fetchDashboardMenuList()
                            activity.dashboardViewModel.fetchDashboardRouterMap()
                            // A missing lastFcmUpdate becomes 0, which always triggers
                            // updateUserInfo. A nonzero time triggers it only if
                            // isThirtyDaysPassed returns true.
                            val lastUserUpdate = value.data?.lastFcmUpdate ?: 0L
                            if (lastUserUpdate == 0L || activity.isThirtyDaysPassed(lastUserUpdate)) {
                                value.data?.let {
                                    activity.dashboardViewModel.updateUserInfo(it)
                                }
                            }
                        }else{
                            activity.showProgressDialog.value = false
                        }
                        // This runs after the fetch decision, so the flag it sets only governs the
                        // next Success emission. A missing upTime is passed as 0.
                        val rebootUptimeManager = RebootUptimeManager()
                        // Decide from the uptime whether the dashboard API may be called again
                        activity.isDashboardApiCallForReboot.value =
                            rebootUptimeManager.canCallApiForUptime(value.data?.upTime ?: 0L)

                    } else {
                        // fetch Dashboard details from Apigee server
                        activity.dashboardViewModel.loadApigeeDeviceStatus(
                            activity.accessToken,
                            activity.clientId,
                            activity.serialNumber
                        )
                        // Both Apigee loads receive the same token, client id and serial number
                        // from the activity.
                        activity.dashboardViewModel.loadApigeeDeviceClients(
                            activity.accessToken,
                            activity.clientId,
                            activity.serialNumber
                        )
                    }
                }
                // Stored even after an early return from the checks; a Success with null data
                // stores nothing.
                value.data?.let { activity.runtimeState.putAnyState("DASHBOARD", it) }
            }

            is BaseResponse.Error -> {
                activity.showProgressDialog.value = false
                activity.showErrorDialog.value = true
                // The text comes from dashBoardErrorHandling, not the errorHandling used by the
                // Apigee collectors.
                activity.errorDescription.value =
                    activity.dashBoardErrorHandling(value.errorType, value.errorDesc)
                // Only descriptions containing this exact, case-sensitive text make the dialog's
                // confirm button log out.
                if (value.errorDesc.contains("user not found from DB")) {
                    activity.errorDialogPositiveClick = {
                        activity.logout()
                    }
                }
            }

            is BaseResponse.Loading -> {
                activity.showProgressDialog.value = true
            }

            else -> {
                // Any other response kind closes the error dialog.
                activity.showErrorDialog.value = false
            }
        }
    }
}
