/*
 * Shows a reference's plan details and claims in Compose, fed by two response flows from the view
 * model. onCreate styles the system bars, sets the content and copies the reference id and email
 * from the intent into the view model. It then starts one collector for the detail flow and one
 * for the claims flow. onStart requests the details, and only a successful detail response
 * requests the claims, so claims always follow details. Both collectors write the shared mutable
 * state that ServifyPage reads: the UI model, the progress and error flags, and the error text.
 */
package com.bradavo.networkui.activities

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
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.ServifyDetailUi
import com.bradavo.networkui.uimodels.ServifyUiModel
import com.bradavo.networkui.viewmodels.ServifyViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class ServifyActivity : BaseActivity() {
    private val servifyViewModel: ServifyViewModel by viewModels()

    /**
     * Holds both responses. Each collector replaces it with a copy that changes only its own
     * field, so Compose sees a new value and the other response is kept.
     */
    private var servifyUiModel = mutableStateOf(ServifyUiModel())
    /**
     * Set by both collectors and by onStart. The last write wins, so whichever flow reports last
     * decides whether a dialog is visible.
     */
    private var showErrorDialog = mutableStateOf(false)
    private var showProgressDialog = mutableStateOf(false)
    private var errorDescription = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navigationBarStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )

        val statusBarStyle = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )

        // The first argument styles the status bar and the second the navigation bar, so the
        // status bar gets the white style and the navigation bar the black one. The white one is
        // light, with dark icons; the black one is dark, with light icons.
        enableEdgeToEdge(statusBarStyle, navigationBarStyle)

        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Gives dark status bar icons, to match the white status bar.
            isAppearanceLightStatusBars = true
        }

        setContent {
            Surface(
                modifier = Modifier.fillMaxSize().semantics {
                    // Exposes test tags as resource ids so UI test tools can find the nodes.
                    testTagsAsResourceId = true
                },
                color = MaterialTheme.colorScheme.background
            ) {
                ServifyPage()
            }
        }

        // A missing extra makes getStringExtra return null, and toString() then gives the text
        // "null" rather than null. These are set before onStart reads servifyRefId.
        servifyViewModel.servifyRefId = intent.getStringExtra("servifyRefId").toString()
        servifyViewModel.servifyRefEmail = intent.getStringExtra("servifyRefEmail").toString()

        lifecycleScope.launch {
            servifyViewModel.servifyDetailResponse.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        servifyUiModel.value = servifyUiModel.value.copy(
                            servifyDetailResponse = it.data
                        )
                        // Claims are requested only here, after details succeed, with the same
                        // reference id.
                        servifyViewModel.fetchServifyClaims(servifyViewModel.servifyRefId)
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // The mapped message is shown by the GenericDialog in ServifyPage.
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response state hides both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            servifyViewModel.servifyClaimsResponse.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        servifyUiModel.value = servifyUiModel.value.copy(
                            servifyClaimsResponse = it.data
                        )
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * Runs on each return to the foreground, so details, and then claims, are fetched again each
     * time. Without connectivity no request is made and only the no-internet message is shown.
     */
    override fun onStart() {
        if (isInternetAvailable()) {
            servifyViewModel.fetchServifyDetail(servifyViewModel.servifyRefId)
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    @Composable
    fun ServifyPage() {
        // remember hands back the same state object, so the field still points to the state the
        // collectors write.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }

        // parseColor throws IllegalArgumentException if primaryColor is not a colour string it can
        // parse.
        val servifyColor = Color(android.graphics.Color.parseColor(primaryColor))

        // The back action goes through the back dispatcher, so it behaves like the system back
        // button.
        ServifyDetailUi(
            false,
            servifyColor,
            servifyUiModel.value.getPlanDescription(),
            servifyUiModel.value.getPlanEndData(),
            servifyUiModel.value.filterClaims(LocalContext.current),
            { onBackPressedDispatcher.onBackPressed() },
            {},
            {}
        )

        if (showErrorDialog.value) {
            // Falls back to the app_name resource when getAppName returns an empty string. Both
            // buttons only close the dialog.
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(id = R.string.app_name) },
                message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                primaryColor = servifyColor,
                onPositiveClick = { showErrorDialog.value = false },
                onNegativeClick = { showErrorDialog.value = false }
            )
        }

        // Drawn after the error dialog, so it can show while the error flag is still set.
        if (showProgressDialog.value) {
            ProgressDialog(servifyColor)
        }
    }
}
