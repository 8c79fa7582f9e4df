/*
 * Starts the setup-router intent action, restricted to this app's own package.
 */
package com.bradavo.settingsui.activities

import android.content.Intent

private class SetupRouterLauncher(private val activity: SettingsActivity) {

    fun launch() {
        val intent = Intent("com.bradavo.home.SETUP_ROUTER").setPackage(activity.packageName)
        // Together these flags clear any existing target task before the activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
