package com.bradavo.baseui.helpers

import android.app.Application

class RebootUptimeManager : Application() {

    companion object {
        // Maximum time limit for the API call, in seconds
        private const val MAX_TIME_LIMIT = 360L // 6 minutes

        // Private property to store the timestamp
        private var storedTimestamp: Long? = null
    }

    // Function to store current time stamp
    fun storeCurrentTimestamp() {
        storedTimestamp = System.currentTimeMillis() / 1000 // Convert to seconds
    }

    // Function to empty stored timestamp
    fun emptyCurrentTimeStamp() {
        storedTimestamp = null // Empty the timestamp
    }

    // Checks the uptime from the API against the time elapsed since the stored timestamp
    fun canCallApiForUptime(uptimeFromApi: Long): Boolean {
        val currentTime = System.currentTimeMillis() / 1000 // Current time in seconds
        // Without a stored timestamp the answer is always false.
        val timestamp = storedTimestamp ?: return false // No timestamp stored

        val timeElapsed = currentTime - timestamp

        return if (timeElapsed > MAX_TIME_LIMIT) {
            storedTimestamp = null // Reset the timestamp
            false // Time limit expired
        } else {
            // For example, 100 seconds after storing, an uptime of 80 gives false and clears the
            // timestamp, while an uptime of 250 gives true.
            if (uptimeFromApi <= timeElapsed) {
                storedTimestamp = null // Reset the timestamp if uptime <= timeElapsed
                false
            } else {
                true
            }
        }
    }
}
