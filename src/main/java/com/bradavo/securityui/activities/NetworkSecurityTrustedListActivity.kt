/*
 * Shows a screen listing trusted network-security entries and lets the user remove one after
 * confirming it. The activity keeps Compose state fields for the list model and for the error,
 * confirm, success and progress dialogs. Two coroutines collect the view model's list and removal
 * result flows and turn each BaseResponse into changes to those fields, and the composable page
 * reads the fields so that every change recomposes it. Removal runs from the confirm dialog to the
 * view model's removal call, then to the success dialog, then to a list reload.
 */
package com.bradavo.securityui.activities

import android.graphics.Color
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
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.network.BaseResponse
import com.bradavo.securityui.R
import com.bradavo.securityui.compose.NetworkSecurityTrustedListUi
import com.bradavo.securityui.uimodels.NetworkSecurityTrustedListUiModel
import com.bradavo.securityui.viewmodels.NetworkSecurityTrustedListViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

class NetworkSecurityTrustedListActivity : BaseActivity() {
    /**
     * This is lateinit and is assigned in onCreate before setContent, because the page reads its
     * default format while composing.
     */
    private lateinit var dateAndTimeFormat: DateAndTimeFormat
    private val networkSecurityTrustedListViewModel: NetworkSecurityTrustedListViewModel by viewModels()

    /**
     * A list Success replaces the whole value with a copy, so every composable that reads value
     * recomposes.
     */
    internal var networkSecurityTrustedListUiModel: MutableState<NetworkSecurityTrustedListUiModel> =
        mutableStateOf(NetworkSecurityTrustedListUiModel())
    internal var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Only the remove callback sets this, and only the confirm dialog's buttons clear it.
     */
    private var showConfirmDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var showSuccessDialog: MutableState<Boolean> = mutableStateOf(false)
    internal var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * This holds the text the error dialog shows, and it is always written alongside setting
     * showErrorDialog to true.
     */
    internal var errorDescription = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()

        // Edge-to-Edge (overlapping status bar and navigation bar with app background)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            ),
        )
        // Setting light status bars to true draws dark status-bar icons, so they stay readable on
        // the white status-bar colour set above.
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // This exposes Compose test tags as resource IDs so that view-based UI
                        // test tools can find the nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            )
            {
                NetworkSecurityTrustedListPage()
            }
        }
        lifecycleScope.launch {
            // collect suspends for as long as the flow is collected, which is why each result flow
            // gets its own launch. A second collect in this coroutine would not start.
            networkSecurityTrustedListViewModel.securityTrustedListResult.collect { response ->
                    when (response) {
                        is BaseResponse.Success -> {
                            showProgressDialog.value = false
                            // copy takes response.data as its first positional argument, and the
                            // other fields of the model keep their current values.
                            networkSecurityTrustedListUiModel.value =
                                networkSecurityTrustedListUiModel.value.copy(response.data)
                        }

                        is BaseResponse.Error -> {
                            showProgressDialog.value = false
                            showErrorDialog.value = true
                            // The text returned by errorHandling for this type and description is
                            // what the error dialog displays.
                            errorDescription.value = errorHandling(
                                errorType = response.errorType,
                                errorDesc = response.errorDesc
                            )
                        }

                        is BaseResponse.Loading -> {
                            showProgressDialog.value = true
                        }

                        else -> {
                            // Any other response type only hides the error dialog and leaves the
                            // progress state as it is.
                            showErrorDialog.value = false
                        }
                    }
                }
            }

        lifecycleScope.launch {
            networkSecurityTrustedListViewModel.securityTrustedListRemoveResult.collect { response ->
                    when (response) {
                        is BaseResponse.Success -> {
                            showProgressDialog.value = false
                            // The success dialog's OK button closes it and reloads the list, so
                            // the updated list arrives through the list flow collected above.
                            showSuccessDialog.value = true
                        }

                        is BaseResponse.Error -> {
                            showProgressDialog.value = false
                            showErrorDialog.value = true
                            errorDescription.value = errorHandling(
                                errorType = response.errorType,
                                errorDesc = response.errorDesc
                            )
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
        // The first request is sent once the flows above are collected, so their initial values
        // do not hide its offline error; results of this call reach the UI only through them.
        initialAPI()
    }

    /**
     * When online, this only starts the request, and the outcome arrives later through
     * securityTrustedListResult.
     */
    private fun initialAPI(){
        if(isInternetAvailable()){
            networkSecurityTrustedListViewModel.getSecurityTrustedListData("")
        } else {
            // Without a connection no request is made, so the progress state is not set by this
            // branch.
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }
    /**
     * Going through the dispatcher lets any registered back callbacks run before the default back
     * handling.
     */
    private fun onBackClick(){
        onBackPressedDispatcher.onBackPressed()
    }
    @Composable
    fun NetworkSecurityTrustedListPage()
    {
        // Dialog states are remembered across recompositions
        showErrorDialog = remember { mutableStateOf(showErrorDialog.value) }
        // The progress state starts from the value set before first composition, so the spinner
        // shows while the initial request runs until a Success or Error from the list flow sets
        // it to false.
        showProgressDialog = remember { mutableStateOf(showProgressDialog.value) }

        NetworkSecurityTrustedListUi(
            primaryColor = ComposeColor(Color.parseColor(getPrimaryColor())),
            trustedList = networkSecurityTrustedListUiModel.value.securityTrustedList,
            dateAndTimeFormat = dateAndTimeFormat.defaultDateAndTimeFormat,
            trustedCount = networkSecurityTrustedListUiModel.value.securityTrustedListCount,
            onTypeSelected = {
                networkSecurityTrustedListViewModel.getSecurityTrustedListData(it)
            },
            onRemoveClick = {
                networkSecurityTrustedListViewModel.sgnId = it
                showConfirmDialog.value = true
            },
            onBackClick = {
                onBackClick()
            },

        )

        if (showConfirmDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                description = stringResource(R.string.trust_list_delete_popup),
                positiveButtonText = stringResource(R.string.yes),
                negativeButtonText = stringResource(R.string.no),
                primaryColor = ComposeColor(Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showConfirmDialog.value = false
                    networkSecurityTrustedListViewModel.removeSecurityTrustedListItem()
                },
                onNegativeClick = { showConfirmDialog.value = false }
            )
        }

        if (showSuccessDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                description = stringResource(R.string.removed_success),
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = null,
                primaryColor = ComposeColor(Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showSuccessDialog.value = false
                    networkSecurityTrustedListViewModel.getSecurityTrustedListData("")
                },
                onNegativeClick = { showSuccessDialog.value = false }
            )
        }

        if (showErrorDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                description = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = null,
                primaryColor = ComposeColor(Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    showErrorDialog.value = false
                },
                onNegativeClick = { showErrorDialog.value = false },
            )
        }
        // This spinner follows the flag that both result flows set.
        if (showProgressDialog.value) {
            ProgressDialog(
                parentColor = ComposeColor(Color.parseColor(getPrimaryColor())),
            )
        }
            // The extra spinner appears only when the main flag is off, so no more than one
            // spinner shows at a time. For example, the map {a=false, b=true} filters to {b=true},
            // which is not empty, so the spinner shows. An empty map or all-false values show
            // nothing.
            if (!showProgressDialog.value) {
              if  ( networkSecurityTrustedListViewModel.combinedApiLoadingState.filterValues { isLoading -> isLoading }.isNotEmpty()) {
                ProgressDialog(
                        parentColor = ComposeColor(Color.parseColor(getPrimaryColor())),

                )
            }
        }
    }
}
