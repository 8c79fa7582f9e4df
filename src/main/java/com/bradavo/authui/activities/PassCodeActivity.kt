/*
 * Shows a passcode screen and, when the stored fingerprint-login flag is on and the device has
 * enrolled fingerprints, starts a fingerprint prompt backed by an Android keystore AES key.
 * onCreate launches key generation as a job, draws the passcode page, and collects the view
 * model's passcode results into Compose state that drives the dialogs. onStart waits for that job
 * before building a cipher from the key and handing it to FingerprintHandler; otherwise it redraws
 * the passcode page. onPause cancels a running fingerprint attempt through the handler's
 * cancellation signal.
 */
package com.bradavo.authui.activities

import android.graphics.Color as AndroidColor
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.authui.R
import com.bradavo.authui.compose.PassCodeUi
import com.bradavo.authui.viemodels.PasscodeFingerprintViewmodel
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import java.security.KeyStore

class PassCodeActivity : BaseActivity() {

    private var runtimeState: IRuntimeState? = null
    /**
     * Written by the passcode result collector in onCreate; PassCodePage reads showErrorDialog and
     * errorDescription to show and fill GenericDialog.
     */
    var showErrorDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    internal var showProgressDialog = mutableStateOf(false)

    /**
     * Set by generateKey and reloaded by initCipher, so generateKey must have run in this activity
     * instance before initCipher reads it, or the lateinit access throws.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private lateinit var keyStore: KeyStore

    @RequiresApi(Build.VERSION_CODES.M)
    private lateinit var cipher: Cipher
    @RequiresApi(Build.VERSION_CODES.M)
    private lateinit var fingerprintManager: FingerprintManager
    /**
     * Replaced on each authenticateWithFingerprint call and kept so onPause can cancel the attempt
     * in progress.
     */
    private var helper: FingerprintHandler? = null
    private val passcodeViewModel: PasscodeFingerprintViewmodel by viewModels()
    /**
     * Holds the onCreate launch that may call generateKey; onStart joins it so key creation
     * finishes before the cipher is built.
     */
    private var keyGeneration: Job? = null

    override fun onStart() {
        super.onStart()

        // Runs on every start; the && short-circuits, so with the flag off no support check
        // happens and no toast is shown. When support fails, the content is replaced with a fresh
        // PassCodePage.
        lifecycleScope.launch {
            val isAuthSupported = (application as IBradavoApplication).persistentData.getBoolPersist(
                "TOUCH_ID_ENABLE_STATUS"
            ) && checkFingerprintSupport()  // Ensure fingerprint support is checked
            if (isAuthSupported) {
                keyGeneration?.join()  // the key made in onCreate must exist before the cipher uses it
                authenticateWithFingerprint()  // Call fingerprint authentication immediately
            } else {
                setContent {
                    PassCodePage()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = false

        // Runs on the lifecycle scope only when the flag is on, so with fingerprint login off no
        // key is made.
        keyGeneration = lifecycleScope.launch {
            if ((application as IBradavoApplication).persistentData.getBoolPersist(
                    "TOUCH_ID_ENABLE_STATUS"
                )
            ) {
                generateKey()
            }
        }  // Create the keystore key when fingerprint login is enabled

        // The page is drawn right away, without waiting for key generation.
        setContent {

            Surface(
                modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background
            ) {
                PassCodePage()
            }
        }

        lifecycleScope.launch {
            // Collects for the life of the lifecycle scope. Success shows progress and leaves the
            // screen through the back dispatcher; Error hides progress and shows the dialog with
            // errorDesc; any other result clears both dialogs.
            passcodeViewModel.passcodeResult.collect {

                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = true
                        onBackPressedDispatcher.onBackPressed()
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = it.errorDesc
                    }
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    else -> {
                        showProgressDialog.value=false
                        showErrorDialog.value=false

                    }
                }
            }

        }


        runtimeState = (application as IBradavoApplication).runtimeState

    }

    override fun onPause() {
        super.onPause()

        // The helper is created only on the API 23 path, so cancelling is limited to those
        // versions; the helper reference is kept after cancelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            helper?.let {
                it.cancellationSignal?.cancel()
            }
    }


    @Composable
    fun PassCodePage() {
        // This remembers the activity's own state object, so the collector and this page keep
        // sharing it across compositions.
        showErrorDialog = remember { showErrorDialog }

        // Starts as false and then reads the flag once in its coroutine, so the fingerprint option
        // can appear after the first composition.
        val isTouchIdEnabled by produceState(initialValue = false) {
            value =
                (application as IBradavoApplication).persistentData.getBoolPersist("TOUCH_ID_ENABLE_STATUS")
        }
        // parseColor throws IllegalArgumentException if getPrimaryColor returns a string it cannot
        // parse.
        val primaryColor =
            Color(AndroidColor.parseColor(getPrimaryColor()))
        val app_name: String =
            getAppName()
        val passCodeFormState = passcodeViewModel.passCodeFormState

        // The fingerprint button goes through authenticateWithFingerprint, which checks support
        // again; validation and submit go to the view model, whose results come back through the
        // passcodeResult collector.
        PassCodeUi(appName = app_name, primaryColor = primaryColor,onFingerPrintClick={
            authenticateWithFingerprint()
        }, isTouchEnabled = isTouchIdEnabled, formState = passCodeFormState, passcodeValidator ={
            passcodeViewModel.validatePasscode(it)
        }, onSubmitClick = {
            passcodeViewModel.submit(this)
        })


        if (showErrorDialog.value)
            // The title falls back to the app_name resource when getAppName is empty; both buttons
            // clear the view model's errors before hiding the dialog, and the second button text
            // is empty.
            GenericDialog(if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName(),
                errorDescription.value,
                stringResource(R.string.ok),
                "",
                Color(AndroidColor.parseColor(getPrimaryColor())),
                {
                    passcodeViewModel.clearErrors()
                    showErrorDialog.value = false
                },
                {
                    passcodeViewModel.clearErrors()
                    showErrorDialog.value = false
                })
    }


    /**
     * Also sets fingerprintManager for authenticateWithFingerprint. Each call re-reads hardware
     * and enrollment state and shows a toast on failure, so key generation and onStart can each
     * show one. The !! throws if no FingerprintManager service is returned.
     */
    private fun checkFingerprintSupport(): Boolean {
        fingerprintManager =
            getSystemService(FingerprintManager::class.java)!!


        if (!fingerprintManager.isHardwareDetected) {
            showToast(getString(R.string.No_fingerprint_hardware_detected))
            return false
        }

        // Check if the user has enrolled fingerprints
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            showToast(getString(R.string.No_fingerprints_enrolled))
            return false
        }

        return true
    }


    /**
     * Creates an AES/CBC/PKCS7 key under the alias "MyKey" in the Android keystore; initCipher
     * looks it up by the same alias, so the two must stay in step.
     */
    private fun generateKey() {
        // Obtain a reference to the Keystore using the standard Android keystore container identifier ("AndroidKeyStore")
        keyStore = KeyStore.getInstance("AndroidKeyStore")
        // Obtain an AES key generator backed by the Android keystore
        val keyGenerator: KeyGenerator = KeyGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        //Load the Android KeyStore instance using the dedicated keystore (AndroidKeyStore) under the hood
        keyStore.load(null)

        keyGenerator.init(

            KeyGenParameterSpec.Builder(
                "MyKey",
                KeyProperties.PURPOSE_ENCRYPT or

                        KeyProperties.PURPOSE_DECRYPT
            ).setBlockModes(KeyProperties.BLOCK_MODE_CBC)

                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)

                .run {

                    // Fingerprint authentication is required for the key only when hardware and
                    // enrolled fingerprints exist, so the cipher is then usable through the
                    // fingerprint CryptoObject.
                    if (checkFingerprintSupport())
                        setUserAuthenticationRequired(true)
                    else
                        setUserAuthenticationRequired(false)

                    build()
                }
        )


        //Generate the key
        keyGenerator.generateKey()
    }

    /**
     * Builds the transformation "AES/CBC/PKCS7Padding" to match the key's block mode and padding.
     * It returns true or throws; a missing "MyKey" key makes the SecretKey cast fail.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initCipher(): Boolean {
        cipher = Cipher
            .getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7
            )  //Generate a cipher instance using the cipher transformation

        keyStore.load(null) //Load the Android KeyStore instance using the dedicated keystore (AndroidKeyStore) under the hood

        val key = keyStore.getKey("MyKey", null) as SecretKey

        // In encrypt mode the cipher picks its own IV, so none is passed.
        cipher.init(Cipher.ENCRYPT_MODE, key)

        return true
    }

    /**
     * Checks support again before using the cipher because this is also reached from the
     * fingerprint button, not only from onStart.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun authenticateWithFingerprint() {
        // Check if fingerprint is supported on the device
        if (checkFingerprintSupport() == false) {
            showToast(getString(R.string.Fingerprint_authentication_not_supported))
            return
        }

        // Initialize the cipher for authentication
        if (initCipher()) {
            val cryptoObject =
                FingerprintManager.CryptoObject(cipher)  // Create a CryptoObject with the initialized cipher

            // A new handler on the application context is stored in helper so onPause can cancel
            // this attempt.
            helper = FingerprintHandler(application)
            (helper as FingerprintHandler).startAuth(
                fingerprintManager,
                cryptoObject
            )  // Start the FingerprintHandler's authentication process
        }
    }

    /**
     * Shows a short toast with this activity as context; the support checks use it for their
     * failure messages.
     */
    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }


}
