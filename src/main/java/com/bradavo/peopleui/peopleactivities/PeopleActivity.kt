/*
 * Shows the people list screen, loading either a people list or a persona list depending on the
 * model's isParentalControl flag, and drives its dialogs from view model responses. onCreate must
 * run before onStart because onStart reads runtimeState, which onCreate assigns; onStart then
 * starts the load, and the collectors launched in onCreate map each BaseResponse onto the shared
 * MutableState fields that PeoplePage reads. A resume click either opens a popup or fetches detail
 * or summary data, checks whether this phone is one of the profile's stations, and then calls a
 * block, unblock or extend load. Each successful change triggers a reload of the matching list.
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
import com.bradavo.people.PeopleModel.StationXX
import com.bradavo.people.PeopleModel.StationXXXXX
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.InternetAccessResumeUi
import com.bradavo.peopleui.peoplecompose.PeopleResumeInternetUi
import com.bradavo.peopleui.peoplecompose.PeopleUi
import com.bradavo.peopleui.peopleuimodel.PeopleListUiModel
import com.bradavo.peopleui.peopleviewmodel.PeopleViewModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.ProfileListWithAvatar
import kotlinx.coroutines.launch

/**
 * Every dialog and popup is driven by a MutableState field read inside PeoplePage, so writes from
 * the collector coroutines recompose the screen. All collectors share the same two dialog flags,
 * and the most recent emission from any flow decides what is shown.
 */
class PeopleActivity : BaseActivity() {
    /**
     * Assigned in onCreate and first read in onStart; the Android lifecycle runs onCreate first,
     * so the lateinit is set before use.
     */
    private lateinit var runtimeState: IRuntimeState
    /**
     * The viewModels delegate scopes the view model to this activity, so it outlives configuration
     * changes and the flows collected below keep their state.
     */
    private val peopleViewModel by viewModels<PeopleViewModel>()
    /**
     * Holds the dashboard, people list and profile list responses together. Collectors replace it
     * with copy() rather than changing it in place, so Compose sees a new value and recomposes.
     */
    internal var peopleListUiModel: MutableState<PeopleListUiModel> =
        mutableStateOf(
            PeopleListUiModel()
        )
    /**
     * Set by any collector on Error, or on a business rule such as no connected device. Cleared by
     * either dialog button, or by an emission that is not Success, Error or Loading.
     */
    internal var showErrorDialog: MutableState<Boolean> =
        mutableStateOf(false)

    /**
     * Shared spinner flag. Loading sets it and the outcome clears it, so overlapping requests can
     * hide it early.
     */
    internal var showProgressDialog: MutableState<Boolean> =
        mutableStateOf(false)

    /**
     * Opens InternetAccessResumeUi for a profile that is already blocked.
     */
    private var showResumeTimePopup: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Opens PeopleResumeInternetUi for a profile under a scheduled block. This is reached only on
     * the parental control path.
     */
    private var showScheduledTimePopup: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Profile id from the last resume click. Collectors and dialog lambdas read it later, so it
     * must be set before any load call that depends on it.
     */
    internal var selectedIdForResume: MutableState<String> =
        mutableStateOf("")

    private var personaType: MutableState<String> =
        mutableStateOf("")

    /**
     * Message shown by GenericDialog. In the persona list path an empty value means no dialog
     * should appear.
     */
    internal var errorDescription: MutableState<String> = mutableStateOf("")

    /**
     * Time added to a scheduled block, passed as extendedMin. It starts at 30 and is overwritten
     * by onTimeChanged from the popup.
     */
    private var addedTimeForSchedule: MutableState<Int> = mutableStateOf(30)
    /**
     * One-shot action for the error dialog's OK button. Collectors set it to a block call when
     * confirmation is needed, and both buttons reset it to a no-op after use.
     */
    internal var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    /**
     * Holds the Cancel label only while a block confirmation is pending. Both dialog buttons clear
     * it back to an empty string.
     */
    internal var dialogNegativeButton: MutableState<String> =
        mutableStateOf("")
    /**
     * Re-read from runtime state on every onStart and passed to PeopleUi.
     */
    var CIEPcustomName: String = ""

    /**
     * Runs each time the activity becomes visible, so the list reloads when returning from the add
     * or detail screens.
     */
    override fun onStart() {
        // The is-check covers both a missing entry and one of another type; either case falls back
        // to an empty DashboardResponseModel.
        peopleListUiModel.value =
            peopleListUiModel.value.copy(dashboardResponse = if (runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel) runtimeState.getAnyState(
                "DASHBOARD"
            ) as DashboardResponseModel else DashboardResponseModel())
        CIEPcustomName = runtimeState.getStringState("CIEP_CUSTOM_NAME")
        // Offline, nothing is loaded; only the no_internet dialog is shown.
        if (isInternetAvailable()) {
            if (peopleListUiModel.value.isParentalControl) {
                peopleViewModel.loadPeopleList()
            } else {
                peopleViewModel.loadPersonaList()
            }
        } else {
            showErrorDialog.value = true
            errorDescription.value =
                getString(com.bradavo.baseui.R.string.no_internet)
        }

        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onStart, which reads runtimeState.
        runtimeState = (this.application as IBradavoApplication).runtimeState
        // Gives a light white status bar and a dark black navigation bar. The colours are read
        // from resources at creation time.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white),
            ),
           navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black),
            ),
        )
        // Forces dark status bar icons so they stay visible on the white bar.
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.isAppearanceLightStatusBars = true

        }
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI automation tools can
                        // find the nodes.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background
            ) { PeoplePage() }
        }
        //region- collecting flows for api response----------------------------------------------------------------------

        lifecycleScope.launch {
            // Collection is tied to lifecycleScope, so it stops when the activity is destroyed.
            // Success stores the list and hides the spinner. Error hides the spinner and shows the
            // errorHandling text. Loading shows the spinner. Any other state hides both dialogs,
            // including an error dialog already open. The remaining collectors follow the same
            // four-way pattern.
            peopleViewModel.peopleList.collect { it ->

                if (it is BaseResponse.Success) {

                    peopleListUiModel.value = peopleListUiModel.value.copy(peopleListModel = it.data)

                    showProgressDialog.value = false
                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            // Persona path of a resume click on a profile that is not blocked. Example: data null
            // makes stations null, so `null == true` is false; the else branch then passes
            // listOf(), the device check returns false, and the block runs without any prompt.
            peopleViewModel.personaSummary.collect {
                if (it is BaseResponse.Success) {
                    if (it.data?.stations?.isEmpty() == true) {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            getString(com.bradavo.peopleui.R.string.no_device_connected)
                    } else {
                        // If this phone's Wi-Fi address matches one of the profile's stations,
                        // blocking would cut off this device. The user is asked first, with OK
                        // running the block and Cancel doing nothing.
                        if (
                            checkAdministrativeDeviceParentalControl(
                                it.data?.stations ?: listOf()
                            )) {
                            showProgressDialog.value = false
                            showErrorDialog.value = true
                            errorDescription.value =
                                getString(com.bradavo.peopleui.R.string.single_block)
                            dialogNegativeButton.value = getString(R.string.cancel)
                            // The lambda reads selectedIdForResume when OK is pressed, not when it
                            // is assigned.
                            errorDialogPositiveClick = {
                                peopleViewModel.loadProfileBlockPersona(selectedIdForResume.value)
                            }
                        } else {
                            // No match, so the block runs at once. The spinner stays up until the
                            // block response arrives.
                            peopleViewModel.loadProfileBlockPersona(selectedIdForResume.value)
                        }
                    }
                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }

            }
        }
        lifecycleScope.launch {
            // Parental control block or unblock result. Success reloads the people list so blocked
            // states refresh.
            peopleViewModel.profileBlock.collect {
                if (it is BaseResponse.Success) {
                    showProgressDialog.value = false
                    peopleViewModel.loadPeopleList()

                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            // Persona block result. Success reloads the persona list rather than the people list.
            peopleViewModel.profileBlockPersona.collect {
                if (it is BaseResponse.Success) {
                    showProgressDialog.value = false
                    peopleViewModel.loadPersonaList()

                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            // Persona unblock, started from the resume popup. Success also reloads the persona
            // list.
            peopleViewModel.profileUnBlockPersona.collect {
                if (it is BaseResponse.Success) {
                    showProgressDialog.value = false
                    peopleViewModel.loadPersonaList()

                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            // Scheduled block extension result. Success reloads the people list.
            peopleViewModel.bedTimeExtend.collect {
                if (it is BaseResponse.Success) {
                    showProgressDialog.value = false
                    peopleViewModel.loadPeopleList()

                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            // Parental control counterpart of the personaSummary collector, using
            // checkAdministrativeDevice. It passes true to loadProfileBlock here, while the resume
            // popup passes false for the opposite direction of the same call.
            peopleViewModel.peopleDetail.collect {
                if (it is BaseResponse.Success) {
                    if (it.data?.stations?.isEmpty() == true) {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value =
                            getString(
                                com.bradavo.peopleui.R.string.no_device_connected)
                    } else {
                        if (checkAdministrativeDevice(it.data?.stations?: listOf())) {
                            showProgressDialog.value = false
                            showErrorDialog.value = true
                            dialogNegativeButton.value = getString(R.string.cancel)
                            errorDescription.value =
                                getString(com.bradavo.peopleui.R.string.single_block)
                            errorDialogPositiveClick = {
                                peopleViewModel.loadProfileBlock(
                                    true,
                                    selectedIdForResume.value
                                )
                            }
                        } else {
                            peopleViewModel.loadProfileBlock(
                                true,
                                selectedIdForResume.value
                            )
                        }
                    }
                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        lifecycleScope.launch {
            // Unlike the other collectors, Error goes through personaListErrorHandling.
            peopleViewModel.personaList.collect {
                if (it is BaseResponse.Success) {
                    peopleListUiModel.value = peopleListUiModel.value.copy(profileListResponse = it.data)

                    showProgressDialog.value = false
                } else if (it is BaseResponse.Error) {
                    showProgressDialog.value = false
                    errorDescription.value =
                        personaListErrorHandling(
                            it.errorType,
                            it.errorDesc
                        )
                    // An empty message marks a "no persona" error. The list is reset to a fresh
                    // model's default instead of showing a dialog. Example: errorDesc "Persona Not
                    // Found" yields "", so no dialog appears and the list is emptied.
                    if (errorDescription.value.isNotEmpty()) {
                        showErrorDialog.value = true
                    } else {
                        peopleListUiModel.value = peopleListUiModel.value.copy(
                            profileListResponse = PeopleListUiModel().profileListResponse
                        )
                    }
                } else if (it is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
        //endregion---------------------------------------------------------------------
    }

    // for parental control
    internal fun checkAdministrativeDevice(stations: List<StationXX>): Boolean {
        // Reads the Wi-Fi address as an int and formats it as a dotted IPv4 string; with no Wi-Fi
        // connection the value 0 becomes 0.0.0.0. It returns true on the first station whose
        // ipAddr matches, ignoring case. Any exception, such as a failed cast, is printed and
        // yields false, so a failure skips the confirmation.
        try {
            val ipAddress: String
            val wm = applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager
            ipAddress = Formatter.formatIpAddress(
                wm.connectionInfo.ipAddress
            )
            stations.forEach {
                if (it.ipAddr.equals(ipAddress, true)) {
                    return true
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Same check as checkAdministrativeDevice but over the persona path's StationXXXXX list. It
     * has the same false result on any exception.
     */
    internal fun checkAdministrativeDeviceParentalControl(stations: List<StationXXXXX>): Boolean {
        try {
            val ipAddress: String
            val wm = applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager
            ipAddress = Formatter.formatIpAddress(
                wm.connectionInfo.ipAddress
            )
            stations.forEach {
                if (it.ipAddr.equals(ipAddress, true)) {
                    return true
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // region--- people list page----------------------------------------------------------------------------------------------------------
    @Composable
    fun PeoplePage() {
        // parseColor throws IllegalArgumentException for a string it cannot parse, so
        // getPrimaryColor must return a form it accepts, such as #RRGGBB. The same holds for every
        // dialog below.
        PeopleUi(
            primaryColor = Color(
                android.graphics.Color.parseColor(
                    getPrimaryColor()
                )
            ),
            isBradavoDevice = isBradavoDevice().value,
            isPeopleVisible = true,
             peopleCount = peopleListUiModel.value.getProfilesOrPersonas().size,
            onAddClick = { startActivity(Intent("com.bradavo.peopleui.ADD_PEOPLE_ACTIVITY").setPackage(packageName)) },
            peopleListUiModel = peopleListUiModel.value,
            onPersonClick = { viewPeople(it) },
            peopleList = peopleListUiModel.value.setProfiles(),
            onFooterClick = {
                navigateToScreen(
                    it
                )
            },
            onResumeClick = {
                if (peopleListUiModel.value.isParentalControl) {
                    // Parental control path with three outcomes. Blocked opens the resume popup,
                    // scheduled blocked opens the extend popup, and anything else fetches detail
                    // data that leads to a block.
                    selectedIdForResume.value = it.profileId
                    if (it.isBlocked) {
                        showResumeTimePopup.value = true
                    } else if (it.isScheduledBlocked) {
                        showScheduledTimePopup.value = true
                    } else {
                        peopleViewModel.loadPeopleDetailUi(selectedIdForResume.value)
                    }
                } else {
                    // Persona path with no scheduled case. Blocked opens the resume popup, and
                    // otherwise the summary fetch leads to a block.
                    selectedIdForResume.value = it.profileId
                    if (it.isBlocked) {
                        showResumeTimePopup.value = true
                    } else {
                        peopleViewModel.loadPeoplePersonaSummary(selectedIdForResume.value)
                    }
                }
            },
            CIEPcustomName = CIEPcustomName,
            isCIEPenabled = peopleListUiModel.value.isParentalControl
        )
        // The title falls back to the app_name resource when getAppName returns an empty string.
        if (showErrorDialog.value) {
            val getGreetingMessage = getAppName()
            // Each button runs its stored action before resetting both actions to no-ops.
            // Resetting first would turn the pending block into a no-op. Clearing
            // dialogNegativeButton keeps the Cancel label from leaking into a later plain error.
            GenericDialog(
                title =  getGreetingMessage.ifEmpty {stringResource(id = com.bradavo.peopleui.R.string.app_name)},
                message = errorDescription.value,
                positiveButtonText = stringResource(id = R.string.ok),
                negativeButtonText = dialogNegativeButton.value,
                primaryColor = Color(
                    android.graphics.Color.parseColor(
                        getPrimaryColor()
                    )
                ),
                onPositiveClick = {
                    errorDialogPositiveClick()
                    errorDialogNegativeClick = {}
                    errorDialogPositiveClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                },
                onNegativeClick = {
                    errorDialogNegativeClick()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value = false
                    dialogNegativeButton.value = ""
                }
            )
        }
        if (showProgressDialog.value) {
            ProgressDialog(
                primaryColor = Color(
                    android.graphics.Color.parseColor(
                        getPrimaryColor()
                    )
                ),
            )
        }
        // Submit closes the popup and extends the selected profile's block by
        // addedTimeForSchedule. That is 30 unless the user changed it.
        if (showScheduledTimePopup.value) {
            PeopleResumeInternetUi(
                primaryColor = Color(
                    android.graphics.Color.parseColor(
                        getPrimaryColor()
                    )
                ),
                onDismiss = {
                    showScheduledTimePopup.value = false
                },
                onTimeChanged = {
                    addedTimeForSchedule.value = it
                },
                submitOnClick = {
                    showScheduledTimePopup.value = false
                    peopleViewModel.loadBedTimeExtend(
                        selectedId = selectedIdForResume.value,
                        extendedMin = addedTimeForSchedule.value
                    )
                }
            )
        }
        // Submit closes the popup and unblocks the selected profile. Parental control uses
        // loadProfileBlock with false, and the persona path uses loadProfileUnBlockPersona.
        if (showResumeTimePopup.value) {
            InternetAccessResumeUi(
                primaryColor = Color(
                    android.graphics.Color.parseColor(
                        getPrimaryColor()
                    )
                ),
                onDismiss = {
                    showResumeTimePopup.value = false
                },
                submitOnClick = {
                    showResumeTimePopup.value = false
                    if (peopleListUiModel.value.isParentalControl) {
                        peopleViewModel.loadProfileBlock(
                            false,
                            selectedIdForResume.value
                        )
                    } else {
                        peopleViewModel.loadProfileUnBlockPersona(selectedIdForResume.value)
                    }
                }
            )
        }
    }
    // endregion - people list page --------------------------------------------------------------------------------------------------------

    // redirect to people detail page after click item
    private fun viewPeople(index: Int) {
        // Recomputes the list at click time and bounds-checks the index against it. Example: with
        // 3 entries, index 3 only logs a debug message and opens nothing.
        val setProfiles = peopleListUiModel.value.setProfiles()
        if (index >= 0 && index < setProfiles.size) {
            goToPeopleDetailViewPage(setProfiles[index], index)
        }else{
            (application as IBradavoApplication).logger.logD("things", "profiles")
        }
    }


    //forms navigation
    private fun navigateToScreen(item: BottomMenuItems) {
        // Each target is an implicit intent action limited to this app by setPackage, so only this
        // app's own activities can resolve it. Any item not listed does nothing.
        when (item) {
            BottomMenuItems.HOME -> {
                startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
            }
            BottomMenuItems.NETWORK-> {
                startActivity(Intent("com.bradavo.networksui.MY_NETWORKS_PAGE").setPackage(packageName))
            }
            BottomMenuItems.PLACES -> {
                startActivity(Intent("com.bradavo.placesui.PLACE_LIST_ACTIVITY").setPackage(packageName))
            }
            BottomMenuItems.THINGS -> {
                startActivity(Intent("com.bradavo.thingsui.THINGS_PAGE").setPackage(packageName))
            }
            BottomMenuItems.SETTINGS -> {
                startActivity(Intent("com.bradavo.settingsui.SETTING_PAGE").setPackage(packageName))
            }

            else -> {}
        }
    }

    private fun goToPeopleDetailViewPage(profile: ProfileListWithAvatar?, index: Int) {
        // setPackage keeps the detail action from resolving to another app.
        val intent: Intent = Intent("com.bradavo.peopleui.PEOPLE_DETAIL_ACTIVITY")
        intent.setPackage(packageName)
        // Profile extras are only attached for a Bradavo device. Otherwise the detail screen opens
        // with no extras, and the IS_BLOCKED and IS_SCHEDULED_BLOCKED extras may be null.
        if(isBradavoDevice().value) {
            intent.putExtra("NAME", profile?.name)
            intent.putExtra("PROFILE_ID", profile?.profileId)
            intent.putExtra("INDEX", index)
            intent.putExtra("IS_BLOCKED", profile?.isBlocked)
            intent.putExtra("IS_SCHEDULED_BLOCKED", profile?.isScheduledBlocked)
        }
        // Starts the detail screen whether or not extras were attached.
        startActivity(intent)
    }


    /**
     * Matches are whole-string and ignore case, so a description with extra text falls through to
     * errorHandling. The router message maps to m_no_response_server. Both "no persona" messages
     * map to "", which the personaList collector treats as an empty list rather than an error.
     */
    internal fun personaListErrorHandling(errorType: Int, errorDesc: String): String {
        return when {
            errorDesc.equals("not communicating with router", true) -> {
                getString(com.bradavo.peopleui.R.string.m_no_response_server)
            }
            errorDesc.equals(
                "no persona found for user",
                true
            ) || errorDesc.equals(
                "persona not found",
                true
            )-> {
               ""
            }
            else -> errorHandling(errorType, errorDesc)
        }
    }

}
