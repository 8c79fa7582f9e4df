package com.bradavo.networkui.activities

import android.content.Intent

internal fun EditNetworkActivity.openMyNetworksPage() {
    // Navigate from the edit page back to the My Networks listing page
    val intent = Intent("com.bradavo.networksui.MY_NETWORKS_PAGE").setPackage(packageName).apply {
        // CLEAR_TOP with SINGLE_TOP reuses an existing listing instance and drops activities above
        // it.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    startActivity(intent)
}
