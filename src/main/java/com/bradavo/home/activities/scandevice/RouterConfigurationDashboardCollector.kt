/*
 * Maps each dashboard-availability response onto the progress, error and error-text fields of the
 * shared RouterConfiguration. On success it saves the received data under the FEATURES
 * runtime-state key, then launches the Wi-Fi setup activity.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent

import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.network.BaseResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the dashboard-availability response for [RouterConfiguration] and routes to the Wi-Fi
 * setup flow on success.
 */
internal class RouterConfigurationDashboardCollector(
    private val configuration: RouterConfiguration
) : FlowCollector<BaseResponse<DashboardAvailabilityModel>> {

    override suspend fun emit(value: BaseResponse<DashboardAvailabilityModel>) {
        when (value) {
            is BaseResponse.Success -> {
                configuration.showProgressDialog.value = false
                // A Success with null data stores nothing, and the Wi-Fi setup screen still opens.
                value.data?.let { configuration.runtimeState.putAnyState("FEATURES", it) }

                // The action is restricted with setPackage to the configuration's package, so only
                // a component in that package can receive it.
                val intent = Intent("com.bradavo.home.SETUP_WIFI")
                intent.setPackage(configuration.packageName)
                configuration.startActivity(intent)
            }

            is BaseResponse.Error -> {
                configuration.showProgressDialog.value = false
                configuration.showErrorDialog.value = true
                // The shown text is errorHandling's result for the type and description, not the
                // raw description.
                configuration.errorDescription.value =
                    configuration.errorHandling(value.errorType, value.errorDesc)
            }

            is BaseResponse.Loading -> {
                configuration.showProgressDialog.value = true
            }

            else -> {
                // Any other response kind clears only the error flag and leaves the progress flag
                // unchanged.
                configuration.showErrorDialog.value = false
            }
        }
    }
}
