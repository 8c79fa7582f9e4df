/*
 * Shows one secondary admin's details in Compose and lets the user resend that admin's invitation.
 * The activity owns four Compose MutableState fields that the page reads. Two coroutines started
 * in onCreate collect the view model's list-load and resend-invite result flows and write those
 * fields, so the page redraws as responses arrive. Each onStart rebuilds the UI model with a
 * date/time format and then starts the load through initialAPI. A successful resend leaves the
 * screen through the back dispatcher.
 */
package com.bradavo.settingsui.activities

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.bradavo.settingsui.R
import com.bradavo.settingsui.settings.SecondaryAdminDetailsUi
import com.bradavo.settingsui.uimodels.SecondaryAccountUiModel
import com.bradavo.settingsui.viewmodels.SecondaryAdminDetailsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

/**
 * Shows the details of a secondary admin and allows resending the invitation.
 */
class SecondaryAdminDetailsActivity : BaseActivity() {

    /**
     * Filled in onCreate by casting the application to IBradavoApplication, so the application
     * class must implement that interface or the cast throws.
     */
    private lateinit var runtimeState: IRuntimeState
    /**
     * The viewModels() delegate creates the view model lazily on first access and scopes it to
     * this activity, so it outlives configuration changes.
     */
    internal val secondaryAdminDetailsViewModel: SecondaryAdminDetailsViewModel by viewModels()

    /**
     * The page shows no details while this model's secondaryAdminList is null, which is the case
     * until a Success response copies a list in.
     */
    private lateinit var myAccountSettingUiModel: MutableState<SecondaryAccountUiModel>
    private lateinit var showErrorDialog:MutableState<Boolean>
    private lateinit var showProgressDialog:MutableState<Boolean>
    private lateinit var errorDescription: MutableState<String>

    /**
     * Runs at construction, before onCreate, so the collectors and the composable never read an
     * uninitialized lateinit field; the starting model has a null date format.
     */
    init {
        myAccountSettingUiModel = mutableStateOf(
            SecondaryAccountUiModel(
                dateAndTimeFormat = null,
                isBradavoDevice = isBradavoDevice().value
            )
        )

        showErrorDialog = mutableStateOf(false)
        showProgressDialog = mutableStateOf(false)
        errorDescription = mutableStateOf("")

    }

    override fun onStart() {
        // A new state holder replaces the old one on every start, so a list from an earlier load
        // is not carried over; the new model gets its date/time format from this activity.
        myAccountSettingUiModel = mutableStateOf(
            SecondaryAccountUiModel(
                dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build(),
                isBradavoDevice = isBradavoDevice().value
            )
        )
        // Loading starts again on every start, including each return to the foreground, not only
        // on first creation.
        initialAPI()
        super.onStart()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dark = SystemBarStyle.dark(
            this.resources.getColor(R.color.black)
        )
        val light = SystemBarStyle.light(
            this.resources.getColor(R.color.white),
            this.resources.getColor(R.color.white)
        )

        // The status bar gets a light style with a white scrim, and the navigation bar gets a dark
        // style with a black scrim.
        enableEdgeToEdge(
            statusBarStyle = light, navigationBarStyle = dark
        )
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            true //This make status icon color dark instead of default white

        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics {
                        // Exposes Compose test tags as view resource ids, so UI automation tools
                        // can find the page's nodes.
                        testTagsAsResourceId = true

                    },
                color = MaterialTheme.colorScheme.background
            ) {
                SecondaryAdminDetailsPage()
            }

        }

        /**
         * Initial Bradavo State
         * */
        runtimeState = (this.application as IBradavoApplication).getRuntimeState()
        // Passes the device type to the view model before any result is collected.
        secondaryAdminDetailsViewModel.setBradavoDevice(isBradavoDevice().value)

        // Collection is tied to lifecycleScope and ends when the activity is destroyed; it keeps
        // collecting while the activity is stopped.
        lifecycleScope.launch {
            secondaryAdminDetailsViewModel.myAccountSettingResult.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Only secondaryAdminList is replaced; alertTime and isBradavo from the
                        // current model are kept by copy.
                        myAccountSettingUiModel.value = myAccountSettingUiModel.value.copy(secondaryAdminList = response.data)

                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        // The message is set here and showErrorDialog is turned on.
                        errorDescription.value =  errorHandling(response.errorType, response.errorDesc)
                        showErrorDialog.value = true
                    }

                    else -> {
                        // Any response that is not Success, Loading or Error hides both dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value = false

                    }

                }
            }
        }

        lifecycleScope.launch {
            secondaryAdminDetailsViewModel.resendInviteResult.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // The progress dialog stays on while the back press closes the screen, so
                        // there is no visible gap before it leaves.
                        showProgressDialog.value = true
                        this@SecondaryAdminDetailsActivity.onBackPressedDispatcher.onBackPressed()
                    }
                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }
                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        errorDescription.value =  errorHandling(response.errorType, response.errorDesc)
                        showErrorDialog.value = true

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
     * Starts the list request only when a connection is reported; otherwise it shows an error.
     */
    fun initialAPI(){
        if (isInternetAvailable()){
            secondaryAdminDetailsViewModel.myAccountSettingList()
        }else{
                // Offline, nothing is requested, so the details stay hidden until a later onStart
                // finds a connection and loads successfully.
                showErrorDialog.value =  true
                errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }

    }



    /**
     * Recomposes whenever a state it reads changes, so the collectors update it just by writing
     * the MutableState fields.
     */
    @androidx.compose.runtime.Composable
    fun SecondaryAdminDetailsPage(){
        // The activity's showErrorDialog and showProgressDialog are remembered as they are, so
        // values set in onStart before the page has composed are kept.
        showErrorDialog = remember { showErrorDialog }
        showProgressDialog = remember { showProgressDialog }

        // The details are not drawn until a Success response has filled secondaryAdminList.
        myAccountSettingUiModel.value.secondaryAdminList?.let {secondaryAdminList ->
            SecondaryAdminDetailsUi(
                primaryColor = Color(getPrimaryColor().toColorInt()),
                isBradavoDevice = isBradavoDevice().value,
                secondaryAdminUiModel = secondaryAdminList,
                createdTime =  myAccountSettingUiModel.value.getAlertTime(),
                onInviteClick = {
                    secondaryAdminList.users?.firstOrNull()?.email?.let {
                        // Only the first user's email is sent. If users is null or empty, or that
                        // email is null, the click does nothing.
                        secondaryAdminDetailsViewModel.reSendInvite(it)
                    }

                },
                onBackClick = { this@SecondaryAdminDetailsActivity.onBackPressedDispatcher.onBackPressed()}
            )

        }

        // The progress dialog is drawn whether or not the list is present.
        if (showProgressDialog.value) {
            // Uses the same primary colour as the details page, parsed from getPrimaryColor() with
            // toColorInt.
            ProgressDialog(
                Color(
                    getPrimaryColor().toColorInt()
                )
            )
        }

        // The title falls back to R.string.app_name when getAppName() returns an empty string.
        // Pressing OK only hides the dialog and does not retry the request.
        if (showErrorDialog.value) {
            GenericDialog(
                title = getAppName().ifEmpty { stringResource(R.string.app_name) },
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(getPrimaryColor().toColorInt()),
                onPositiveClick = { showErrorDialog.value = false }
            )
        }



    }



}
