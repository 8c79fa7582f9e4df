/*
 * Shows and edits the content restriction settings of one profile, whose id and name arrive as
 * intent extras. onCreate sets up the system bars, the Compose content and three collectors on the
 * view model's flows. onStart seeds the UI model with the cached features and then either requests
 * the restriction data or shows a no-internet error. The collectors turn each BaseResponse into
 * writes on the shared MutableState fields that PeoplePage reads, which drives recomposition. A
 * successful group or category change triggers a fresh load of the restriction data.
 */
package com.bradavo.peopleui.peopleactivities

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
import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.peoplecompose.ContentRestrictionUi
import com.bradavo.peopleui.peopleuimodel.ContentRestrictionUiModel
import com.bradavo.peopleui.peopleviewmodel.ContentRestrictionViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class ContentRestrictionActivity :
    BaseActivity() {
    /**
     * Assigned in onCreate from the application object, so it must be set before onStart reads it
     * or the lateinit access throws.
     */
    private lateinit var runtimeState: IRuntimeState
    @JvmField
     var showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    @JvmField
     var showProgressDialog: MutableState<Boolean> = mutableStateOf(false)
    @JvmField
     var errorDescription: MutableState<String> = mutableStateOf("")
     val contentRestrictionViewModel: ContentRestrictionViewModel by viewModels<ContentRestrictionViewModel>()
    /**
     * Starts as a default model; onStart replaces featuresResponse and a successful restriction
     * load replaces contentRestrictionModelResponse, each through copy so the other field is kept.
     */
    @JvmField
     var contentRestrictionUiModel: MutableState<ContentRestrictionUiModel> =
        mutableStateOf(ContentRestrictionUiModel())
    /**
     * Run once by the error dialog's buttons and then reset to no-ops, so a later dialog cannot
     * repeat an earlier action.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}

    /**
     * Runs on every start, so coming back to the screen reloads the restriction data.
     */
    override fun onStart() {
        contentRestrictionUiModel.value = contentRestrictionUiModel.value.copy(
            featuresResponse = if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel) {
                runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
            } else {
                DashboardAvailabilityModel()
            }
        )
        // When offline no load is started, and the categories keep whatever the UI model last held
        // while the error dialog is shown.
        if (isInternetAvailable()) {
            contentRestrictionViewModel.loadPeopleContentRestrictionUi()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the application class to implement IBradavoApplication; otherwise it
        // throws ClassCastException.
        runtimeState = (application as IBradavoApplication).runtimeState
        val lightScrim = resources.getColor(com.bradavo.peopleui.R.color.black)
        val darkScrim = resources.getColor(com.bradavo.peopleui.R.color.black)
        // Light status bar style with white scrims for both modes; the navigation bar uses the
        // dark style with the black scrim.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(com.bradavo.peopleui.R.color.white),
                resources.getColor(com.bradavo.peopleui.R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(darkScrim)
        )
        // Asks for dark status bar icons so they stay readable on the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            true
        // Missing extras become empty strings; they are stored on the view model before onStart
        // triggers any load.
        contentRestrictionViewModel.profileId = intent.getStringExtra("PROFILE_ID") ?: ""
        contentRestrictionViewModel.name = intent.getStringExtra("NAME") ?: ""

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Lets automation tools find composables by their testTag as if it were a
                        // resource id.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                PeoplePage()
            }
        }

        // Each collector lives in lifecycleScope, so it keeps collecting until the activity is
        // destroyed.
        lifecycleScope.launch {
            contentRestrictionViewModel.peopleContentRestriction.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // Success stores the response and hides the spinner but leaves any open
                        // error dialog alone.
                        contentRestrictionUiModel.value =
                            contentRestrictionUiModel.value.copy(contentRestrictionModelResponse = it.data)
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response subtype hides both the spinner and the error dialog.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            contentRestrictionViewModel.categoryGroupSet.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // Saving a group gives no direct UI update; the reload then emits Loading
                        // and Success on peopleContentRestriction, which drives the spinner and
                        // the new data.
                        contentRestrictionViewModel.loadPeopleContentRestrictionUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(it.errorType, it.errorDesc)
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

        lifecycleScope.launch {
            contentRestrictionViewModel.categorySet.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        // Same reload after one category's block status is saved.
                        contentRestrictionViewModel.loadPeopleContentRestrictionUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            errorHandling(it.errorType, it.errorDesc)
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

    @Composable
    fun PeoplePage() {
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }

        // A null response yields an empty category list, so the list renders empty rather than
        // failing.
        ContentRestrictionUi(
            onBackClick = { onBackPressedDispatcher.onBackPressed() },
            selectedOption = contentRestrictionUiModel.value.getSelectedCategory(
                LocalContext.current
            ),
            categories = contentRestrictionUiModel.value.contentRestrictionModelResponse?.categories
                ?: listOf(),
            onStatusChange = { isBlockPage, category ->
                contentRestrictionViewModel.setCategoryBlockStatus(isBlockPage, category)
            },
            onFilterTypeChange = {
                contentRestrictionViewModel.loadCategoryGroupSet(this, it)
            },
            peopleName = contentRestrictionViewModel.name
        )

        if (showErrorDialog.value) {
            // The title falls back to the app_name string when appName is empty; Color.parseColor
            // throws IllegalArgumentException if primaryColor is not a colour string it
            // recognizes.
            GenericDialog(
                title = appName.ifEmpty { stringResource(com.bradavo.peopleui.R.string.app_name) },
                message = errorDescription.value,
                positiveButtonText = stringResource(com.bradavo.peopleui.R.string.ok),
                negativeButtonText = "",
                primaryColor = ComposeColor(Color.parseColor(primaryColor)),
                onPositiveClick = {
                    errorDialogPositiveClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                },
                onNegativeClick = {
                    errorDialogNegativeClick.invoke()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                })
        }

        // The spinner shows when the flag is set or when any entry in combinedApiLoadingState is
        // true; for example {"a" to false, "b" to true} filters to {"b" to true}, which is not
        // empty, so the spinner shows.
        if (showProgressDialog.value) {
            ProgressDialog(colorPrimary = ComposeColor(Color.parseColor(primaryColor)))
        } else {
            val filteredMap: Map<String, Boolean> =
                contentRestrictionViewModel.combinedApiLoadingState.filter { it.value }
            if (filteredMap.isNotEmpty()) {
                // At least one loading state is true
                ProgressDialog(colorPrimary = ComposeColor(Color.parseColor(primaryColor)))
            }
        }
    }
}
