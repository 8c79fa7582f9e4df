/*
 * A screen where the user turns a router's LED on or off and sees the result in a dialog. onCreate
 * styles the system bars, installs the Compose page, reads the router map from runtime state, and
 * gives the view model the device flag, the starting LED state from the intent extra and the first
 * router's id. A coroutine collects the view model's result flow and writes to the mutable state
 * fields (progress flag, dialog flag, message, OK action). The composable reads those fields to
 * decide which dialogs to draw. A toggle in the UI sets the progress flag and asks the view model
 * to send the change.
 */
package com.bradavo.networkui.activities

import android.graphics.Color.parseColor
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardRouterMapModel
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.viewmodels.LedOnOffViewModel
import com.bradavo.uitoolkit.compose.basic.led.LedOnOff
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

@Suppress("NAME_SHADOWING")
class LedOnOffActivity : BaseActivity() {

    private lateinit var runtimeState: IRuntimeState
    private val ledOnOffViewModel: LedOnOffViewModel by viewModels()
    /**
     * Shared between the result collector and the composable; LedOnOffUiPage replaces this field
     * with a remembered state, and the collector later writes to that instance.
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)

    var errorDescription = mutableStateOf("")
    /**
     * Action for the dialog's OK button: back navigation after a success, otherwise a no-op; it is
     * reset after every button press.
     */
    var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    private var routerMapResponse = DashboardRouterMapModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                LedOnOffUiPage()
            }
        }
        runtimeState = (application as IBradavoApplication).runtimeState
        routerMapResponse =
            if (runtimeState.getAnyState("ROUTER_MAP") is DashboardRouterMapModel) {
                runtimeState.getAnyState("ROUTER_MAP") as DashboardRouterMapModel
            } else {
                DashboardRouterMapModel()
            }
        ledOnOffViewModel.isBradavoDevice = isBradavoDevice().value

        ledOnOffViewModel.ledIsOnOff = intent.getBooleanExtra("LED_ON_OFF", false)
        // Only the first router is used, so this line needs a non-empty routers list; indexing an
        // empty list throws.
        ledOnOffViewModel.routerId = routerMapResponse.routers[0].routerId

        // The collector runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            ledOnOffViewModel.ledOnOffResultData.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            getString(R.string.updated_successfully)
                        // After a success, pressing OK also leaves this screen.
                        errorDialogPositiveClick = {
                            onBackPressedDispatcher.onBackPressed()
                        }
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    }

                    is BaseResponse.Loading -> {
                        // Loading only clears the manual flag; the spinner can still appear
                        // through combinedApiLoadingState in the composable.
                        showProgressDialog.value = false
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
    }

    @Composable
    fun LedOnOffUiPage() {
        // remember keeps the same state object across recompositions, so the dialog flag is not
        // reset each time the page redraws.
        showErrorDialog = remember { mutableStateOf(false) }
        val ledIsOnOff = ledOnOffViewModel.ledIsOnOff
        LedOnOff(
            "",
            {
                onBackPressedDispatcher.onBackPressed()
            },
            {
                ledOnOffClick(it)
            },
            ledIsOnOff
        )

        if (showErrorDialog.value) {
            val btnValue: String = stringResource(R.string.ok)
            // appName comes from the base activity; when it is empty, the app_name resource is
            // used as the title.
            val appTitle = appName.ifEmpty {
                stringResource(R.string.app_name)
            }
            val primaryColor = Color(parseColor(primaryColor))
            GenericDialog(
                appTitle,
                errorDescription.value,
                btnValue,
                null,
                primaryColor, {
                    errorDialogPositiveClick.invoke()
                    // The handlers are cleared after they run, so a later error dialog cannot
                    // repeat an earlier action such as the back navigation set on success.
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                }, {
                    errorDialogNegativeClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        }

        // The spinner shows when the manual flag is true or when any entry in
        // combinedApiLoadingState is true. For example, with the flag false and one entry true, it
        // still shows.
        if (!showProgressDialog.value) {
            if (ledOnOffViewModel.combinedApiLoadingState.filter { it.value }
                    .isNotEmpty()) {
                ProgressDialog(Color(parseColor(primaryColor)))
            }
        } else {
            ProgressDialog(Color(parseColor(primaryColor)))
        }
    }

    private fun ledOnOffClick(isOnOff: Boolean) {
        // The flag is set before the request so the spinner appears at once; it stays until the
        // collector receives a result and clears it.
        showProgressDialog.value = true
        ledOnOffViewModel.ledOnOffClick(ledOnOffViewModel.routerId, isOnOff)
    }
}
