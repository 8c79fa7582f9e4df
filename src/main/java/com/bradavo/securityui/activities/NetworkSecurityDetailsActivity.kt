/*
 * Shows network security details in a Compose page backed by a view model's result flow. onCreate
 * puts a date and time formatter into the UI model, draws edge to edge, sets the content, starts
 * collecting securityDetailsResult and only then asks for the data. The collector writes the
 * results into the activity's MutableState fields: the UI model, the progress and error flags and
 * the error text. NetworkSecurityDetailsPage reads those same fields, so a change in the flow
 * recomposes the page.
 */
package com.bradavo.securityui.activities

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
import com.bradavo.baseui.R as baseuiR
import com.bradavo.network.BaseResponse
import com.bradavo.securityui.R
import com.bradavo.securityui.compose.NetworkSecurityDetailsUI
import com.bradavo.securityui.uimodels.NetworkSecurityDetailsUiModel
import com.bradavo.securityui.viewmodels.NetworkSecurityDetailsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

/**
 * The state fields are vars because the page composable swaps some of them for remembered
 * instances. The collector reads each field at every emission, so it writes to whichever instance
 * is current.
 */
class NetworkSecurityDetailsActivity : BaseActivity() {

    private lateinit var dateAndTimeFormat: DateAndTimeFormat

    private val networkSecurityDetailsViewModel by viewModels<NetworkSecurityDetailsViewModel>()

    /**
     * Always replaced through copy, never mutated in place, so Compose sees a new value. Each copy
     * keeps the fields set by earlier ones, such as the formatter set in onCreate.
     */
    var networkSecurityDetailsUiModel: MutableState<NetworkSecurityDetailsUiModel> =
        mutableStateOf(NetworkSecurityDetailsUiModel())

    /**
     * Each branch of the collector sets these flags, and the dialog buttons clear showErrorDialog.
     */
    var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    var errorDescription: MutableState<String> = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built from this activity, and must exist before it is copied into the UI model below.
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()
        networkSecurityDetailsUiModel.value = networkSecurityDetailsUiModel.value.copy(
            dateAndTimeFormat = dateAndTimeFormat
        )
        val darkScrim = resources.getColor(R.color.black)
        val lightScrimWithStatusBar = resources.getColor(R.color.white)
        val darkScrimWithStatusBar = resources.getColor(R.color.white)
        // The status bar uses light() and the navigation bar dark(), so dark icons are drawn over
        // the white status-bar scrim and light icons over the black navigation-bar scrim whatever
        // the system theme.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(lightScrimWithStatusBar, darkScrimWithStatusBar),
            navigationBarStyle = SystemBarStyle.dark(darkScrim),
        )
        // Forces dark status-bar icons, to match the light status-bar style set just above.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids, so view-based UI automation
                        // can find nodes by tag.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                NetworkSecurityDetailsPage()
            }
        }
        // Collection is tied to lifecycleScope and stops when the activity is destroyed.
        lifecycleScope.launch {
            networkSecurityDetailsViewModel.securityDetailsResult.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        networkSecurityDetailsUiModel.value =
                            networkSecurityDetailsUiModel.value.copy(
                                securityProofOfOperation = it.data
                            )
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // The message text comes from errorHandling, given the response's error
                        // type and description.
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response kind only hides the error dialog and leaves the
                        // progress flag as it was.
                        showErrorDialog.value = false
                    }
                }
            }
        }
        // Runs after the collector has taken the flow's initial value and before the first
        // composition, so an offline error is written to the states the page is seeded from.
        initialAPI()
    }

    /**
     * Fetches only when a connection is reported; the result arrives through the collector, not as
     * a return value.
     */
    private fun initialAPI() {
        if (isInternetAvailable()) {
            networkSecurityDetailsViewModel.getSecurityDetailsData()
        } else {
            // The offline path never touches the progress flag. The page's initial progress state
            // is false whenever an error is already showing.
            showErrorDialog.value = true
            errorDescription.value = getString(baseuiR.string.no_internet)
        }
    }

    /**
     * Going through the dispatcher runs any registered back callbacks, the same as a system back
     * press.
     */
    private fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    @Composable // UI to show network security details data
    fun NetworkSecurityDetailsPage() {
        // The first composition swaps these fields for remembered states, seeded from the values
        // set in onCreate before it (such as the no-internet error from initialAPI).
        showErrorDialog = remember { mutableStateOf(showErrorDialog.value) }
        // Starts true, unless an error is already showing, so the spinner shows from first
        // composition until the collector receives a non-Loading result.
        showProgressDialog = remember { mutableStateOf(!showErrorDialog.value) }

        NetworkSecurityDetailsUI(
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            detailsList = networkSecurityDetailsUiModel.value.getSecurityDetailsList(
                LocalContext.current
            ),
            onBackClick = { onBackClick() }
        )

        if (showErrorDialog.value) {
            val appName = getAppName()
            // Falls back to this module's app_name string when getAppName returns an empty string.
            val title = if (appName.isEmpty()) { stringResource(id = R.string.app_name) } else { appName }
            // Both buttons only dismiss the dialog. errorDescription keeps its text until the next
            // error overwrites it.
            GenericDialog(
                title = title,
                message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onNegativeClick = {
                    showErrorDialog.value = false
                },
                onPositiveClick = {
                    showErrorDialog.value = false
                },
            )
        }

        if (showProgressDialog.value) {
            ProgressDialog(
                primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
        } else {
            // Even when this screen's own flag is false, a spinner shows while any entry in
            // combinedApiLoadingState is true. For example, {a=false, b=true} filters to {b=true},
            // which is not empty, so the ProgressDialog is shown.
            if (networkSecurityDetailsViewModel.combinedApiLoadingState
                    .filterValues { it }
                    .isNotEmpty()
            ) {
                ProgressDialog(
                    primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor()))
                )
            }
        }
    }

}
