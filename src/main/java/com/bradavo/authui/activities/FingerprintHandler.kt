/*
 * Receives fingerprint sensor callbacks. startAuth begins a scan with a new CancellationSignal,
 * and the sensor then reports back through the overridden callbacks. On success the handler reads
 * a persisted touch-ID flag and the stored login status, then opens the home or landing screen.
 * Help, failure and error callbacks show a short toast, except that a cancellation error is
 * silent.
 */
package com.bradavo.authui.activities

import android.content.Context
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.widget.Toast
import com.bradavo.auth.di.AuthLib
import com.bradavo.authui.R
import com.bradavo.calixapp.IBradavoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The context must implement IBradavoApplication, or the cast on success throws ClassCastException.
 */
class FingerprintHandler constructor(context: Context) :
    FingerprintManager.AuthenticationCallback() {
    /**
     * Replaced on each startAuth; calling cancel on it stops the scan in progress.
     */
    var cancellationSignal: CancellationSignal? = null
    private val context: Context = context

    fun startAuth(manager: FingerprintManager, cryptoObject: FingerprintManager.CryptoObject) {

        cancellationSignal = CancellationSignal()
        // With a null handler, callbacks arrive on the main looper, so the toasts below run on the
        // main thread.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null)
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        val persistentData = (context as IBradavoApplication).persistentData
        // first() suspends until DataStore has read the file, so the navigation runs later on
        // Main, not inside the callback.
        CoroutineScope(Dispatchers.Main).launch {
            val touchIdEnabled = persistentData.getBoolPersist("TOUCH_ID_ENABLE_STATUS")
            // When touch ID is turned off, a successful match does nothing.
            if(!touchIdEnabled){
                return@launch
            }

            // Logged-in users go to the home page, others to the landing page
            AuthLib.userRepository.userDetailFlow.first().let {
                // Because loginStatus is false in the default record, a failed read also routes to
                // the landing page.
                val intentAction = if (!it.loginStatus) {
                    "com.bradavo.authui.LANDING_PAGE"
                } else {
                    "com.bradavo.home.HOME_PAGE"
                }

                // setPackage limits resolution to activities in this app.
                Intent(intentAction)
                    .setPackage(context.packageName)
                    .apply {
                        // NEW_TASK is needed because startActivity is called on a non-Activity
                        // context. The assignment replaces any other flags.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.also {
                        this@FingerprintHandler.context.startActivity(it)
                    }
            }
        }
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        super.onAuthenticationHelp(helpMsgId, helpString)
        showToast(helpString.toString())
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        showToast(context.getString(R.string.authentication_failed))
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        super.onAuthenticationError(errMsgId, errString)
        // A cancelled scan ends with this code, so stopping the scan through cancellationSignal
        // shows no toast.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) return
        showToast(errString.toString())
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
