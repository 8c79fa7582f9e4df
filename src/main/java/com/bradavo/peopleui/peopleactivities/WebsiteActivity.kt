/*
 * Shows and edits the list of websites saved for one profile, whose id arrives in the PROFILE_ID
 * intent extra. onStart asks WebsiteViewModel to load the list, and onCreate starts four
 * collectors that turn each BaseResponse into progress, error or data updates held in
 * activity-level Compose state. PeopleWebsitePage reads that state to draw WebsitesUi and its
 * dialogs, and user actions go back to the view model as add, remove and status-change requests. A
 * successful add, remove or status change triggers a fresh load, so the shown list always comes
 * from the load response rather than from local edits.
 */
package com.bradavo.peopleui.peopleactivities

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
import androidx.compose.runtime.MutableState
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
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.WebAddEntity
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.WebsitesUi
import com.bradavo.peopleui.peopleuimodel.WebsiteUiModel
import com.bradavo.peopleui.peopleviewmodel.WebsiteViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class WebsiteActivity : BaseActivity() {

    /**
     * Compose state holders shared by the collectors and the composable; writing any of them from
     * a collector recomposes PeopleWebsitePage and shows or hides the matching dialog.
     */
    internal var showErrorDialog = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    private var showConfirmDialog = mutableStateOf(false)
    /**
     * Text for the error dialog; only one message is kept, so a later error overwrites an earlier
     * one that is still showing.
     */
    internal var errorDescription = mutableStateOf("")

    internal val websiteViewModel: WebsiteViewModel by viewModels()

    /**
     * Starts as a default WebsiteUiModel, so the list drawn before the first load succeeds is
     * whatever that default holds.
     */
    internal val websiteUiModel: MutableState<WebsiteUiModel> = mutableStateOf(WebsiteUiModel())

    /**
     * Runs on every start, including a return from the background, so the list is reloaded each
     * time the screen becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        // Without a connection no request is made and only the error dialog is raised; it appears
        // once PeopleWebsitePage composes, because the state is set before or after first
        // composition alike.
        if (isInternetAvailable()) {
            websiteViewModel.loadPeopleWebsiteUi()
        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Despite the variable names, the light style with white scrims goes to the status bar and
        // the dark style with a black scrim goes to the navigation bar.
        val statusStyle = SystemBarStyle.dark(
            scrim = resources.getColor(R.color.black)
        )
        val navigationStyle = SystemBarStyle.light(
            scrim = resources.getColor(R.color.white),
            darkScrim = resources.getColor(R.color.white)
        )
        enableEdgeToEdge(
            statusBarStyle = navigationStyle,
            navigationBarStyle = statusStyle
        )

        // Forces dark status bar icons so they stay visible over the light status bar style.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }

        // Set before onStart runs, so the first load already has the id; a missing extra leaves it
        // as an empty string.
        websiteViewModel.profileId = intent.getStringExtra("PROFILE_ID") ?: ""

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background,
            ) {
                PeopleWebsitePage()
            }
        }

        // Each collector runs in lifecycleScope until the activity is destroyed, so responses are
        // handled even while the activity is stopped.
        lifecycleScope.launch {
            websiteViewModel.peopleSelectedWebsite.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // copy with one positional argument replaces the first constructor
                        // property of WebsiteUiModel with the response data and keeps the rest,
                        // and the new value triggers recomposition.
                        websiteUiModel.value = websiteUiModel.value.copy(it.data)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = websiteErrorHandling(it.errorType, it.errorDesc)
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
            websiteViewModel.peopleAddWebsite.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Re-fetches the whole list after a successful add instead of inserting
                        // the item locally; the load's own Loading and Success states then drive
                        // the progress dialog.
                        websiteViewModel.loadPeopleWebsiteUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = websiteErrorHandling(it.errorType, it.errorDesc)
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
            // Handled exactly like the add flow: success reloads, error shows the mapped message.
            websiteViewModel.peopleRemoveWebsite.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        websiteViewModel.loadPeopleWebsiteUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = websiteErrorHandling(it.errorType, it.errorDesc)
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
            // Same handling again; a success here also reloads the list.
            websiteViewModel.peopleSelectedWeb.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        websiteViewModel.loadPeopleWebsiteUi()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = websiteErrorHandling(it.errorType, it.errorDesc)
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
     * Message and callbacks for the yes/no confirm dialog; the callbacks are plain fields, not
     * state, and are read only when a dialog button is clicked.
     */
    private var popupDescription = mutableStateOf("")
    private var popupDialogPositiveClick: () -> Unit = {}
    private var popupDialogNegativeClick: () -> Unit = {}

    @Composable
    fun PeopleWebsitePage() {

        // Remembers the activity-level holders on first composition, so the dialogs read and
        // write the same instances as the collectors in onCreate. Any state set before the first
        // composition (such as the no-internet error from onStart) is kept.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        showConfirmDialog = remember { showConfirmDialog }

        // parseColor throws IllegalArgumentException if getPrimaryColor returns a string it cannot
        // parse, and the same call is repeated for each dialog below.
        val themeColor = Color(parseColor(getPrimaryColor()))

        val savedWebsiteList = websiteUiModel.value.getSavedWebsiteList()

        WebsitesUi(
            primaryColor = themeColor,
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            savedWebList = savedWebsiteList,
            onRemoveClick = {
                popupDescription.value =
                    "${getString(R.string.delete_msg_alert)} \"${it.webUrl}\"?"
                popupDialogPositiveClick = {
                    websiteViewModel.loadPeopleRemoveWebsite(it)
                    showConfirmDialog.value = false
                }
                popupDialogNegativeClick = {
                    showConfirmDialog.value = false
                }
                showConfirmDialog.value = true
            },
            onWebsiteAddClick = {

                if (it.isNotBlank()) {
                    // Duplicate check ignores case but not spaces: "Example.com" matches a saved
                    // "example.com", while " example.com" does not.
                    if (websiteUiModel.value.getSavedWebsiteList().any { item ->
                            item.webUrl.equals(
                                it,
                                true
                            )
                        }) {
                        showErrorDialog.value = true
                        errorDescription.value = getString(R.string.url_already_exits)
                        false
                    } else {
                        websiteViewModel.loadPeopleAddWebsite(it)
                        true
                    }
                } else {
                    showErrorDialog.value = true
                    errorDescription.value = getString(R.string.please_enter_website)
                    false
                }
            },
            onWebsiteStatusChange = { index, url, urlId ->
            val isFirst = index == 0
            websiteViewModel.loadPeopleSelectedWebsite(WebAddEntity(urlId,url,isFirst))
        })

        // Both buttons only dismiss the dialog; the app name falls back to the bundled app_name
        // string when getAppName returns an empty string.
        if (showErrorDialog.value) {
            val appName = getAppName().ifEmpty { stringResource(id = R.string.app_name) }
            GenericDialog(title = appName,
                message = errorDescription.value,
                stringResource(id = R.string.ok),
                primaryColor = Color(parseColor(getPrimaryColor())),
                onPositiveClick = { showErrorDialog.value = false },
                onNegativeClick = {
                    showErrorDialog.value = false
                })
        }

        if (showConfirmDialog.value) {
            val appName = getAppName().ifEmpty { stringResource(id = R.string.app_name) }
            GenericDialog(title = appName,
                message = popupDescription.value,
                positiveButtonText = stringResource(id = R.string.yes),
                negativeButtonText = stringResource(id = R.string.no),
                primaryColor = Color(parseColor(getPrimaryColor())),
                onPositiveClick = {
                    popupDialogPositiveClick.invoke()
                    popupDialogPositiveClick = {}
                    popupDialogPositiveClick = {}
                    showConfirmDialog.value = false
                },
                onNegativeClick = {
                    popupDialogNegativeClick.invoke()
                    popupDialogNegativeClick = {}
                    popupDialogNegativeClick = {}
                    showConfirmDialog.value = false
                })
        }

        if (showProgressDialog.value) {
            ProgressDialog(Color(parseColor(getPrimaryColor())))
        }
    }

    /**
     * Maps a server message of "url already existing", compared ignoring case, to the local
     * duplicate string so it matches the client-side duplicate check; every other error goes
     * through errorHandling unchanged.
     */
    internal fun websiteErrorHandling(errorType: Int, description: String): String {
        return if (description.equals("url already existing", true)) {
            getString(R.string.url_already_exits)
        } else {
            errorHandling(errorType, description)
        }
    }
}
