/*
 * Runs a Compose screen for creating or editing a scheduled priority profile, which has a name,
 * start and end times, weekdays and an ordered list of categories. onCreate sets up the window and
 * content, builds the seven day chips, reads the profile id extra and starts collectors on five
 * view-model flows. The collectors write into shared Compose state: the dialog flags, the error
 * text, the UI model, the form state and the day list. onStart builds the date format and starts
 * either the edit-mode load or the create-mode load. The composable reads all of this and sends
 * user actions back to the view model.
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
import androidx.compose.runtime.mutableStateListOf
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
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.ScheduledPriorityUi
import com.bradavo.networkui.uimodels.ScheduledPriorityUiModel
import com.bradavo.networkui.viewmodels.ScheduledPriorityViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

class ScheduledPriorityActivity : BaseActivity() {
    private val scheduledPriorityViewModel: ScheduledPriorityViewModel by viewModels()
    private var runtimeState: IRuntimeState? = null
    /**
     * Lateinit and assigned only in onStart. The save callback, the time-format arguments and
     * formatTimeFromApiFormat all read it, so using any of them before onStart has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dateAndTimeFormat: DateAndTimeFormat

    /**
     * This initial state is only used until onCreate runs. onCreate replaces it with a fresh state
     * built from isBradavoDevice(), so anything read from this field before creation reflects that
     * earlier call.
     */
    var scheduledPriorityUiModel = mutableStateOf(ScheduledPriorityUiModel(isBradavoDevice = isBradavoDevice().value))

    /**
     * One weekday chip, with an id from "0" for Sunday to "6" for Saturday. Because it is a data
     * class, equality covers all three fields, which is what the indexOf lookup in onDayClicked
     * relies on.
     */
    data class ScheduleDays(
        val days: String = "",
        val id: String = "",
        var isClicked: Boolean = false
    )

    /**
     * The error dialog also shows success messages, so this flag means "show the message dialog"
     * and not only "show an error".
     */
    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    var errorDescription = mutableStateOf("")
    /**
     * No-op by default. The submit and delete success collectors replace it with a back press, and
     * the dialog resets it to a no-op after any button click, so later messages don't close the
     * screen.
     */
    var errorDialogPositiveClick = { }
    private var errorDialogNegativeClick = { }

    /**
     * A single blank placeholder. onCreate replaces it with the seven real days.
     */
    var listOfDays = mutableStateListOf(
        ScheduleDays()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scheduledPriorityUiModel = mutableStateOf(ScheduledPriorityUiModel(isBradavoDevice = isBradavoDevice().value))
        runtimeState = (application as IBradavoApplication).runtimeState

        // Gives a white status bar with the light style and a black navigation bar with the dark
        // style.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white), resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )

        // Forces dark status-bar icons so they stay visible on the white background.
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.isAppearanceLightStatusBars = true
        }

        setContent {
            Surface(
                modifier =Modifier.Companion
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as resource ids so UI automation tools can
                        // find the elements.
                        testTagsAsResourceId = true
                    },
                color = MaterialTheme.colorScheme.background,
            ) {
                ScheduledPriorityPage()
            }
        }

        listOfDays = mutableStateListOf(
            ScheduleDays(getString(R.string.sun_short),"0"),
            ScheduleDays(getString(R.string.mon_short),"1"),
            ScheduleDays(getString(R.string.tue_short),"2"),
            ScheduleDays(getString(R.string.wed_short),"3"),
            ScheduleDays(getString(R.string.thu_short),"4"),
            ScheduleDays(getString(R.string.fri_short),"5"),
            ScheduleDays(getString(R.string.sat_short),"6")
        )

        // An empty id means create mode and a non-empty id means edit mode. The same check chooses
        // the load in onStart, the success text, whether Delete is shown and the argument to
        // getCategoryList.
        scheduledPriorityViewModel.profileId = intent.getStringExtra("PROFILE_ID") ?: ""

        lifecycleScope.launch {
            // Unlike the other collectors, an Error here shows errorDesc as it arrives, without
            // passing it through errorHandling.
            scheduledPriorityViewModel.validationErrors.collect { msg ->

                if (msg is BaseResponse.Success) {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                } else if (msg is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = msg.errorDesc

                } else if (msg is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    // Any other response hides only the error dialog and leaves the progress flag
                    // as it was.
                    showErrorDialog.value = false
                }
            }
        }


        lifecycleScope.launch {
            // Handles the category list for create mode.
            scheduledPriorityViewModel.getCategoryResultData.collect { msg ->

                if (msg is BaseResponse.Success) {
                    showProgressDialog.value = false

                    // copy keeps every other field of the UI model and swaps in only the category
                    // response.
                    scheduledPriorityUiModel.value = scheduledPriorityUiModel
                        .value
                        .copy(categoryListResponse = msg.data)
                    // Rebuilt from the updated model so the view model's list matches the new
                    // response. The argument is true only in edit mode.
                    scheduledPriorityViewModel.categoryList = scheduledPriorityUiModel
                            .value
                            .getCategoryList(
                                scheduledPriorityViewModel.profileId.isNotEmpty()
                            )
                } else if (msg is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(
                            msg.errorType,
                            msg.errorDesc
                        )

                } else if (msg is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }


        lifecycleScope.launch {
            // Handles the save result. A success reuses the message dialog to confirm the save.
            scheduledPriorityViewModel.submitDefaultPriorityCategoryResultData.collect { msg ->

                if (msg is BaseResponse.Success) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true

                    // With a profile id of "abc", this shows the "updated" text; with "", it shows
                    // the "created" text.
                    errorDescription.value = if (scheduledPriorityViewModel.profileId.isNotEmpty())
                        getString(R.string.profile_updated_success)
                    else
                        getString(R.string.profile_created_success1)

                    // Runs once when OK is tapped, so the screen closes only after the user
                    // acknowledges the message.
                    errorDialogPositiveClick = {
                        onBackPressedDispatcher.onBackPressed()
                    }

                } else if (msg is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    // Goes through scheduledPriorityErrorHandling, so codes 406 and 409 show the
                    // server's message.
                    errorDescription.value = scheduledPriorityErrorHandling(
                        msg.errorType,
                        msg.errorDesc
                    )

                } else if (msg is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            // Handles the edit-mode load of an existing profile. On success it fills the UI model,
            // the category list, the form and the day chips.
            scheduledPriorityViewModel.getScheduledPriorityResultData.collect { msg ->

                if (msg is BaseResponse.Success) {
                    showProgressDialog.value = false
                    scheduledPriorityUiModel.value = scheduledPriorityUiModel
                        .value
                        .copy(scheduledPrioritiesListResponse = msg.data)
                    scheduledPriorityViewModel.categoryList = scheduledPriorityUiModel
                            .value
                            .getCategoryList(
                                scheduledPriorityViewModel.profileId.isNotEmpty()
                            )
                    // A null name becomes "". A missing or unparsable time becomes "" through
                    // formatTimeFromApiFormat.
                    scheduledPriorityViewModel.formState = scheduledPriorityViewModel.formState.copy(
                        name = msg.data?.name ?: "",
                        startTime = formatTimeFromApiFormat(msg.data?.startTime ?: ""),
                        endTime = formatTimeFromApiFormat(msg.data?.endTime ?: "")
                    )

                    // A null day value leaves all seven chips unselected, because every contains
                    // check falls back to false.
                    val clickedDays = msg.data?.day

                    // Builds a new list in place of the old one. Each chip is selected when the
                    // loaded day value contains that chip's id.
                    listOfDays = mutableStateListOf(
                        ScheduleDays(getString(R.string.sun_short),"0", clickedDays?.contains("0") ?: false),
                        ScheduleDays(getString(R.string.mon_short),"1", clickedDays?.contains("1") ?: false),
                        ScheduleDays(getString(R.string.tue_short),"2", clickedDays?.contains("2") ?: false),
                        ScheduleDays(getString(R.string.wed_short),"3", clickedDays?.contains("3") ?: false),
                        ScheduleDays(getString(R.string.thu_short),"4", clickedDays?.contains("4") ?: false),
                        ScheduleDays(getString(R.string.fri_short),"5", clickedDays?.contains("5") ?: false),
                        ScheduleDays(getString(R.string.sat_short),"6", clickedDays?.contains("6") ?: false)
                    )
                } else if (msg is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(
                            msg.errorType,
                            msg.errorDesc
                        )

                } else if (msg is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }


        lifecycleScope.launch {
            // Handles the delete result. A success shows the deleted message and closes the screen
            // when OK is tapped.
            scheduledPriorityViewModel.deleteScheduledPriorityResultData.collect { msg ->

                if (msg is BaseResponse.Success) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =  getString(R.string.profile_deleted_succe)
                    errorDialogPositiveClick = {
                        onBackPressedDispatcher.onBackPressed()
                    }

                } else if (msg is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value =
                        errorHandling(
                            msg.errorType,
                            msg.errorDesc
                        )

                } else if (msg is BaseResponse.Loading) {
                    showProgressDialog.value = true
                } else {
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
    }

    override fun onStart() {

        // Rebuilt on every onStart, before the loads below, whose edit-mode result is formatted
        // with it.
        dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build()

        // When offline, neither load starts and only the no-internet message is shown.
        if (isInternetAvailable()) {
            // In edit mode this loads the saved profile; in create mode it loads the category
            // list.
            if (scheduledPriorityViewModel.profileId.isNotEmpty()) {
                scheduledPriorityViewModel.getScheduledPriorityByProfileIdCategory()
            } else {
                scheduledPriorityViewModel.getScheduledPriorityCategory()
            }

        } else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }

        // super.onStart runs after the format is built and the load has started.
        super.onStart()
    }

    @Composable
    fun ScheduledPriorityPage() {

        // On first composition this remembers the field's current state. Later
        // recompositions get the same instance back, so the collectors and the dialog keep writing
        // to and reading one shared state.
        showErrorDialog = remember { showErrorDialog }

        val primaryColor = Color(parseColor(getPrimaryColor()))

        // Every callback forwards to the view model, and the name has emoji filtered out before
        // nameUpdated. The save callback hands over the current day list and this activity.
        // onDayClicked swaps the tapped chip for a copy with isClicked flipped. Because each id is
        // unique, indexOf finds exactly that chip, and the list mutation triggers recomposition.
        ScheduledPriorityUi(
            primaryColor,
            onCancelClick = {
                onBackPressedDispatcher.onBackPressed()
            },
            onSaveClick = {scheduledPriorityViewModel.submit(dateAndTimeFormat,
                listOfDays,
                this@ScheduledPriorityActivity
            ) },
            onDeleteClick ={ scheduledPriorityViewModel.deleteScheduledPriorityByProfileId() },
            mainState = scheduledPriorityViewModel.formState,
            categoryList = scheduledPriorityViewModel.categoryList,
            listOfDays = listOfDays,
            swapCategories = {from,to -> scheduledPriorityViewModel.swapCategories( from, to)},
            onTextChanged = {scheduledPriorityViewModel.nameUpdated(filterTextToExcludeEmojiName(it))},
            startTimeSelected = scheduledPriorityViewModel::startTimeUpdated,
            startTime = scheduledPriorityViewModel.formState.startTime,
            endTimeSelected = scheduledPriorityViewModel::endTimeUpdated,
            endTime = scheduledPriorityViewModel.formState.endTime,
            apiTimeFormat = dateAndTimeFormat.defaultApiTimeFormatTimeLimits,
            displayTimeFormat = dateAndTimeFormat.timeFormat,
            is24HourFormat = dateAndTimeFormat.is24HourFormat,
            isShowDelete = scheduledPriorityViewModel.profileId.isNotEmpty(),
            onDayClicked ={ item ->  listOfDays[listOfDays.indexOf(item)] = item.copy(isClicked = !item.isClicked) }
        )

        // The dialog has no negative label. Either button runs its stored action, resets both
        // actions to no-ops and then hides the dialog.
        if (showErrorDialog.value) {

            // When getAppName returns "", the header falls back to the app_name resource.
            val dialogHeader = if (getAppName().isEmpty()) {
                stringResource(R.string.app_name)
            } else {
                getAppName()
            }

            val primaryColor = Color(parseColor(getPrimaryColor()))
            GenericDialog(
                dialogHeader,
                errorDescription.value,
                stringResource(R.string.ok),
                null,
                primaryColor,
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
                },
            )
        }

        // The spinner shows when the flag is set. When the flag is clear, it still shows if any
        // entry in combinedApiLoadingState holds true, so a load the view model is tracking keeps
        // it visible.
        if (!showProgressDialog.value) {
            if (scheduledPriorityViewModel.combinedApiLoadingState.filter { it.value }
                    .isNotEmpty()) {
                ProgressDialog(Color(parseColor(getPrimaryColor())))
            }
        } else {
            ProgressDialog(Color(parseColor(getPrimaryColor())))
        }
    }

    /**
     * Parses with the API format and re-formats with the display format. The result is "" when the
     * input cannot be converted, whether parse returns null or throws.
     */
    fun formatTimeFromApiFormat(apiTime: String): String {
        val apiFormat = dateAndTimeFormat.defaultApiTimeFormatTimeLimits
        val inputTimeFormat = dateAndTimeFormat.timeFormat
        return try {
            val date = apiFormat.parse(apiTime)
            date?.let { inputTimeFormat.format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    // 406 and 409 show the server's own message; other codes use the generic handling
    fun scheduledPriorityErrorHandling(code:Int, errorMessage:String) : String {
        return when (code) {
            406 -> errorMessage
            409 -> errorMessage
            else -> errorHandling(code,errorMessage)
        }
    }
}
