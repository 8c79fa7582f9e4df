/*
 * Hosts a Compose screen for alert notification settings. On every start it checks whether the
 * system allows notifications, and only then asks the view model for the alert list, showing an
 * error dialog when there is no internet. Three view-model result flows are collected in the
 * lifecycle scope. The Compose state fields hold the notification flag, the UI model, the dialog
 * flags and the error text, and both the activity and AlertPage use them, so writes from onStart
 * or the collectors recompose the page. AlertPage passes toggles and resets to the view model, but
 * turning vpn_detection on first needs a confirmation dialog.
 */
package com.bradavo.settingsui.activities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.settings.model.AlertTypesUpdateSettings
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.AlertsSettingsUi
import com.bradavo.settingsui.uimodels.SettingsAlertUiModel
import com.bradavo.settingsui.viewmodels.SettingsAlertViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

/*
* Screen for viewing, updating and resetting the alert notification settings.
**/


class SettingsAlertActivity : BaseActivity() {
    /**
     * Supplied lazily by viewModels(), scoped to this activity, so it outlives configuration
     * changes.
     */
    internal val settingsAlertViewModel: SettingsAlertViewModel by viewModels()
    /**
     * Compose state rewritten on every onStart and read by AlertPage to decide what the page
     * shows.
     */
    var areNotificationsEnabled = mutableStateOf(false)
    /**
     * Set only when the user turns vpn_detection on, and cleared by either button of that dialog.
     */
    private val showVpnDetectionDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Uses isBradavoDevice() as it reads when the activity is constructed; AlertPage lists its
     * groupedNotificationList, and assigning a new model recomposes the page.
     */
    val settingsAlertUiModel = mutableStateOf(
        SettingsAlertUiModel(isBradavoDevice = isBradavoDevice().value)
    )
    /**
     * Stays null until onCreate assigns it from the application.
     */
    private var runtimeState: IRuntimeState? = null
    /**
     * The three fields below drive the error and progress dialogs drawn at the end of AlertPage.
     */
    val showErrorDialog = mutableStateOf(false)
    val showProgressDialog = mutableStateOf(false)
    val errorDescription = mutableStateOf("")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // White status bar in the light style and black navigation bar in the dark style.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle =
            SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Set status bar icons to dark
        windowInsetsController.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = showTestTagsAsResourceIds }, color = MaterialTheme.colorScheme.background
            ) {
                AlertPageContent(settingsAlertActivity = this)
            }
        }
        // The cast throws ClassCastException if the application does not implement
        // IBradavoApplication.
        runtimeState = (application as IBradavoApplication).runtimeState
        settingsAlertViewModel.setBradavoDevice(isBradavoDevice().value)
        // Each flow gets its own coroutine because collect suspends for as long as the flow is
        // active, so a single coroutine would never reach the later flows.
        lifecycleScope.launch {
            settingsAlertViewModel.alertSettingResult.collect(
                alertSettingCollector(
                    this@SettingsAlertActivity
                )
            )
        }

        lifecycleScope.launch {
            settingsAlertViewModel.resetAlertResult.collect(
                resetAlertCollector(
                    this@SettingsAlertActivity
                )
            )
        }
        lifecycleScope.launch {
            settingsAlertViewModel.updateAlertResult.collect(
                updateAlertCollector(
                    this@SettingsAlertActivity
                )
            )
        }
    }

    /**
     * Runs on every return to the screen, so a change made in system notification settings is
     * picked up here.
     */
    override fun onStart() {
        areNotificationsEnabled.value =
            NotificationManagerCompat.from(this).areNotificationsEnabled()

        /*
        * The alert list is requested only when notifications are enabled
        * */
        if (areNotificationsEnabled.value) {
            // When offline, the list is not requested; the error dialog shows the no-internet text
            // instead.
            if (isInternetAvailable()) {
                settingsAlertViewModel.alertSettingList()
            } else {
                showErrorDialog.value = true
                errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
            }
        }
        super.onStart()
    }


    /**
     * Reads the activity's state fields, so a change in any of them redraws the page and its
     * dialogs.
     */
    @Composable
    fun AlertPage() {

        val context = LocalContext.current
        (application as IBradavoApplication).logger.logD(
            "notification Checking",
            "Message ${areNotificationsEnabled}"
        )

        // Holds the update waiting for VPN confirmation; remember keeps it across recompositions
        // only.
        val updateMessage =
            remember { mutableStateOf<AlertTypesUpdateSettings?>(null) }

        AlertsSettingsUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            isBradavoDevice = false,
            isNotificationChecked = areNotificationsEnabled.value,
            notificationsList = settingsAlertUiModel.value.getGroupedNotificationList(),
            {
                onBackPressedDispatcher.onBackPressed()
            },
            {
                // isEnabled is a string, and toBoolean is true only for "true" in any case, so
                // "TRUE" asks for confirmation while "1" or "false" is sent at once.
                if (it.operation == "vpn_detection" && it.isEnabled.toBoolean()) {
                    updateMessage.value = it
                    showVpnDetectionDialog.value = true
                } else {
                    settingsAlertViewModel.updateAlertsSettings(it)
                }

            },
            {
                // Asks the view model to reset the alert settings.
                settingsAlertViewModel.resetAlertS()
            },
            onNotificationPermissionsSwitchStatusChange = notificationSwitchAction(context)
        )

        // Both buttons only close the dialog; nothing is retried.
        if (showErrorDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                },
                onNegativeClick = { showErrorDialog.value = false }
            )
        }
        // OK sends the held update; dismissing drops it, so the enable is never sent.
        if (showVpnDetectionDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                message = stringResource(R.string.vpn_detected_1),
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    updateMessage.value?.let {
                        settingsAlertViewModel.updateAlertsSettings(it)
                    }
                    showVpnDetectionDialog.value = false
                },
                onNegativeClick = { showVpnDetectionDialog.value = false }
            )
        }

        // Drawn over the page for as long as the flag stays true.
        if (showProgressDialog.value) {
            ProgressDialog(brandColor = Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }
}
