/*
 * Reads barcodes in a full-screen camera view and returns one scanned device identifier to the
 * launching activity as its result. onCreate stores the launch mode, hosts the scanner UI and an
 * error dialog in Compose, then collects scan results from the view model. Each non-empty code is
 * rejected through the dialog, parsed for sn, mac and fs query parameters, or kept as raw text,
 * and passScannedResultToActivity then picks the field the mode asks for and finishes. The dialog
 * is driven by the mutableStateOf fields and one-shot click lambdas that the collector sets and
 * the dialog handlers reset.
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
import com.bradavo.home.R
import com.bradavo.home.activities.scandevice.mlkitsetup.DependencyProvider
import com.bradavo.home.compose.FullScreenScannerUI
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import kotlinx.coroutines.launch

class FullScreenScannerActivity : BaseActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var logger: ILogger

    /**
     * Compose state read by FullScreenScanPage, so setting these values shows or hides the dialog
     * and updates its text.
     */
    var showErrorDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")

    /**
     * One-shot button actions: the dialog handlers call them and then reset both to no-ops, so an
     * action never carries over to the next dialog.
     */
    var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    /**
     * Hold the values parsed from scans; nothing here clears them between scans, so a field keeps
     * what an earlier scan wrote.
     */
    var otherValue : String = ""
    var serialnumber : String = ""
    var macAddress : String = ""
    var fsnNumber : String = ""

    /**
     * The mode extra from the intent; a missing extra becomes the text "null", which matches
     * neither mode check and falls to the fs branch.
     */
    private lateinit var fromSatelliteDetails: String

    /**
     * The same scanner instance is given to the view model directly and inside its image analyzer.
     */
    private val barcodeScanner = DependencyProvider.provideBarcodeScanner()

    /**
     * Built lazily on first use; the factory runs only when the activity's ViewModelStore has no
     * instance yet, so the view model survives configuration changes.
     */
    private val viewModel: BarcodeScanningViewModel by viewModels {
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


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger = (application as IBradavoApplication).getLogger()
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(resources.getColor(R.color.black))
        )
        // Light status bars means dark status-bar icons over the edge-to-edge content.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        fromSatelliteDetails = intent.getStringExtra("FROM_DEVICE_DETAILS").toString()

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                FullScreenScanPage()
            }
        }


        // Runs until the activity is destroyed; emissions are handled one at a time in order.
        lifecycleScope.launch {
            viewModel.scanningResult.collect { scanningResult ->

                logger.logD(message = "QRScanning", value = scanningResult.barCodeResult?.barCode?.displayValue.toString())

                // A null barcode or value becomes empty and the emission is ignored.
                val displayValue = scanningResult.barCodeResult?.barCode?.displayValue ?: ""
                if(displayValue.isNotEmpty()){
                    // Used only for logging here; the & branch shadows it with a checked copy.
                    val uri = Uri.parse(displayValue)
                    logger.logD(message = "QRScanning", value = "2 $uri")
                    // Codes holding this marker are refused; the preview freezes while the dialog
                    // is open and the positive button unfreezes it.
                    if(displayValue.contains("Zyxel")){
                        viewModel.freezeCameraPreview(freeze = true)
                        showErrorDialog.value = true
                        errorDescription.value = getString(R.string.zyxel_alert)
                        errorDialogPositiveClick = {
                            viewModel.freezeCameraPreview(freeze = false)
                        }
                    }else if(displayValue.contains("&")) {
                        // Codes with query parameters carry the device identifiers
                        val uri = if (uri.isHierarchical) uri else Uri.EMPTY
                        serialnumber = uri.getQueryParameter("sn").toString()
                        macAddress = uri.getQueryParameter("mac").toString()
                        // fsnNumber is empty when the code has no fs parameter; it is not
                        // validated here.
                        fsnNumber = uri.getQueryParameter("fs") ?: ""
                        // Only logged; for example "12-34" becomes "1234".
                        val pn1 = uri.getQueryParameter("pn1")?.replace("-", "")

                        logger.logD(
                            message = "QRScanning",
                            value = "3 $macAddress $serialnumber $pn1"
                        )

                        // Both sn and mac must be present, whatever the mode; the "null" check
                        // catches parameters that were absent.
                        if(macAddress.isNotEmpty() && macAddress != "null" &&
                            serialnumber.isNotEmpty() && serialnumber != "null"){
                            logger.logD(message = "QRScanning", value = "4 $serialnumber $macAddress $fsnNumber")
                            passScannedResultToActivity()
                        }else{
                            viewModel.freezeCameraPreview(freeze = true)
                            showErrorDialog.value = true
                            errorDescription.value = getString(R.string.invalid_code)
                            errorDialogPositiveClick = {
                                viewModel.freezeCameraPreview(freeze = false)
                            }
                        }
                    } else {
                        // Codes with no & are returned whole.
                        otherValue = displayValue
                        passScannedResultToActivity()
                    }
                }

            }
        }

    }

    @Composable
    fun FullScreenScanPage(){
        FullScreenScannerUI(viewModel = viewModel)
        if (showErrorDialog.value){
            // Falls back to the string resource when the app name is empty; parseColor throws
            // IllegalArgumentException for a color string it cannot parse.
            val appName = getAppName().ifEmpty { stringResource(id = R.string.app_name)}
            val primaryColor = Color(AndroidColor.parseColor(getPrimaryColor()))
            // Both buttons run their action, clear both actions and hide the dialog.
            GenericDialog(
                title = appName,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                primaryColor = primaryColor,
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },

                )
        }
    }


     /**
      * Maps the mode to the result extra and prefers the parsed field over the raw text. For
      * example, mode "from_mac" with raw scan "XYZ" leaves macAddress empty and returns
      * macAddress="XYZ". In the fs branch, FROM_TYPE is "fsnNumber" for a parsed fs value and
      * "from_fs" for raw text, so the caller can tell the two apart.
      */
     fun passScannedResultToActivity() {
        val resultIntent = Intent()
        if(fromSatelliteDetails == "from_serial"){
            if(serialnumber.isNotEmpty()){
                resultIntent.putExtra("serialNumber", serialnumber)
                resultIntent.putExtra( "FROM_TYPE","from_serial")

            }else{
                resultIntent.putExtra("serialNumber", otherValue)
                resultIntent.putExtra( "FROM_TYPE","from_serial")

            }
        }else if(fromSatelliteDetails == "from_mac"){
            if(macAddress.isNotEmpty()){
                resultIntent.putExtra("macAddress", macAddress)
                resultIntent.putExtra( "FROM_TYPE","from_mac")

            }else{
                resultIntent.putExtra("macAddress", otherValue)
                resultIntent.putExtra( "FROM_TYPE","from_mac")

            }
        }else {
            if(fsnNumber.isNotEmpty()){
                resultIntent.putExtra("fsNumber", fsnNumber)
                resultIntent.putExtra( "FROM_TYPE","fsnNumber")

            }else{
                resultIntent.putExtra("fsNumber", otherValue)
                resultIntent.putExtra( "FROM_TYPE","from_fs")

            }
        }
        // The result is set before finish() so that it reaches the caller.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

}
