package com.bradavo.home.activities.scandevice

import android.content.Intent

/** Opens the device details page on top of the existing back stack entry. */
internal class RouterSetupFourthDeviceDetailsAction(
    private val outer: RouterSetupFourth,
) : () -> Unit {
    override fun invoke() {
        outer.startActivity(
            Intent("com.bradavo.home.DEVICE_DETAILS")
                .setPackage(outer.packageName)
                .apply {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing details activity and drops
                    // those above it, instead of stacking a copy.
                    addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    )
                },
        )
    }
}
