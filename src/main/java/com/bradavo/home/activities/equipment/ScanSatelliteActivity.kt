/*
 * Scans a satellite's QR code through a BarcodeScanningViewModel, reads the code as a URI, and
 * stores its sn, mac and fs query values in the app's runtime state before opening the satellite
 * details screen. onCreate gets the runtime state and logger, sets the Compose page, and collects
 * scanning results. Each non-empty result either shows an error dialog, with the camera preview
 * frozen until OK is pressed, or writes the three state keys. The collector and the composable
 * share the dialog state through showErrorDialog, errorDescription and the click lambdas. onStart
 * clears the keys and the navigation flag each time the screen becomes visible.
 */
package com.bradavo.home.activities.equipment

import android.content.Intent
import android.graphics.Color as AndroidColor
import android.net.Uri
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.ILogger
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.activities.scandevice.mlkitsetup.DependencyProvider
import com.bradavo.home.compose.ScanSatelliteUI
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.google.mlkit.vision.barcode.BarcodeScanner
import kotlinx.coroutines.launch

class ScanSatelliteActivity: BaseActivity() {
    lateinit var logger: ILogger
    lateinit var runtimeState: IRuntimeState
    /**
     * Keeps the collector from starting the details screen again when the same valid code keeps
     * arriving. onStart resets it, so one navigation is allowed per visible period.
     */
    private var scannedSuccessfully: Boolean = false
    private var macAddress: String = ""
    private var serialnumber: String = ""
    private var fsnNumber: String = ""
    /**
     * Created when the activity is built, so the view model and its image analyzer share this one
     * scanner instance.
     */
    private val barcodeScanner: BarcodeScanner = DependencyProvider.provideBarcodeScanner()
    private val viewModel by viewModels<BarcodeScanningViewModel> {
        viewModelFactory {
            initializer {
                BarcodeScanningViewModel(
                    barcodeScanner = barcodeScanner,
                    barcodeImageAnalyzer = DependencyProvider.provideBarcodeImageAnalyzer(barcodeScanner),
                    barcodeResultBoundaryAnalyzer = DependencyProvider.provideBarcodeResultBoundaryAnalyzer()
                )
            }
        }
    }
    /**
     * This also runs when the user returns from the details screen, so values from an earlier scan
     * are cleared before a new scan can write them.
     */
    override fun onStart() {
        scannedSuccessfully = false
        runtimeState.putStringState("SATELLITE_MAC","")
        runtimeState.putStringState("SATELLITE_SERIAL","")
        runtimeState.putStringState("SATELLITE_FSAN","")
        super.onStart()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContent and the collector, because both read runtimeState and
        // logger.
        runtimeState = (application as IBradavoApplication).runtimeState
        logger = (application as IBradavoApplication).logger
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // All icons in the system bars are legible with a light background.
        windowInsetsController.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids, so UI automation tools can
                        // find the nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                ScanSatellitePage()
            }
        }

        // lifecycleScope keeps this collection running until the activity is destroyed, including
        // while the details screen is on top. Only scannedSuccessfully stops repeated navigation.
        lifecycleScope.launch{
            viewModel.scanningResult.collect { scanningResult ->
                logger.logD("QRScanning",scanningResult.barCodeResult?.barCode?.displayValue.toString())
                // A result with no barcode becomes an empty string, and the check below ignores
                // it.
                val url = scanningResult.barCodeResult?.barCode?.displayValue ?: ""
                if (url.isNotEmpty()) {
                    val parsedUri: Uri = Uri.parse(url)
                    logger.logD("QRScanning", "2 $parsedUri")
                    // The match is case-sensitive. A code with this marker never writes state. The
                    // preview stays frozen until the dialog's positive lambda unfreezes it.
                    if (url.contains("Zyxel")){
                        viewModel.freezeCameraPreview(true)
                        showErrorDialog.value = true
                        errorDescription.value = getString(R.string.zyxel_alert)
                        errorDialogPositiveClick = {
                            viewModel.freezeCameraPreview(false)
                        }
                    } else {
                        // getQueryParameter returns null for a missing key, and toString turns
                        // that into the text "null". That text, not an empty string, is what a
                        // code without sn or mac leaves in these fields.
                        val parsedUri = if (parsedUri.isHierarchical) parsedUri else Uri.EMPTY
                        // Opaque URIs such as plain text or "mailto:" are replaced by Uri.EMPTY
                        // above, so their lookups yield null. That leads to the invalid-code
                        // dialog instead of an exception from getQueryParameter.
                        serialnumber = parsedUri.getQueryParameter("sn").toString()
                        macAddress = parsedUri.getQueryParameter("mac").toString()
                        // fs is optional. A missing value becomes an empty string rather than
                        // "null", and the check below does not look at it.
                        fsnNumber = parsedUri.getQueryParameter("fs") ?: ""
                        logger.logD("QRScanning", "3 $macAddress $serialnumber $fsnNumber")
                        // Both tests are needed because a missing key leaves the text "null",
                        // which isNotEmpty alone would accept.
                        if (macAddress.isNotEmpty() && macAddress != "null" && serialnumber.isNotEmpty() && serialnumber != "null") {
                            // Example: " aabbccddeeff" trims to "aabbccddeeff", which splits into
                            // pairs as "aa:bb:cc:dd:ee:ff". "aa:bb:cc:dd:ee:ff" gives the same
                            // result. Letter case is kept, and an odd length such as "abc" gives
                            // "ab:c".
                            val formattedMac = macAddress.trim().replace(":", "").chunked(2).joinToString(":")
                            logger.logD("QRScanning", "4 $formattedMac")
                            // This is written for every valid result, even after navigation, so a
                            // later scan overwrites what the details screen reads.
                            runtimeState.putStringState("SATELLITE_MAC", formattedMac)
                            runtimeState.putStringState("SATELLITE_SERIAL", serialnumber)
                            runtimeState.putStringState("SATELLITE_FSAN", fsnNumber)
                            if (!scannedSuccessfully) {
                                scannedSuccessfully = true
                                val intent =
                                    Intent("com.bradavo.home.SATELLITE_DETAILS").setPackage(packageName)
                                startActivity(intent)
                            }
                        } else {
                            viewModel.freezeCameraPreview(true)
                            showErrorDialog.value = true
                            errorDescription.value = getString(R.string.invalid_code)
                            errorDialogPositiveClick = {
                                viewModel.freezeCameraPreview(false)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ScanSatellitePage(){
        // SATELLITE_ADD is read during composition to pick the page title.
        val navTitle =  if (runtimeState.getBoolState("SATELLITE_ADD")) {
            getString(R.string.add_satellite)
        } else {
            getString(R.string.scan_satellite)
        }
        // onNextClicked opens the details screen without checking scannedSuccessfully or whether
        // any state was written.
        ScanSatelliteUI(
            title = navTitle,
            primaryColor = Color(AndroidColor.parseColor(getPrimaryColor())),
            viewModel = viewModel,
            onNextClicked = {
                startActivity(Intent("com.bradavo.home.SATELLITE_DETAILS").setPackage(packageName))
            },
            onBackClicked = {
                onBackPressedDispatcher.onBackPressed()
            },
            trackInfoClick = {
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.mesh_placement_guid_info_clicked)
                )
            }
        )

        if (showErrorDialog.value) {
            // If getAppName returns an empty string, the dialog title falls back to the app_name
            // resource.
            val appName = if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName()
            // Each button runs its callback and then resets both lambdas to no-ops before hiding
            // the dialog, so a callback runs at most once per dialog.
            GenericDialog(title = appName, message = errorDescription.value, positiveButtonText = stringResource(R.string.ok), primaryColor = Color(AndroidColor.parseColor(getPrimaryColor())), onPositiveClick = {
                errorDialogPositiveClick()
                errorDialogPositiveClick =  {}
                errorDialogNegativeClick =  {}
                showErrorDialog.value = false
            }, onNegativeClick = {
                errorDialogNegativeClick()
                errorDialogPositiveClick =  {}
                errorDialogNegativeClick = {}
                showErrorDialog.value = false
            })
        }
    }

    /**
     * Compose state, so the collector setting it to true recomposes ScanSatellitePage and shows
     * the dialog. lifecycleScope runs on the main thread, so both sides touch it there.
     */
    val showErrorDialog = mutableStateOf(false)
    val errorDescription = mutableStateOf("")
    /**
     * The collector reassigns this for each error. It is a plain var, so changing it alone does
     * not trigger recomposition.
     */
    var errorDialogPositiveClick: () -> Unit = {  }
    private var errorDialogNegativeClick: () -> Unit = { }
}
