/*
 * Shows the details of one secondary Wi-Fi network, picked by the "SECONDARY_NETWORK_ID" extra,
 * and lets the user edit it or share its credentials as text plus a QR image. onCreate reads the
 * extra, sets the Compose content and starts three collectors on view model flows. onStart then
 * rebuilds the UI model from runtime state and, when online, fires the three API calls whose
 * responses reach those collectors. Success merges data into secondaryNetworkDetailsUModel or the
 * view model's form state, while Loading and Error flip the progress and error flags that the
 * composable page reads.
 */
package com.bradavo.networkui.activities

import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.GuestWiFiDetailsUi
import com.bradavo.networkui.uimodels.SecondaryNetworkDetailsUModel
import com.bradavo.networkui.viewmodels.SecondaryNetworkViewModel
import com.bradavo.uitoolkit.compose.basic.mynetwork.ShareNetworkQrDialog
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.utils.DateAndTimeFormat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap
import kotlinx.coroutines.launch
import android.graphics.Color as AndroidColor
import com.bradavo.networkui.utils.NetworkConstants
import com.bradavo.networkui.utils.escapeWifiQrValue

class SecondaryNetworkDetailActivity : BaseActivity() {

    /**
     * Supplied by viewModels(), so it is scoped to this activity and outlives configuration
     * changes. Its flows and formState are where every displayed network field comes from.
     */
    private val secondaryNetworkViewModel: SecondaryNetworkViewModel by viewModels()
    /**
     * Compose state, so writing it recomposes the page. The collectors set it on Error and clear
     * it for unmatched response types, and the dialog's buttons clear it too.
     */
    var showErrorDialog = mutableStateOf(false)
    /**
     * Text shown in the error dialog. It is assigned only in onStart's offline branch, so it
     * starts out empty until that branch runs.
     */
    private var errorDescription = mutableStateOf("")
    var showProgressDialog = mutableStateOf(false)
    /**
     * Starts with only a null formatter. onStart swaps in a full model, and the collectors replace
     * it with copies that carry each API response.
     */
    var secondaryNetworkDetailsUModel =
        mutableStateOf(SecondaryNetworkDetailsUModel(null))
    private var showSharePopup = mutableStateOf(false)
    private var isPasswordVisible = mutableStateOf(false)
    /**
     * Both lateinit fields are set in onCreate. onStart reads runtimeState, which works because
     * Android always calls onCreate before onStart.
     */
    private lateinit var dateAndTimeFormat: DateAndTimeFormat
    private lateinit var runtimeState: IRuntimeState
    /**
     * Passed to the single-network request and to the edit page, so both use the same network.
     */
    private var eventId: String = ""

    /**
     * Runs on every return to the foreground, so the model and all three requests are refreshed
     * each time, not only on first launch.
     */
    override fun onStart() {
        val format = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        // The safe cast falls back to an empty default model when the key is missing or holds
        // another type, so the page never receives null here.
        val dashboardAvailabilityModel =
            runtimeState.getAnyState("FEATURES") as? DashboardAvailabilityModel
                ?: DashboardAvailabilityModel()
        val dashboardResponseModel =
            runtimeState.getAnyState("DASHBOARD") as? DashboardResponseModel
                ?: DashboardResponseModel()
        // onStart replaces the value of the same state holder each time it runs, so the page that
        // observes it and the collectors that write through this property stay in step.
        this.secondaryNetworkDetailsUModel.value =
            SecondaryNetworkDetailsUModel(
                format,
                dashboardResponseModel,
                dashboardAvailabilityModel
            )
        // When offline, no request is sent and the error dialog shows the no-internet text
        // instead.
        if (!isInternetAvailable()) {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        } else {
            // These calls return nothing here; their results arrive through the flows collected in
            // onCreate.
            secondaryNetworkViewModel.encryptionTypeAPICall()
            secondaryNetworkViewModel.getSecondNetAPI()
            secondaryNetworkViewModel.getSecondaryNetSingle(eventId)
        }
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        runtimeState = (application as IBradavoApplication).runtimeState
        // If the extra is absent, toString() on the null String? yields the text "null" rather
        // than throwing.
        eventId = intent.getStringExtra("SECONDARY_NETWORK_ID").toString()
        // The status bar gets a light style with a white scrim and the navigation bar a dark style
        // with a black scrim.
        enableEdgeToEdge(
            SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        // Forces dark status-bar icons so they stay readable over the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        (this.application as IBradavoApplication).logger.logD(
            "eventID",
            "Secondary network $eventId"
        )
        // The page reads mutableStateOf values and formState, so any collector update recomposes
        // it without further calls.
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI Automator-style tests
                        // can find nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                SecondaryNetworkDetailsPage()
            }
        }

        runtimeState = (application as IBradavoApplication).runtimeState
        // Collectors run in lifecycleScope until the activity is destroyed. Because they start in
        // onCreate, they are already listening when onStart's requests emit.
        lifecycleScope.launch {
            secondaryNetworkViewModel.encryptionData.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        val data = response.data
                        // copy keeps the other responses already in the model and replaces only
                        // the encryption field. The !! throws if a Success carries null data.
                        secondaryNetworkDetailsUModel.value =
                            data?.let { secondaryNetworkDetailsUModel.value.copy(encryptionResponse = it) }!!
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true

                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any response type other than the three handled ones hides the error
                        // dialog.
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            secondaryNetworkViewModel.secondaryNetworkSingle.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // The fetched network is written into the view model's form state, which
                        // the page and shareExternal read field by field.
                        secondaryNetworkViewModel.setValueInFormState(response.data!!)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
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
            secondaryNetworkViewModel.secondaryListTypeData.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        val data = response.data
                        secondaryNetworkDetailsUModel.value =
                            data?.let {
                                // Same merge pattern as the encryption collector, replacing only
                                // the list-type response.
                                secondaryNetworkDetailsUModel.value.copy(secondaryListTypeResponse = it)
                            }!!
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true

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
     * Draws the details screen and, on top of it, the share or error dialog when their flags are
     * set.
     */
    @Composable
    fun SecondaryNetworkDetailsPage() {
        // parseColor throws IllegalArgumentException for a string it cannot parse, which would
        // fail the composition.
        val primaryColor = Color(AndroidColor.parseColor(getPrimaryColor()))
        GuestWiFiDetailsUi(
            primaryColor = primaryColor,
            formState = secondaryNetworkViewModel.formState,
            securityType = secondaryNetworkDetailsUModel.value.getSecurityType(
                secondaryNetworkViewModel.formState.encryptionType, LocalContext.current
            ),
            priorityVisible = secondaryNetworkDetailsUModel.value.priorityVisible(),
            isPasswordVisible = isPasswordVisible.value,
            ssidName = secondaryNetworkViewModel.formState.ssidName,
            netWorkTypeName = getNetworkType(secondaryNetworkViewModel.formState.type),
            dateAndTimeFormat = dateAndTimeFormat.defaultDateAndTimeFormat,
            onTogglePasswordVisibility = { isPasswordVisible.value = !isPasswordVisible.value },
            onShareClick = { showSharePopup.value = true },
            onEditClick = {
                val intent = Intent("com.bradavo.networksui.SECONDARY_NETWORK_EDIT_PAGE")
                intent.setPackage(packageName)
                intent.setPackage(packageName)
                intent.putExtra("SECONDARY_NETWORK_ID", eventId)
                startActivity(intent)

            },
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            }
        )
        // When encryptionType is 0, the dialog gets an empty password and the type "None"; any
        // other value passes the stored password and the WPA label.
        if (showSharePopup.value) {
            ShareNetworkQrDialog(
                Color(AndroidColor.parseColor(getPrimaryColor())),
                stringResource(R.string.share_wi_fi),
                secondaryNetworkViewModel.formState.ssidName,
                if (secondaryNetworkViewModel.formState.encryptionType == 0) "" else secondaryNetworkViewModel.formState.wifiPassword,
                if (secondaryNetworkViewModel.formState.encryptionType == 0) "None" else getString(
                    R.string.wpa
                ),
                null,
                { showSharePopup.value = false },
                { shareExternal(dateAndTimeFormat) },
            )
        }
        if (showErrorDialog.value) {
            // The title falls back to the app_name resource when getAppName() returns an empty
            // string.
            GenericDialog(
                message = errorDescription.value,
                title = if (getAppName().isEmpty()) stringResource(R.string.app_name) else getAppName(),
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = null,
                primaryColor = Color(AndroidColor.parseColor(getPrimaryColor())),
                onPositiveClick = { showErrorDialog.value = false },
                onNegativeClick = { showErrorDialog.value = false }
            )
        }

    }

    /**
     * Maps the form's type code to a label. For example, NETWORK_TYPE_WORK_FROM_HOME gives the
     * work_from_home string, and any unlisted code falls to custom_new.
     */
    private fun getNetworkType(type: Int): String {
        return when (type) {
            NetworkConstants.NETWORK_TYPE_GUEST -> {
                getString(R.string.guest)

            }

            NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME -> {
                getString(R.string.work_from_home)
            }

            else -> {
                getString(R.string.custom_new)


            }
        }
    }

    /**
     * Builds the share text in order: three intro paragraphs, the schedule lines, the SSID, then
     * the password. For a guest network with isIndefinite false, both a start line and an end line
     * are added. For an indefinite guest network, or any non-guest type, no schedule appears.
     */
    private fun shareExternal(dateAndTimeFormat: DateAndTimeFormat) {
        var shareMessage = ""
        shareMessage += "\n" + getString(R.string.guest_wifi_1) + "\n\n"
        shareMessage += getString(R.string.guest_wifi_2) + "\n\n"
        shareMessage += getString(R.string.guest_wifi_3) + "\n\n"
        if (secondaryNetworkViewModel.formState.type == NetworkConstants.NETWORK_TYPE_GUEST) {
            var scheduledOn = ""
            if (!secondaryNetworkViewModel.formState.isIndefinite) {
                val startText = getString(R.string.guest_wifi_5) + " " + dateAndTimeFormat.getCustomDateAndTimeFormat(
                    secondaryNetworkViewModel.formState.duration.startTime,
                    dateAndTimeFormat.defaultDateAndTimeFormat
                ) + "\n"
                val endText = getString(R.string.guest_wifi_6) + " " + dateAndTimeFormat.getCustomDateAndTimeFormat(
                    secondaryNetworkViewModel.formState.duration.endTime,
                    dateAndTimeFormat.defaultDateAndTimeFormat
                ) + "\n"
                scheduledOn = startText + endText
            }
            shareMessage += scheduledOn
        }
        var ssidText = shareMessage +"SSID : "+ secondaryNetworkViewModel.formState.ssidName
        // As in the dialog, encryptionType 0 means the password line is left out of the text.
        if (secondaryNetworkViewModel.formState.encryptionType != 0) {
            ssidText = ssidText+ "\n"+ getString(R.string.guest_wifi_7) + " " + secondaryNetworkViewModel.formState.wifiPassword
        }

        // Uses the Wi-Fi QR format WIFI:S:<ssid>;T:<type>;P:<password>; that camera apps read. The
        // SSID and password have their special characters escaped with a backslash.
        val qrContent = String.format(
            "WIFI:S:%1\$s;T:%2\$s;P:%3\$s;",
            escapeWifiQrValue(secondaryNetworkViewModel.formState.ssidName),
            if (secondaryNetworkViewModel.formState.encryptionType == 0) "None" else getString(
                R.string.wpa
            ),
            if (secondaryNetworkViewModel.formState.encryptionType != 0) escapeWifiQrValue(secondaryNetworkViewModel.formState.wifiPassword) else ""
        )
        // The QR image is 512 by 512 pixels with a quiet zone, because MARGIN is set to 4 in
        // generateQrCodeBitmap.
        val size = 512
        // The QR bitmap is built before the permission check, so it is generated even when nothing
        // ends up shared.
        val bitmap = generateQrCodeBitmap(qrContent, size)
        // Sharing goes ahead only when checkAndRequestPermissions returns true; otherwise this
        // click does nothing further.
        if (checkAndRequestPermissions()) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, ssidText)
            val bitmapUri = getBitmapUri(bitmap)
            // EXTRA_STREAM expects a Parcelable, so the Uri is passed as one; the text goes
            // separately in EXTRA_TEXT.
            intent.putExtra(Intent.EXTRA_STREAM, bitmapUri as Parcelable)
            // The image MIME type makes the chooser list apps that accept images.
            intent.type = "image/jpeg"
            // The subject follows the same type split as getNetworkType: guest, work from home, or
            // custom for every other code.
            if (secondaryNetworkViewModel.formState.type == NetworkConstants.NETWORK_TYPE_GUEST) {
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.guest_network_new_subject)
                )
            } else if (secondaryNetworkViewModel.formState.type == NetworkConstants.NETWORK_TYPE_WORK_FROM_HOME) {
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.work_from_home_network_subject)
                )
            } else {
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.custom_network_subject)
                )
            }
            // Lets the receiving app read the bitmap Uri, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.share_network_details)))
        }
    }

    /**
     * WriterException from encode is not caught here, so it propagates up to the share click.
     */
    @Throws(WriterException::class)
    private fun generateQrCodeBitmap(text: String, size: Int): Bitmap {
        val hints: MutableMap<EncodeHintType, Any> = EnumMap(
            EncodeHintType::class.java
        )
        // A margin of four modules gives the white border scanners need.
        hints[EncodeHintType.MARGIN] = 4
        // Asking for size by size makes ZXing scale the modules, and the quiet zone, to fill the
        // whole 512-pixel square.
        val bitMatrix = QRCodeWriter().encode(
            text, BarcodeFormat.QR_CODE, size, size, hints
        )
        // RGB_565 has no alpha channel and uses 2 bytes per pixel, so 512 by 512 comes to 524,288
        // bytes.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // The loop names stand for x and y. Each of the 262,144 pixels is set one by one: black
        // where the matrix bit is set, white elsewhere.
        for (width in 0 until size) {
            for (height in 0 until size) {
                bitmap.setPixel(
                    width,
                    height,
                    if (bitMatrix[width, height]) AndroidColor.BLACK else AndroidColor.WHITE
                )
            }
        }
        return bitmap
    }

}
