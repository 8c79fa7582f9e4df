/*
 * Collects a satellite unit's MAC address, serial number and FSAN in a Compose form whose values
 * live in the view model's formState, which is seeded in onCreate from runtime state. Each field
 * can also be filled by launching a scan screen; its result is checked for '&', cleaned and copied
 * into formState. The view model's validationErrors flow is collected for the activity's lifetime
 * and mapped onto the Compose state fields, which SatelliteDetailsPage reads to decide whether the
 * error dialog appears.
 */
package com.bradavo.home.activities.equipment

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.SatelliteDetailsUI
import com.bradavo.home.viewmodels.SatelliteDetailsViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import kotlinx.coroutines.launch

class SatelliteDetailsActivity : BaseActivity() {
    /**
     * Assigned at the start of onCreate, before its first read at the seeding call below.
     */
    private lateinit var runtimeState: IRuntimeState
    /**
     * Scoped to this activity by the viewModels delegate, so formState outlives configuration
     * changes while the activity remains.
     */
    private val routerSetupViewModel: SatelliteDetailsViewModel by viewModels<SatelliteDetailsViewModel>()
    /**
     * These state holders are written by the flow collector and the scan callback; reading them
     * inside SatelliteDetailsPage makes Compose recompose when they change.
     */
    val showErrorDialog = mutableStateOf(false)
    val showProgressDialog = mutableStateOf(false)
    val errorDescription = mutableStateOf("")
    /**
     * Actions run once by the error dialog's buttons, then reset to no-ops so a later dialog does
     * not repeat them.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).getRuntimeState()
        // Seeds the form before setContent, so the first composition already shows values stored
        // under these runtime-state keys.
        routerSetupViewModel.updateValuesFromScanning(runtimeState.getStringState("SATELLITE_MAC"),runtimeState.getStringState("SATELLITE_SERIAL"),runtimeState.getStringState("SATELLITE_FSAN"))
        val darkScrim = resources.getColor(R.color.black)
        val darkNavBar = SystemBarStyle.dark(darkScrim)
        val lightStatusBar = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )
        // Light status bar on white with a dark navigation bar; setting
        // isAppearanceLightStatusBars makes the status-bar icons dark so they stay visible on
        // white.
        enableEdgeToEdge(statusBarStyle = lightStatusBar, navigationBarStyle = darkNavBar)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
        setContent {
           Surface(modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true }, color = MaterialTheme.colorScheme.background) {
                    SatelliteDetailsPage()

           }
        }
        // Collection is tied to lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            routerSetupViewModel.validationErrors.collect { state ->
                when (state) {
                    is BaseResponse.Success -> {
                        // Success clears both the progress and the error flags.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }

                    is BaseResponse.Loading -> {
                        // Loading raises only the progress flag; an open error dialog stays as it
                        // is.
                        showProgressDialog.value = true
                    }

                    is BaseResponse.Error -> {
                        // An error replaces any loading state and shows the dialog with the
                        // response's description.
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = state.errorDesc
                    }

                    else -> {
                        // Any other response closes the error dialog but leaves the progress flag
                        // untouched.
                        showErrorDialog.value = false
                    }
                }
            }
        }

    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires. Only RESULT_OK results are handled, and the FROM_TYPE extra picks the field
     * that is updated.
     */
    private val scannerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Handle the result from scanning
            // This will be called when the scanner returns a barcode
       var from= result.data?.getStringExtra("FROM_TYPE")
            // Any FROM_TYPE other than from_serial or from_mac, including a missing one, falls
            // through to the FSAN branch.
            if (from=="from_serial"){
                val serialNumber = result.data?.getStringExtra("serialNumber") ?: ""
                // Input containing '&' is rejected with the invalid_code message and formState is
                // left unchanged.
                if(serialNumber.contains("&")){
                    showErrorDialog.value = true
                    errorDescription.value = getString(R.string.invalid_code)
                }else{
                    // Keeps letters and digits only, e.g. "SN-12 34" becomes "SN1234".
                    val filteredString = serialNumber.filter { it.isLetterOrDigit() }!!
                    routerSetupViewModel.formState = routerSetupViewModel.formState.copy(serialNumber = filteredString)
                }
            }else if (from=="from_mac"){
                // A missing extra becomes "", which passes the checks and clears the field.
                val macAddress = result.data?.getStringExtra("macAddress") ?: ""
                // A MAC of 12 hex digits fits, with or without colon separators; colons are not
                // counted toward the length and are stripped below.
                if ( macAddress.replace(":", "").length > 12 || macAddress.contains("&")){
                    showErrorDialog.value = true
                    errorDescription.value = getString(R.string.invalid_code)
                }else{
                    // Each character is tested on its own, and matches() needs the whole
                    // one-character string to fit the class.
                    val hexChars = "[0123456789abcdefABCDEF:]".toRegex() // Regular expression
                    // Re-reads the extra instead of using macAddress; if the extra is absent,
                    // toString() yields the text "null", which the hex filter reduces to an empty
                    // string.
                    val cleanMac = result.data?.getStringExtra("macAddress").toString()
                        .trim()
                        .replace(":", "")
                        .replace(":", "")
                   // Drops anything that is not hex, e.g. "aa:bb:cc:dd:ee:ff" gives
                   // "aabbccddeeff". Dashes still count toward the length check above, so
                   // "aa-bb-cc-dd-ee-ff" (17 characters) is rejected before reaching here.
                   val filteredResult = cleanMac.filter { char -> hexChars.matches(char.toString()) }!!
                        routerSetupViewModel.formState = routerSetupViewModel.formState.copy(macAddress = filteredResult)
                }
            }else{
                // Same rules as the serial branch: reject '&', otherwise keep only letters and
                // digits.
                val scannedValue = result.data?.getStringExtra("fsNumber") ?: ""
                if(scannedValue.contains("&")){
                    showErrorDialog.value = true
                    errorDescription.value = getString(R.string.invalid_code)
                }else {
                    val filteredLettersAndNumbers = scannedValue.filter { it.isLetterOrDigit() }!!
                    routerSetupViewModel.formState = routerSetupViewModel.formState.copy(fsan = filteredLettersAndNumbers)
                }
            }


        }
    }
    /**
     * Renders the form from formState and sends typed edits to the view model's validate methods.
     * Each scan icon launches the same scan action with a FROM_DEVICE_DETAILS tag naming its
     * field, and submit hands this activity to submitForm.
     */
    @Composable
    fun SatelliteDetailsPage() {
         SatelliteDetailsUI(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            macAddress = routerSetupViewModel.formState.macAddress,
            serialNumber = routerSetupViewModel.formState.serialNumber,
            fsan = routerSetupViewModel.formState.fsan,
            onMacAddressChange = routerSetupViewModel::validateMacAddress,
            onSerialNumberChange = routerSetupViewModel::validateSerialNumber,
            fsNumberChange = routerSetupViewModel::validateFsan,
            onMacImageClick = {
                val intent = Intent("com.bradavo.home.FULL_SCREEN_SCAN").apply {
                    // Setting the package limits the implicit intent to this app's own components.
                    `package` = packageName
                    putExtra("FROM_DEVICE_DETAILS", "from_mac")
                }
                scannerLauncher.launch(intent)
            },
            onSerialImageClick = {
                val intent = Intent("com.bradavo.home.FULL_SCREEN_SCAN").apply {
                    `package` = packageName
                    putExtra("FROM_DEVICE_DETAILS", "from_serial")
                }
                scannerLauncher.launch(intent)
            },
            onFsImageClick = {
                val intent = Intent("com.bradavo.home.FULL_SCREEN_SCAN").apply {
                    `package` = packageName
                    putExtra("FROM_DEVICE_DETAILS", "from_fs")
                }
                scannerLauncher.launch(intent)
            },
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onClick = {
                routerSetupViewModel.submitForm(this)
            }
        )
        // While the flag is set, the dialog shows errorDescription under the app name, falling
        // back to the app_name resource when getAppName is empty. Either button runs its stored
        // action, resets both actions and clears the flag.
        if (showErrorDialog.value) {
            GenericDialog(
                title = if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName(),
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = "",
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }
            )
        }
    }
}
