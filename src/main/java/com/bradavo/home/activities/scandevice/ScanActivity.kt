/*
 * Hosts a Compose barcode-scanning screen. The activity gets a barcode scanner when it is
 * constructed and builds a BarcodeScanningViewModel through an initializer factory, sharing that
 * same scanner with the image analyzer. onCreate sets up edge-to-edge system bars and then the
 * Compose content, which hands the view model and two callbacks to ScanDeviceUI. One callback
 * opens a device details screen and the other routes a back press.
 */
package com.bradavo.home.activities.scandevice

import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.home.R
import com.bradavo.home.activities.scandevice.mlkitsetup.DependencyProvider
import com.bradavo.home.compose.ScanDeviceUI
import com.bradavo.home.viewmodels.BarcodeScanningViewModel
import com.google.mlkit.vision.barcode.BarcodeScanner

class ScanActivity : BaseActivity() {

    /**
     * Created at construction, before onCreate, and the one instance is passed to both the view
     * model and the image analyzer.
     */
    val barcodeScanner: BarcodeScanner = DependencyProvider.provideBarcodeScanner()

    /**
     * The factory runs only when no retained view model exists, so a retained view model keeps the
     * scanner it was first built with.
     */
    private val viewModel: BarcodeScanningViewModel by viewModels(
        factoryProducer = {
            InitializerViewModelFactoryBuilder()
                .apply {
                    addInitializer(BarcodeScanningViewModel::class) {
                        BarcodeScanningViewModel(
                            barcodeScanner = barcodeScanner,
                            barcodeImageAnalyzer = DependencyProvider.provideBarcodeImageAnalyzer(
                                barcodeScanner
                            ),
                            barcodeResultBoundaryAnalyzer = DependencyProvider.provideBarcodeResultBoundaryAnalyzer()
                        )
                    }
                }
                .build()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.black),
                resources.getColor(R.color.black)
            )
        )
        // Light status bars means dark status bar icons, for use over a light background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {
            Surface(modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background) {
                ScanDeviceCompose()
            }
        }
    }

    @Composable
    fun ScanDeviceCompose() {
        // parseColor throws IllegalArgumentException if the primary color string is not in a
        // format it recognizes, such as #RRGGBB.
        ScanDeviceUI(Color(android.graphics.Color.parseColor(getPrimaryColor())),
            "",
            "",
            viewModel,{
                // setPackage limits the implicit intent to activities in this app.
                startActivity(Intent("com.bradavo.home.DEVICE_DETAILS").setPackage(packageName))
            },{
                // Going through the dispatcher lets any registered back callbacks run before the
                // default behaviour.
                this.onBackPressedDispatcher.onBackPressed()
            })
    }
}
