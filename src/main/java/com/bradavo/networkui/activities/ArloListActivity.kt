/*
 * Shows a list of camera services in a Compose screen, fed by a view model whose list flow this
 * activity collects. onCreate copies the reference id and email from the launching intent into the
 * view model. A collector then maps Loading, Success and Error responses onto activity-held
 * MutableState fields, and ArloListPage reads those fields to draw the list, a progress dialog and
 * an error dialog. onStart requests the fetch, so the collector started in onCreate receives each
 * result. Tapping a row stores it in shared runtime state under "ARLO_DATA" before starting the
 * detail page, which therefore expects that state to be set first.
 */
package com.bradavo.networkui.activities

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
import androidx.compose.runtime.remember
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
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.ArloListOfCameraServiceUi
import com.bradavo.networkui.uimodels.ArloListOfCamerasUiModel
import com.bradavo.networkui.viewmodels.ArloListOfCamerasViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class ArloListActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState
    private val arloListOfCamerasViewModel: ArloListOfCamerasViewModel by viewModels()

    /**
     * Holds the list and the device flag; the collector swaps in copies, and ArloListPage
     * recomposes whenever the value is replaced.
     */
    var arloListOfCamerasUiModel: MutableState<ArloListOfCamerasUiModel> = mutableStateOf(
        ArloListOfCamerasUiModel(
            isBradavoDevice = isBradavoDevice().value
        )
    )
    /**
     * Set by the collector or by onStart when offline, and cleared by either button of the error
     * dialog.
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    /**
     * Message shown in the error dialog; it is only read while showErrorDialog is true.
     */
    var errorDescription = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilds the model in onCreate so isBradavoDevice is read once the activity is attached.
        arloListOfCamerasUiModel = mutableStateOf(
            ArloListOfCamerasUiModel(
                isBradavoDevice = isBradavoDevice().value
            )
        )
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white), resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )

        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }



        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true },
                color = MaterialTheme.colorScheme.background
            ) {
                ArloListPage()
            }

        }

        runtimeState = (application as IBradavoApplication).runtimeState
        // getStringExtra returns null when the extra is absent, and toString on that null yields
        // the text "null", so the view model always receives a non-null String.
        arloListOfCamerasViewModel.arloRefId = intent.getStringExtra("arloRefId").toString()
        arloListOfCamerasViewModel.arloRefEmail = intent.getStringExtra("arloRefEmail").toString()

        // The collector runs in lifecycleScope until the activity is destroyed, so results
        // arriving while the activity is stopped still update the state fields.
        lifecycleScope.launch {
            arloListOfCamerasViewModel.arloCameraListData.collect {
                when (it) {
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true

                    }

                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // copy keeps isBradavoDevice and replaces only the list.
                        arloListOfCamerasUiModel.value =
                            arloListOfCamerasUiModel.value.copy(arloListResponse = it.data)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // The shown message is built by errorHandling from both the error type and
                        // the error description.
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                    }

                    else -> {
                        // Any other response type hides both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * The list is fetched on every onStart, so coming back from the detail page reloads it; only
     * the isBradavoDevice path fetches at all.
     */
    override fun onStart() {
        // On other devices nothing is fetched, and the list keeps whatever the model already
        // holds.
        if (isBradavoDevice().value) {
            // When offline, no request is made; the error dialog opens with the no-internet text
            // instead.
            if (isInternetAvailable()) {
                arloListOfCamerasViewModel.fetchArloList(arloListOfCamerasViewModel.arloRefId)
            } else {
                showErrorDialog.value = true
                errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
            }
        }
        super.onStart()
    }

    @Composable
    fun ArloListPage() {
        // remember keeps the activity's existing state objects on first composition, so the
        // collector and onStart write to the same instances this composable reads afterwards.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        // serviceList reads the model's value during composition, so each Success copy redraws the
        // rows.
        ArloListOfCameraServiceUi(
            serviceDisplayName = LocalContext.current.getString(R.string.v4_arlo),
            serviceKeyName = "arlo",
            accountNumber = arloListOfCamerasViewModel.arloRefEmail,
            serviceList = arloListOfCamerasUiModel.value.getArloList(),
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            onPlayStoreButtonClicked = { openPlayStoreIntent() },
            onServiceRowItemClicked = {
                runtimeState.putAnyState("ARLO_DATA", it)
                startActivity(
                    Intent("com.bradavo.networksui.ARLO_DETAIL_PAGE").setPackage(packageName)
                )
            })

        if (showErrorDialog.value) {
            // The dialog title falls back to the app_name resource when getAppName returns an
            // empty string.
            val alertDialogTitle = getAppName().ifEmpty {
                stringResource(id = com.bradavo.networkui.R.string.app_name)
            }
            GenericDialog(alertDialogTitle,
                errorDescription.value,
                stringResource(id = com.bradavo.networkui.R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = { showErrorDialog.value = false },
                onNegativeClick = { showErrorDialog.value = false })
        }
        if (showProgressDialog.value) {
            ProgressDialog(Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }

    private fun openPlayStoreIntent() {
        // ACTION_VIEW on the store URL lets the system choose the handler; startActivity throws
        // ActivityNotFoundException if no installed app can open it.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.arlo.app&hl=en_IN&gl=US"))
        startActivity(intent)
    }

}
