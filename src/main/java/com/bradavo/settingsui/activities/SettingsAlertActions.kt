package com.bradavo.settingsui.activities

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.Composable
import com.bradavo.network.BaseResponse
import com.bradavo.settings.model.AlertEnabledResponse
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.FlowCollector

/*
 * The helpers SettingsAlertActivity calls: its semantics flag, its
 * content, the collectors of the view model's three results and the push-notification switch.
 */

/** Test tags are exposed as resource ids, as on the other settings screens. */
internal const val showTestTagsAsResourceIds = true

@Composable
internal fun AlertPageContent(settingsAlertActivity: SettingsAlertActivity) {
    settingsAlertActivity.AlertPage()
}

/** The alert list: shown in the page; an error opens the error dialog. */
internal fun alertSettingCollector(activity: SettingsAlertActivity) =
    FlowCollector<BaseResponse<AlertEnabledResponse>> { result ->
        when (result) {
            is BaseResponse.Loading -> activity.showProgressDialog.value = true
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                activity.settingsAlertUiModel.value =
                    activity.settingsAlertUiModel.value.copy(notificationList = result.data)
            }
            is BaseResponse.Error -> showAlertError(activity, result.errorType, result.errorDesc)
            else -> {}
        }
    }

/** Reset to defaults: the list is read again so that it shows the defaults. */
internal fun resetAlertCollector(activity: SettingsAlertActivity) = changeCollector(activity)

/** One category toggled: the list is read again so that it shows the stored value. */
internal fun updateAlertCollector(activity: SettingsAlertActivity) = changeCollector(activity)

private fun changeCollector(activity: SettingsAlertActivity) =
    FlowCollector<BaseResponse<HttpResponse>> { result ->
        when (result) {
            is BaseResponse.Loading -> activity.showProgressDialog.value = true
            is BaseResponse.Success -> {
                activity.showProgressDialog.value = false
                activity.settingsAlertViewModel.alertSettingList()
            }
            is BaseResponse.Error -> showAlertError(activity, result.errorType, result.errorDesc)
            else -> {}
        }
    }

private fun showAlertError(activity: SettingsAlertActivity, errorType: Int, errorDesc: String) {
    activity.showProgressDialog.value = false
    activity.errorDescription.value = activity.errorHandling(errorType, errorDesc)
    activity.showErrorDialog.value = true
}

/** The push-notification switch: opens the system's notification settings of this app. */
internal fun notificationSwitchAction(context: Context): (Boolean) -> Unit = {
    context.startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    )
}
