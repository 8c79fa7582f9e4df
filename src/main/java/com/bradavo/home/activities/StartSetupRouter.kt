/*
 * Starts this app's SETUP_ROUTER action in a new task and clears the existing task, so the home
 * screen is gone from the back stack.
 */
package com.bradavo.home.activities

import android.content.Intent

@Suppress("FunctionName")
internal suspend fun startSetupRouter(activity: HomeActivity) {
    val intent = Intent("com.bradavo.home.SETUP_ROUTER").setPackage(activity.packageName).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
    activity.startActivity(intent)
}
