/*
 * Shows one Wi-Fi network's name, password and security type, and lets the user open an edit page
 * or share the network as text plus a QR code image. onCreate reads the SSID extras, sets the
 * Compose content and launches five collectors on the view model's response flows. onStart, which
 * runs after onCreate, then starts the loads, so the collectors are already running when responses
 * come in. Each collector copies its Success data into the shared networkDetailUiModel state and
 * sets the progress and error flags, which MyNetworksDetailsPage reads to recompose. Sharing goes
 * through shareExternal, which builds a Wi-Fi QR payload and draws it with generateQrCodeBitmap.
 */
package com.bradavo.networkui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.MyNetworkDetailsUi
import com.bradavo.networkui.uimodels.NetworkDetailUiModel
import com.bradavo.networkui.viewmodels.NetworkDetailViewModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkQrDialog
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap
import kotlinx.coroutines.launch
import com.bradavo.networkui.utils.escapeWifiQrValue

class MyNetworkDetailsActivity : BaseActivity() {

    /**
     * Activity-scoped view model: its flows are collected in onCreate, and its load calls are made
     * from onStart and from the network list collector.
     */
    private val networkDetailViewModel: NetworkDetailViewModel by viewModels()
    /**
     * The whole screen reads from this one state: collectors copy() new response data into it and
     * the composable reads from it. The value created here holds only the device flag. onCreate
     * swaps in a new state object with ssid and ssidName before setContent and before any
     * collector starts, so the composition and the collectors both use that replacement.
     */
    private var networkDetailUiModel: MutableState<NetworkDetailUiModel> = mutableStateOf(
        NetworkDetailUiModel(isBradavoDevice = isBradavoDevice().value)
    )
    /**
     * Set by any Error response or by the offline path in onStart. Cleared by either dialog button
     * or by a response that is not Success, Error or Loading.
     */
    private var showErrorDialog = mutableStateOf(false)
    private var showProgressDialog = mutableStateOf(false)
    private var showSharePopup = mutableStateOf(false)
    /**
     * Each Error response overwrites this, so the dialog shows only the latest error message.
     */
    private var errorDescription = mutableStateOf("")
    /**
     * Reset to hidden on every onStart and whenever the UI model changes.
     */
    private var isPasswordVisible = mutableStateOf(false)
    /**
     * Taken from the SSID_INDEX extra, or -1 when that extra is absent. It is passed to
     * getSecurityType and to the edit page.
     */
    private var ssidIndex = -1
    /**
     * Raw SSID and display name from the launching intent. They seed the UI model and are passed
     * unchanged to the edit page.
     */
    private var ssid = ""
    private var ssidName = ""

    override fun onStart() {
        // The flag is set before the branch below reads it, so the load path on every start
        // follows the current device type.
        networkDetailViewModel.isBradavoDevice = isBradavoDevice().value
        // The dialog goes up before any request is made, and the collectors lower it as responses
        // arrive.
        showProgressDialog.value = true
        // Because this runs on every start, each return to the foreground masks the password again
        // and repeats the loads.
        isPasswordVisible.value = false
        // Without connectivity nothing is requested and the error dialog shows instead, so the
        // error path lowers the progress dialog itself.
        if (isInternetAvailable()) {
            // Bradavo devices read the primary SSID and encryption type locally; other devices go
            // through the pool and feature calls that need the access token, client id, serial
            // number and org id.
            if (networkDetailViewModel.isBradavoDevice) {
                networkDetailViewModel.loadEncryptionType()
                networkDetailViewModel.loadSsidPrimary()
            } else {
                // The pool result arrives on routerNetworkList, and its collector then requests
                // the password. The feature call is made right after this one without waiting for
                // it.
                networkDetailViewModel.loadSsidPool(
                    getAccessToken(),
                    getClientId(),
                    getSerialNumber(),
                    getOrgId()
                )
                networkDetailViewModel.apigeeDeviceFeature(
                    getAccessToken(),
                    getClientId(),
                    getSerialNumber()
                )
            }
        } else {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a light status bar and a dark navigation bar, both colored from app resources, and
        // lets the content draw behind the system bars.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ), navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )

        ssidIndex = this.intent.getIntExtra("SSID_INDEX", -1)
        ssid = this.intent.getStringExtra("SSID").toString()
        ssidName = this.intent.getStringExtra("SSID_NAME").toString()

        networkDetailUiModel = mutableStateOf(
            NetworkDetailUiModel(isBradavoDevice = isBradavoDevice().value, ssid = ssid, ssidName = ssidName)
        )

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as view resource ids, so UI automation can
                        // find nodes by id.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background,
            ) {
                MyNetworksDetailsPage()
            }
        }

        // Each of the five collectors runs in lifecycleScope until the activity is destroyed. Each
        // maps one flow onto the shared state: Loading raises the progress dialog, and Error
        // raises the error dialog with the response's errorDesc.
        lifecycleScope.launch {
            networkDetailViewModel.isBradavoDevice = isBradavoDevice().value
            networkDetailViewModel.primaryNetwork.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        networkDetailUiModel.value = networkDetailUiModel.value.copy(
                            routerSsidPrimaryResponseModel = response.data)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = response.errorDesc
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // A response that matches none of the three cases only closes the error
                        // dialog and leaves the progress flag as it is.
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            networkDetailViewModel.routerEncryptionType.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // The encryption type lowers the progress dialog on its own success,
                        // separately from the primary SSID flow.
                        networkDetailUiModel.value = networkDetailUiModel.value.copy(
                            routerEncryptionTypeResponse = response.data)
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = response.errorDesc
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            networkDetailViewModel.routerNetworkList.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // Success here leaves the progress dialog up, because the password request
                        // below is still pending; the password collector lowers it.
                        networkDetailUiModel.value = networkDetailUiModel.value.copy(
                            apigeeNetworksResult = response.data
                        )
                        // getIdForApigeeNetwork is called on the value stored just above, so the
                        // copy must come first. The fixed "primary-operator-ssid" argument is sent
                        // with that id.
                        networkDetailViewModel.apigeeNetworkPassword(
                            getAccessToken(),
                            getClientId(),
                            getSerialNumber(),
                            getOrgId(),
                            "primary-operator-ssid",
                            networkDetailUiModel.value.getIdForApigeeNetwork()
                        )
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = response.errorDesc
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            networkDetailViewModel.apigeeDeviceFeature.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // Feature data is stored in deviceFeatureResponse and lowers progress on
                        // its own, separately from the network list and password chain.
                        networkDetailUiModel.value = networkDetailUiModel.value.copy(
                            deviceFeatureResponse = response.data
                        )
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = response.errorDesc
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            networkDetailViewModel.apigeeNetworkPassword.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // Last step of the non-Bradavo chain. Storing the password changes the
                        // model, which also masks the password again through the LaunchedEffect
                        // below.
                        networkDetailUiModel.value = networkDetailUiModel.value.copy(
                            apigeeNetworkPasswordResponse = response.data
                        )
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = response.errorDesc
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * Draws the screen from the activity's state fields. Reading their .value here subscribes this
     * composable, so every collector update recomposes it.
     */
    @Composable
    fun MyNetworksDetailsPage() {
        // These remember calls hold the activity's state in the composition; the error and
        // progress flags keep the instances already set in onStart.
        showErrorDialog = remember { showErrorDialog }
        // The progress dialog keeps the loading state set in onStart on first composition.
        showProgressDialog = remember { showProgressDialog }
        // A new false state is created on first composition and stored in the field, so the popup
        // starts closed. Later reads and writes in this function and its lambdas use that
        // instance.
        showSharePopup = remember { mutableStateOf(false) }

        // The effect is keyed on the whole model, so any change a collector copies in, such as the
        // password arriving, restarts it and hides the password.
        LaunchedEffect(networkDetailUiModel.value) {
            isPasswordVisible.value = false
        }

        // Name, password and security type all come from NetworkDetailUiModel helpers, so each
        // field updates when new data is copied in. The edit action starts the edit page through
        // an implicit action limited to this app's package, passing the same three extras this
        // activity received.
        MyNetworkDetailsUi(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            name = networkDetailUiModel.value.getDisplaySsid(),
            pwd = networkDetailUiModel.value.getPassword(),
            securityType = networkDetailUiModel.value.getSecurityType(
                this@MyNetworkDetailsActivity,
                ssidIndex,
                ssidName
            ),
            shareNetworkListener = { showSharePopup.value = true },
            backLayoutClickListener = { onBackPressedDispatcher.onBackPressed() },
            edtClickListener = {
                val intent =
                    Intent("com.bradavo.networksui.MY_NETWORKS_EDIT_PAGE").setPackage(packageName)
                intent.setPackage(packageName)
                intent.putExtra("SSID", ssid)
                intent.putExtra("SSID_INDEX", ssidIndex)
                intent.putExtra("SSID_NAME", ssidName)
                startActivity(intent)
            },
            isPasswordVisible = isPasswordVisible.value,
            onPasswordVisibilityToggle = {
                isPasswordVisible.value = !isPasswordVisible.value
            }
        )

        if (showErrorDialog.value) {
            // Falls back to the app_name resource when getAppName returns an empty string.
            val title = if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName()
            // Both buttons only close the dialog and make no new request, so the data stays as it
            // is until the next onStart.
            GenericDialog(
                title = title,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    showErrorDialog.value = false
                })
        }

        if (showSharePopup.value) {
            // An encryptType of "0" means an open network, so the dialog gets an empty password
            // and the security text None. The plain let, with no ?., also runs when the primary
            // model or its encryptType is null. That value is not "0", so the dialog then shows
            // the stored password and the wpa string; this happens, for example, when no primary
            // SSID response has been stored.
            ShareNetworkQrDialog(primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                title = stringResource(R.string.share_wi_fi),
                networkName = networkDetailUiModel.value.getDisplaySsid(),
                password =
                networkDetailUiModel.value.routerSsidPrimaryResponseModel?.primary?.encryptType.let {
                    if (it == "0") "" else networkDetailUiModel.value.getPassword()
                },
                securityType =
                networkDetailUiModel.value.routerSsidPrimaryResponseModel?.primary?.encryptType.let {
                    if (it == "0") "None" else getString(R.string.wpa)
                },
                onDismiss = {
                    showSharePopup.value = false
                },
                onShareWifi = {
                    shareExternal(
                        networkDetailUiModel.value.getDisplaySsid(),
                        networkDetailUiModel.value.getPassword(),
                        networkDetailUiModel.value.getSecurityType(
                            this@MyNetworkDetailsActivity,
                            ssidIndex,
                            ssidName
                        )
                    )
                })
        }

        // Keep the progress dialog up while any of the combined API calls is still loading
        if (showProgressDialog.value) {
            ProgressDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
        } else if(networkDetailViewModel.combinedApiLoadingState.filter { it.value }.isNotEmpty()) {
            ProgressDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
        }
    }

    /**
     * Builds the share text and the QR image, then hands both to a system chooser. When
     * checkAndRequestPermissions returns false nothing is shared, although the bitmap has already
     * been generated.
     */
    private fun shareExternal(networkName: String?, password: String?, securityType: String) {
        val text = StringBuilder()
        text.append(getString(R.string.guest_wifi_1))
        text.append('\n')
        text.append(getString(R.string.guest_wifi_2))
        text.append('\n')
        text.append(getString(R.string.home_wifi_v4))
        text.append('\n')
        text.append("SSID : ${networkName}")
        text.append('\n')

        // Adds the password line only when the passed securityType is non-empty and is not "0" in
        // any letter case. This check uses the caller's string, while the QR fields below check
        // the stored encryptType.
        if (securityType.isNotEmpty() && !securityType.equals("0", true)) {
            text.append("${getString(R.string.guest_wifi_7)} ${password}")
            text.append('\n')
        }

        // Wi-Fi QR payload: encryption "0" means an open network without password
        val encryptionType = networkDetailUiModel.value.routerSsidPrimaryResponseModel?.primary?.encryptType
        val encryption = if (encryptionType == "0") "None" else getString(R.string.wpa)
        // With any encryptType other than "0", null included, the T field takes the wpa string and
        // the P field takes the model's password.
        val pass = if (encryptionType == "0") "" else networkDetailUiModel.value.getPassword()
        // The payload follows the WIFI:T:<type>;S:<ssid>;P:<password>;; form with escaped values,
        // for example WIFI:T:None;S:Home;P:;; for an open network.
        val qrCodeBitmap = generateQrCodeBitmap(
            "WIFI:T:${encryption};S:${escapeWifiQrValue(networkName)};P:${escapeWifiQrValue(pass)};;",
            512
        )
        // When the permission check fails, the method ends here, and a later tap runs it again
        // from the start.
        if (this.checkAndRequestPermissions()) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, text.toString())
            // The QR bitmap is passed as a content URI from getBitmapUri. The grant flag lets the
            // chosen app read that URI, image/jpeg describes the stream, and EXTRA_TEXT carries
            // the text.
            intent.putExtra(Intent.EXTRA_STREAM, getBitmapUri(qrCodeBitmap))
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.home_wifi_v4))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // createChooser shows the app picker every time instead of using a saved default app.
            startActivity(Intent.createChooser(intent, getString(R.string.share_network_details)))
        }
    }

    /**
     * Encodes the content into a size×size ZXing BitMatrix and copies it into a bitmap one pixel
     * at a time. At size 512 that is 262,144 setPixel calls. RGB_565 has no alpha and uses 2 bytes
     * per pixel, so 512×512 takes 524,288 bytes, half of what ARGB_8888 would need.
     */
    private fun generateQrCodeBitmap(content: String, size: Int): Bitmap {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // A margin of four modules gives the white quiet zone scanners need.
        hints[EncodeHintType.MARGIN] = 4
        // QRCodeWriter scales the symbol by a whole-number factor and centers it in a matrix of
        // the requested size. It throws WriterException if the content cannot be encoded.
        val bitMatrix = QRCodeWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            size, size, hints
        )

        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y: Int in 0 until size) {
                // A set bit becomes a black pixel and a clear bit a white one. BitMatrix[x, y]
                // takes x as the column and y as the row, the same order as setPixel.
                bmp.setPixel(
                    x, y,
                    if (bitMatrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                )
            }
        }
        return bmp
    }
}
