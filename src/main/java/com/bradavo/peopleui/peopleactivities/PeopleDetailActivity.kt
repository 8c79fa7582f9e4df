/*
 * Shows one person's profile screen. onCreate reads the profile from the intent extras, draws a
 * Compose page and collects three view-model flows (peopleDetail, personaSummary, profileBlock).
 * Each flow writes into the Compose state fields this activity holds: the UI model, the progress
 * and error flags, and the error text. onStart then loads either the parental-control detail or
 * the persona summary, depending on isParentalControl. The block switch either sends its request
 * straight away or first opens a confirmation dialog. That dialog's button actions live in the two
 * callback fields and are cleared after either button is pressed. onCreate must run before
 * onStart, because runtimeState is only assigned there.
 */
package com.bradavo.peopleui.peopleactivities

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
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
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.PeopleViewProfileUi
import com.bradavo.peopleui.peopleuimodel.PeopleDetailUiModel
import com.bradavo.peopleui.peopleviewmodel.PeopleDetailViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.Stations
import kotlinx.coroutines.launch

class PeopleDetailActivity : BaseActivity() {
    private lateinit var runtimeState: IRuntimeState
    /**
     * Action run by the error dialog's OK button. It is replaced just before a dialog that needs
     * it is shown and reset to a no-op after any button press, so a later plain error dialog does
     * nothing extra.
     */
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    /**
     * Position received through the "INDEX" extra, or -1 when absent. It is only forwarded
     * unchanged to the edit screen.
     */
    private var index = -1

    /**
     * Holds all data the page renders. Updates always assign a copy, so the state object sees a
     * new value and the page recomposes.
     */
    internal var peopleDetailUiModel = mutableStateOf(PeopleDetailUiModel())
    internal var showErrorDialog = mutableStateOf(false)
    internal var showProgressDialog = mutableStateOf(false)
    internal var errorDescription = mutableStateOf("")

    private val peopleDetailViewModel: PeopleDetailViewModel by viewModels()
    /**
     * Never reassigned in this class, so the persona summary request always passes this initial
     * value.
     */
    private var personaType = mutableStateOf("")

    private var isBlocked = false
    private var isScheduledBlocked = false
    /**
     * Selected tab, mapped to a filter by getFilterType. It is kept so a successful block can
     * reload the same period the user is viewing.
     */
    var lastSelectedIndex = mutableStateOf(0)
    /**
     * Label for the dialog's second button. It is set to "cancel" only for the block confirmation
     * and reset after any button press.
     */
    private var dialogNegativeButton = mutableStateOf("")

    /**
     * Runs on every start, including the return from the edit, restrictions or time-limit screens,
     * so the profile data is reloaded each time.
     */
    override fun onStart() {
        peopleDetailViewModel.profileId = intent.getStringExtra("PROFILE_ID").toString()
        // Takes the dashboard from runtime state, or an empty model when the stored value is
        // missing or of another type. This happens before the isParentalControl check below.
        peopleDetailUiModel.value = peopleDetailUiModel.value.copy(
            dashboardResponse = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel)
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel else
                DashboardResponseModel()
        )
        // With no network no load is made. The no-internet dialog opens with whatever callbacks
        // are currently stored, so OK normally just closes it.
        if (isInternetAvailable()) {
            if (peopleDetailUiModel.value.isParentalControl()) {
                // The parental-control view is reset to the first tab (day) on every start.
                lastSelectedIndex.value = 0
                peopleDetailViewModel.loadPeopleDetailUi(getFilterType(lastSelectedIndex.value))
            } else {
                peopleDetailViewModel.loadPeoplePersonaSummary(
                    peopleDetailViewModel.profileId, personaType.value
                )
            }

        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val barStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val lightBarStyle = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )
        // Status bar uses the white light style and navigation bar the black dark one.
        enableEdgeToEdge(
            statusBarStyle = lightBarStyle,
            navigationBarStyle = barStyle
        )

        // The cast throws if the application does not implement IBradavoApplication. onStart
        // depends on this assignment having happened.
        runtimeState = (application as IBradavoApplication).runtimeState

        // Change status bar text color to black
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        // getStringExtra(...).toString() turns a missing string extra into the text "null" rather
        // than a Kotlin null.
        index = intent.getIntExtra("INDEX", -1)
        peopleDetailViewModel.name = intent.getStringExtra("NAME").toString()
        peopleDetailViewModel.profileId = intent.getStringExtra("PROFILE_ID").toString()
        isBlocked = intent.getBooleanExtra("IS_BLOCKED", false)
        isScheduledBlocked = intent.getBooleanExtra("IS_SCHEDULED_BLOCKED", false)
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI automation tools can
                        // find the page's elements.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) {
                PeopleDetailPage()
            }
        }
        // Success stores the summary and hides the progress dialog. Error hides progress and shows
        // the message built by errorHandling. Loading shows progress. Any other state hides both
        // dialogs. The collector lives in lifecycleScope, so results that arrive while the
        // activity is stopped are still applied.
        lifecycleScope.launch {
            peopleDetailViewModel.peopleDetail.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        peopleDetailUiModel.value = peopleDetailUiModel.value.copy(
                            peopleSummaryModelResponse = it.data
                        )
                        // Falls back to an empty URL when the response data or its avatarUrl is
                        // null.
                        peopleDetailViewModel.avatarUrl = it.data?.avatarUrl ?: ""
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

        // Same state handling as the detail flow, but the result goes into
        // personaSummaryModelResponse.
        lifecycleScope.launch {
            peopleDetailViewModel.personaSummary.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        peopleDetailUiModel.value = peopleDetailUiModel.value.copy(
                            personaSummaryModelResponse = it.data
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
        // A block result carries no profile data. On success the detail is reloaded with the
        // current tab's filter so the page reflects the new block state.
        lifecycleScope.launch {
            peopleDetailViewModel.profileBlock.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false

                        peopleDetailViewModel.loadPeopleDetailUi(getFilterType(lastSelectedIndex.value))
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
     * Builds the whole screen from the activity's state fields. It wires the profile UI's
     * callbacks to navigation, tab reloads and the block flow, and overlays the error and progress
     * dialogs when their flags are true.
     */
    @Composable
    fun PeopleDetailPage() {
        // Both dialog flags keep the instances the activity already holds, so values set by
        // onStart or by the flows collected in onCreate before the first composition still show.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }
        // Color.parseColor throws IllegalArgumentException if getPrimaryColor returns text that is
        // not a colour string. The same call is repeated for both dialogs.
        PeopleViewProfileUi(
            peopleDetailUiModel = peopleDetailUiModel.value,
            primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
            isUsageDetails = true,
            selectedTab = lastSelectedIndex.value,
            userInfo = peopleDetailUiModel.value.thingsList,
            thingCount = peopleDetailUiModel.value.thingCount(),
            onProfileClick = {

            },
            onBackClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onEditeClick = {
                val intent = Intent("com.bradavo.peopleui.EDIT_PEOPLE_ACTIVITY")
                intent.setPackage(packageName)
                intent.putExtra("PROFILE_ID", peopleDetailViewModel.profileId)
                intent.putExtra("NAME", peopleDetailUiModel.value.userName)
                intent.putExtra("AVATAR_URL", peopleDetailUiModel.value.userProfilePic)
                intent.putExtra("INDEX", index)
                intent.putExtra("IS_BLOCKED", peopleDetailUiModel.value.profileListWithAvatar.isBlocked)
                intent.putExtra("IS_SCHEDULED_BLOCKED", peopleDetailUiModel.value.profileListWithAvatar.isScheduledBlocked)
                startActivity(intent)
            },
            onThingClick = {
                viewThingDetail(it)
            },
            onTabSelected = {
                lastSelectedIndex.value = it
                peopleDetailViewModel.loadPeopleDetailUi(getFilterType(it))
            },
            onRestrictionsClick = {
                val intent = Intent("com.bradavo.peopleui.RESTRICTIONS_ACTIVITY")
                intent.setPackage(packageName)
                intent.putExtra("PROFILE_ID", peopleDetailViewModel.profileId)
                intent.putExtra("NAME", peopleDetailUiModel.value.userName)
                startActivity(intent)

            },
            onTimeLimitClick = {
                val intent = Intent("com.bradavo.peopleui.TIME_LIMITS_ACTIVITY")
                intent.setPackage(packageName)
                intent.putExtra("PROFILE_ID", peopleDetailViewModel.profileId)
                intent.putExtra("NAME", peopleDetailUiModel.value.userName)
                startActivity(intent)
            },
            onSwitchToggle = { isBlocked ->
                if (!isBlocked && peopleDetailUiModel.value.thingCount() == 0) {
                    // people has no connected devices, can't block
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = getString(R.string.no_device_connected)
                    // OK forces isBlocked back to false on whichever summary the current mode
                    // uses, moving the switch back. Example: parental control with thingCount() ==
                    // 0, toggle, dialog, OK, then peopleSummaryModelResponse.isBlocked = false.
                    errorDialogPositiveClick = {
                        if (peopleDetailUiModel.value.isParentalControl()) {
                            peopleDetailUiModel.value =
                                peopleDetailUiModel.value.copy(peopleSummaryModelResponse = peopleDetailUiModel.value.peopleSummaryModelResponse?.copy(
                                    isBlocked = false
                                ))
                        } else {
                            peopleDetailUiModel.value = peopleDetailUiModel.value.copy(
                                personaSummaryModelResponse = peopleDetailUiModel.value.personaSummaryModelResponse?.copy(
                                    isBlocked = false
                                )
                            )
                        }
                    }
                } else {
                    if (peopleDetailUiModel.value.isParentalControl()) {
                        // When blocking and this phone's Wi-Fi address belongs to one of the
                        // profile's devices, the user must confirm first. OK sends
                        // loadProfileBlock; Cancel resets isBlocked to false on the summary.
                        if (!isBlocked && checkAdministrativeDevice(peopleDetailUiModel.value.thingsList)) {
                            errorDescription.value = getString(R.string.single_block)
                            showErrorDialog.value = true
                            dialogNegativeButton.value = getString(R.string.cancel)
                            errorDialogPositiveClick = {
                                peopleDetailViewModel.loadProfileBlock(isBlocked)
                            }
                            errorDialogNegativeClick = {
                                if (peopleDetailUiModel.value.isParentalControl()) {
                                    peopleDetailUiModel.value =
                                        peopleDetailUiModel.value.copy(peopleSummaryModelResponse = peopleDetailUiModel.value.peopleSummaryModelResponse?.copy(
                                            isBlocked = false
                                        ))
                                } else {
                                    peopleDetailUiModel.value = peopleDetailUiModel.value.copy(
                                        personaSummaryModelResponse = peopleDetailUiModel.value.personaSummaryModelResponse?.copy(
                                            isBlocked = false
                                        )
                                    )
                                }
                            }
                        } else {
                            // An unblock, or a block that does not involve this phone, is sent
                            // without confirmation. The progress and result then arrive through
                            // the profileBlock flow.
                            peopleDetailViewModel.loadProfileBlock(isBlocked)
                        }
                    } else {
                        // Persona mode follows the same confirmation rule but sends
                        // updateProfilePersona with the profile id.
                        if (!isBlocked && checkAdministrativeDevice(peopleDetailUiModel.value.thingsList)) {
                            errorDescription.value = getString(R.string.single_block)
                            showErrorDialog.value = true
                            dialogNegativeButton.value = getString(R.string.cancel)
                            errorDialogPositiveClick = {
                                peopleDetailViewModel.updateProfilePersona(
                                    isBlocked, peopleDetailViewModel.profileId
                                )
                            }
                            errorDialogNegativeClick = {
                                if (peopleDetailUiModel.value.isParentalControl()) {
                                    peopleDetailUiModel.value =
                                        peopleDetailUiModel.value.copy(peopleSummaryModelResponse = peopleDetailUiModel.value.peopleSummaryModelResponse?.copy(
                                            isBlocked = false
                                        ))
                                } else {
                                    peopleDetailUiModel.value = peopleDetailUiModel.value.copy(
                                        personaSummaryModelResponse = peopleDetailUiModel.value.personaSummaryModelResponse?.copy(
                                            isBlocked = false
                                        )
                                    )
                                }
                            }
                        } else {
                            peopleDetailViewModel.updateProfilePersona(
                                isBlocked, peopleDetailViewModel.profileId
                            )
                        }
                    }
                }
            })
        if (showErrorDialog.value) {
            // The dialog title uses getAppName() and falls back to the app_name resource when that
            // returns an empty string.
            val appName = getAppName().ifEmpty {
                stringResource(id = R.string.app_name)
            }
            GenericDialog(
                appName,
                errorDescription.value,
                stringResource(id = R.string.ok),
                dialogNegativeButton.value,
                Color(android.graphics.Color.parseColor(getPrimaryColor())),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                })

        }

        // Drawn after the error dialog, so both can be composed at once if both flags are true.
        if (showProgressDialog.value)
            ProgressDialog(
                Color(android.graphics.Color.parseColor(getPrimaryColor()))
            )
    }

    private fun checkAdministrativeDevice(list: List<Stations>): Boolean {
        try {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ip: String = Formatter.formatIpAddress(wifiInfo.ipAddress)
            if (ip.isNotEmpty()) {
                list.forEach {
                    if (it.ipAddr.equals(ip, ignoreCase = true)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Maps a tab position to its filter text. 0 gives day and 1 gives week. Every other value,
     * including 2 or -1, gives month.
     */
    fun getFilterType(position: Int): String {
        return when (position) {
            0 -> getString(R.string.day)
            1 -> getString(R.string.week)
            else -> getString(R.string.month)
        }
    }

    /**
     * Taps on a device that is neither blocked nor online are ignored.
     */
    private fun viewThingDetail(station: Stations) {
        if (station.isBlocked || station.isOnline) {
            goToThingsDetailViewPage(station)
        }
    }

    private fun goToThingsDetailViewPage(station: Stations) {
        // The intent is limited to this app's package, so the action only resolves to an activity
        // inside this app.
        val intent = Intent("com.bradavo.thingsui.THINGS_DETAILS_PAGE")
        intent.setPackage(packageName)
        intent.putExtra("DEVICE_ID", station.deviceId)
        startActivity(intent)
    }
}
