/*
 * Activity that runs a camera barcode scanner and turns a scanned QR code into a MAC address,
 * serial number and router model index stored in runtime state, then opens the device details
 * screen. onCreate takes the runtime state and logger from the application, sets the system bar
 * styling, renders ScanDeviceCompose and collects the view model's scanning results. Each
 * non-empty result is either rejected with an error dialog, which freezes the camera preview until
 * OK is pressed, or parsed and stored before navigating. The collector and the composable share
 * the dialog fields: the collector writes them and the composable reads them. onStart clears the
 * stored values and the navigation guard each time the screen becomes visible.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent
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
import androidx.compose.runtime.MutableState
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
import com.bradavo.home.compose.ScanDeviceUI
import com.bradavo.home.utils.HomeUiUtils
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.google.mlkit.vision.barcode.BarcodeScanner
import kotlinx.coroutines.launch

class ScanDevice : BaseActivity() {

    /**
     * Reassigned on every composition of ScanDeviceCompose.
     */
    private lateinit var scanDeviceTxt: String
    /**
     * Assigned in onCreate, which runs before onStart reads it.
     */
    internal lateinit var runtimeState: IRuntimeState
    internal lateinit var logger: ILogger

    /**
     * Navigation guard, so that only one scan per visible session opens device details. onStart
     * resets it.
     */
    internal var scannedSuccessfully: Boolean = false
    /**
     * Built when the activity is constructed, and the same instance is passed to both the view
     * model and its image analyzer.
     */
    internal val barcodeScanner: BarcodeScanner = DependencyProvider.provideBarcodeScanner()

    /**
     * Compose state, so writes from the result collector recompose the dialog.
     */
    internal var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var errorDescription: MutableState<String> = mutableStateOf("")
    /**
     * Replaced for each error. After either dialog button it is reset to a no-op.
     */
    internal var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    /**
     * The factory runs on first access and keeps the view model across configuration changes.
     */
    internal val viewModel by viewModels<BarcodeScanningViewModel> {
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
     * The MAC and serial are cleared to empty strings and the model is set to -1 (none chosen), so
     * values from an earlier scan do not leak into a new session.
     */
    override fun onStart() {
        scannedSuccessfully = false
        runtimeState.putStringState("RUNTIME_STATE_MAC_ADDRESS", "")
        runtimeState.putStringState("RUNTIME_STATE_SERIAL_NUMBER", "")
        runtimeState.putIntState("RUNTIME_STATE_ROUTER_MODEL", -1)
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires the application class to implement IBradavoApplication, otherwise the cast
        // throws.
        runtimeState = (application as IBradavoApplication).getRuntimeState()
        logger = (application as IBradavoApplication).getLogger()

        val dark = SystemBarStyle.dark(
            resources.getColor(R.color.black),
        )
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white),
            ), navigationBarStyle = dark
        )
        val windowInsetsController = WindowInsetsControllerCompat(
            window,
            window.decorView
        )
        // Dark status bar icons, to contrast with the white status bar set above.
        windowInsetsController.isAppearanceLightStatusBars =
            true
        setContent {
            Surface(
                color = MaterialTheme.colorScheme.background,
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true }
            ) {
                ScanDeviceCompose()
            }
        }

        // Tied to lifecycleScope, so collection runs until the activity is destroyed, including
        // while it is stopped.
        lifecycleScope.launch {
            viewModel.scanningResult.collect { result ->

                logger.logD("QRScanning", "${result.barCodeResult?.barCode?.displayValue}")

                // A missing result, barcode or display value becomes an empty string and is
                // ignored.
                val code = result.barCodeResult?.barCode?.displayValue ?: ""
                if (code.isNotEmpty()) {
                    // The code is a URI carrying serial number, MAC address and part number as query parameters
                    val deepLinkURI = Uri.parse(code)
                    logger.logD("QRScanning", "2 $deepLinkURI")
                    // Case-sensitive match on the raw text. Such codes are rejected before any
                    // parsing.
                    if (code.contains("Zyxel")) {
                        // Freezing stops new results while the dialog is open. The OK callback
                        // unfreezes the preview.
                        viewModel.freezeCameraPreview(true)
                        showErrorDialog.value = true
                        errorDescription.value = getString(R.string.zyxel_alert)
                        errorDialogPositiveClick = {
                            viewModel.freezeCameraPreview(false)
                        }
                    } else {
                        // Opaque URIs such as "mailto:x" become Uri.EMPTY, so every query
                        // parameter below is null.
                        val deepLinkURI = if (deepLinkURI.isHierarchical) deepLinkURI else Uri.EMPTY
                        // toString on a missing parameter yields the text "null", which the check
                        // below rejects.
                        val sn = deepLinkURI.getQueryParameter("sn").toString()
                        val mac = deepLinkURI.getQueryParameter("mac").toString()
                        val pn =
                            deepLinkURI.getQueryParameter("pn1")
                                ?.replace("-", "")
                        logger.logD("QRScanning", "3 $mac $sn $pn")
                        if (mac.isNotEmpty() && mac != "null" && sn.isNotEmpty() && sn != "null") {
                            // Removes any colons and regroups the characters in pairs. For
                            // example, "AABBCCDDEEFF" and "AA:BB:CC:DD:EE:FF" both give
                            // "AA:BB:CC:DD:EE:FF".
                            val deviceMacAddr = mac.trim().replace(":", "").chunked(2)
                                .joinToString(":")
                            val routerModel = HomeUiUtils.getRouterModelsList(baseContext)
                                .firstOrNull { !pn.isNullOrEmpty() && it.partNumber.contains(pn.take(8)) }
                            val routerModels = HomeUiUtils.getRouterModelsList(baseContext)
                            // indexOf depends on the model type's equality against a freshly
                            // fetched list.
                            var routerModelIndex = routerModels.indexOf(routerModel)
                            routerModelIndex = if (routerModel == null) {
                                // With no match, the last model is used, or -1 if the list is
                                // empty.
                                routerModels.lastIndex
                            } else {
                                routerModelIndex
                            }
                            logger.logD("QRScanning", "4 $deviceMacAddr $routerModelIndex $routerModel")
                            runtimeState.putStringState(
                                "RUNTIME_STATE_MAC_ADDRESS", deviceMacAddr
                            )
                            runtimeState.putStringState(
                                "RUNTIME_STATE_SERIAL_NUMBER", sn
                            )
                            runtimeState.putIntState(
                                "RUNTIME_STATE_ROUTER_MODEL", routerModelIndex
                            )

                            // Repeated results still overwrite the stored values, but only the
                            // first one starts the details activity.
                            if (!scannedSuccessfully) {
                                scannedSuccessfully = true
                                // The implicit action is limited to this app's package, so only
                                // its own activity can handle it.
                                startActivity(
                                    Intent(
                                        "com.bradavo.home.DEVICE_DETAILS"
                                    ).setPackage(getPackageName())
                                )
                            }

                        } else {
                            viewModel.freezeCameraPreview(true)
                            showErrorDialog.value = true
                            errorDescription.value =
                                getString(R.string.invalid_code)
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
    fun ScanDeviceCompose() {
        // Onboard flow value 4 selects the replace-router title. Any other value gets the scan
        // title.
        scanDeviceTxt =
            if (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 4) getString(R.string.replace_router) else getString(
                R.string.scan_device
            )
        // parseColor throws IllegalArgumentException if the primary color string cannot be parsed.
        val buttonColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        val selectedOption: String =
            runtimeState.getStringState("RUNTIME_STATE_SELECTED_STEP")
        // onClick opens device details without a scan and without the guard, using whatever values
        // are in runtime state.
        ScanDeviceUI(
            buttonColor, selectedOption, scanDeviceTxt, viewModel,
            onClick = {
                startActivity(
                    Intent("com.bradavo.home.DEVICE_DETAILS").setPackage(getPackageName())
                )
            }, onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            }
        )
        // Reading value subscribes this composition, so the collector setting it true shows the
        // dialog.
        if (showErrorDialog.value) {
            // Falls back to the resource app name when the configured one is empty.
            val appName = if (getAppName().isEmpty()) stringResource(R.string.app_name)
            else getAppName()

            val primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))

            GenericDialog(
                title = appName,
                message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                negativeButtonText = "",
                primaryColor = primaryColor,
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
                })
        }
    }

}
