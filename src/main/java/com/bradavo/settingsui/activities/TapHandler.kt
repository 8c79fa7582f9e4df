/*
 * Counts rapid taps to unlock developer mode, persisting the flag and showing the environment
 * popup.
 */
package com.bradavo.settingsui.activities

import androidx.lifecycle.lifecycleScope
import com.bradavo.calixapp.IBradavoApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class TapHandler(private val activity: SettingsActivity) {

    suspend fun onTap() {
        val persistent = (activity.application as IBradavoApplication).persistentData
        // Once the flag is persisted, every tap only shows the popup and skips counting.
        if (persistent.getBoolPersist("DEVELOPER_MODE_ENABLE_STATUS")) {
            activity.showEnvironmentPopup.value = true
            return
        } else if (activity.clickCount >= 10) {
            persistent.putBoolPersist("DEVELOPER_MODE_ENABLE_STATUS", true)
            activity.showEnvironmentPopup.value = true
        }
        activity.clickCount++
        // The job is only set after the first tap.
        try {
            activity.resetTapCountJob?.cancel()
        } catch (_: UninitializedPropertyAccessException) {
        }
        // Each tap restarts a two-second window, and the count drops to zero if no tap follows.
        activity.resetTapCountJob = activity.lifecycleScope.launch {
            delay(2000)
            activity.clickCount = 0
        }
    }
}
