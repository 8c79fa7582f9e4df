/*
 * Shows a screen where the user reorders default priority categories and saves the new order.
 * onStart asks the view model to fetch the categories, or shows the no-internet message when
 * offline. Two collectors started in onCreate turn the fetch and update results into shared
 * Compose state: the progress flag, the dialog flag and text, and the UI model.
 * DefaultPriorityPage reads that state and the view model's categoryList, and sends swaps and
 * saves back to the view model. A successful save reuses the message dialog, and its OK button
 * closes the screen.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.DefaultPriorityUi
import com.bradavo.networkui.uimodels.DefaultPriorityUiModel
import com.bradavo.networkui.viewmodels.DefaultPriorityViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class DefaultPriorityActivity : BaseActivity() {

    private val defaultPriorityViewModel: DefaultPriorityViewModel by viewModels()
    private var runtimeState: IRuntimeState? = null

    /**
     * Built when the activity is constructed and replaced with a fresh instance in onCreate; the
     * fetch collector updates it by copying in each successful response.
     */
    var defaultPriorityUiModel =
        mutableStateOf(DefaultPriorityUiModel(isBradavoDevice = isBradavoDevice().value))
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    /**
     * Runs when the dialog's OK button is pressed, then is reset to a no-op so a later dialog does
     * not repeat the action.
     */
    var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultPriorityUiModel =
            mutableStateOf(DefaultPriorityUiModel(isBradavoDevice = isBradavoDevice().value))
        // The cast requires the application class to implement IBradavoApplication; any other
        // application type throws ClassCastException here.
        runtimeState = (application as IBradavoApplication).runtimeState

        // Edge-to-edge display.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                this.resources.getColor(R.color.white),
                this.resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                this.resources.getColor(R.color.black)
            )
        )
        // Forces dark status bar icons so they stay visible on the white status bar set just
        // above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        testTagsAsResourceId = true
                    }, color = MaterialTheme.colorScheme.background
            ) {
                DefaultPriorityPage()
            }
        }

        // Runs for the activity's lifecycle scope and maps every fetch result to the dialog flags,
        // so the Compose page only reads state.
        lifecycleScope.launch {
            defaultPriorityViewModel.getDefaultPriorityCategoryResultData.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        defaultPriorityUiModel.value =
                            defaultPriorityUiModel.value.copy(defaultPrioritiesCategoryListResponse = it.data)
                        // Copies the parsed list into the view model, which the page reads and
                        // which swapCategories and submitAPI work on.
                        defaultPriorityViewModel.categoryList = defaultPriorityUiModel.value.getDefaultPriorityCategoryList()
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
                        // Any other response state clears both the spinner and the dialog.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Collects results of submitAPI, which the page's save button triggers.
            defaultPriorityViewModel.updateDefaultPriorityCategoryResultData.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // The message dialog also shows success, so on a successful save the flag
                        // is set even though there is no error.
                        showErrorDialog.value = true
                        errorDescription.value =
                            getString(R.string.updated_successfully)
                        // Pressing OK after a successful save goes back, leaving the screen. The
                        // callback is reset after the click, so later dialogs only close.
                        errorDialogPositiveClick = {
                            onBackPressedDispatcher.onBackPressed()
                        }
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

    override fun onStart() {
        // Runs each time the activity becomes visible, so coming back to the screen fetches the
        // categories again.
        if (isInternetAvailable()) {
            defaultPriorityViewModel.getDefaultPriorityCategory()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        // The fetch or the offline message is set up before super.onStart runs.
        super.onStart()
    }

    /**
     * Contains the code block to map run-time UI (DefaultPriorityUi) to compose content.
     */
    @Composable
    fun DefaultPriorityPage() {
        // remember keeps the same state object across recompositions, and reading its value below
        // is what makes the dialog appear and disappear.
        showErrorDialog = remember {
            showErrorDialog
        }

        // Creating color with the help of string primary color.
        val primaryColor = Color(getPrimaryColor().toColorInt())

        val defaultPriorityCategoryList = defaultPriorityViewModel.categoryList

        DefaultPriorityUi(
            primaryColor = primaryColor,
            onCancelClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onSaveClick = {
                defaultPriorityViewModel.submitAPI()
            },
            categoryList = defaultPriorityCategoryList,
            swapCategories = { from, to ->
                defaultPriorityViewModel.swapCategories(from, to)
            },
            infoClicked = {
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.default_priorities_info_clicked)
                )
            }
        )

        if (showErrorDialog.value) {
            // Falls back to the app_name resource when getAppName returns an empty string.
            val appName = getAppName().ifEmpty { stringResource(id = R.string.app_name) }
            // Both buttons run their own callback, then reset both callbacks to no-ops and hide
            // the dialog.
            GenericDialog(
                title = appName,
                message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                primaryColor = Color(getPrimaryColor().toColorInt()),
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
                }
            )
        }

        // The spinner shows while the activity's flag is set or any entry in
        // combinedApiLoadingState is true. For example, a map of a=false and b=true filters down
        // to b alone, which is not empty, so the spinner shows.
        if (showProgressDialog.value) {
            ProgressDialog(primaryColor = Color(getPrimaryColor().toColorInt()))
        } else if (defaultPriorityViewModel.combinedApiLoadingState.filterValues { it }
                .isNotEmpty()) {
            ProgressDialog(primaryColor = Color(getPrimaryColor().toColorInt()))
        }
    }
}
