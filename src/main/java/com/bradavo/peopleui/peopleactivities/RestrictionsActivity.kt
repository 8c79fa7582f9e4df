/*
 * Shows a person's restriction settings and relays their toggles to RestrictionViewModel. onCreate
 * copies the profile id and name from the launching intent into the view model, sets the Compose
 * page and starts five collectors on view-model flows. onStart puts the feature availability into
 * the UI model and starts a restriction load. Every result lands in the mutable state fields,
 * which PeopleRestrictionPage reads, so each write recomposes the page. A toggle result goes
 * through handleCommonResponse, and on success that reloads the full restriction list, so the
 * screen is refreshed from the server after each change.
 */
package com.bradavo.peopleui.peopleactivities

import android.content.Intent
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
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.network.BaseResponse
import com.bradavo.people.PeopleModel.CommonResponse
import com.bradavo.peopleui.R
import com.bradavo.peopleui.peoplecompose.RestrictionUi
import com.bradavo.peopleui.peopleviewmodel.RestrictionViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class RestrictionsActivity : BaseActivity() {
    /**
     * These are var only because PeopleRestrictionPage assigns the remembered value back to them;
     * since that value is the same object, the collectors and onStart keep writing to the state
     * the page reads.
     */
    private var showErrorDialog = mutableStateOf(false)
    private var showProgressDialog = mutableStateOf(false)
    private var errorDescription = mutableStateOf("")
    private var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}
    private val restrictionViewModel: RestrictionViewModel by viewModels()
    /**
     * Holds two independent parts, the restriction response and the features response; every
     * writer uses copy so it replaces only its own part and keeps the other.
     */
    private var restrictionUiModel = mutableStateOf(
        com.bradavo.peopleui.peopleuimodel.RestrictionUiModel()
    )
    /**
     * Set in onCreate and first read in onStart, which Android always calls after onCreate.
     */
    private lateinit var runtimeState : IRuntimeState
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cast that throws ClassCastException if the application object does not implement
        // IBradavoApplication.
        runtimeState = (application as IBradavoApplication).runtimeState
        // The status bar is light with white colors, and the navigation bar is dark with black
        // colors. The insets controller below also forces dark status bar icons so they stay
        // readable on the white bar.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black),
            ),
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            )
        )
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = true
        // A missing extra becomes an empty string; an empty profileId later selects the
        // default-restrictions event when the info tooltip is tapped.
        restrictionViewModel.profileId = intent.getStringExtra("PROFILE_ID") ?: ""
        restrictionViewModel.name = intent.getStringExtra("NAME") ?: ""
        setContent {
             Surface(
                 modifier = Modifier
                     .fillMaxSize()
                     .semantics { testTagsAsResourceId = true },
                 color = MaterialTheme.colorScheme.background
             ) {
                 PeopleRestrictionPage()
             }
        }
        // These collectors are tied to lifecycleScope, so they keep collecting while the activity
        // is stopped and end only when it is destroyed.
        lifecycleScope.launch {
            restrictionViewModel.peopleRestriction.collect { response ->
                when (response) {
                    is BaseResponse.Success -> {
                        // Only restrictionsModelResponse is replaced, so the featuresResponse set
                        // in onStart survives each reload.
                        restrictionUiModel.value = restrictionUiModel.value.copy(restrictionsModelResponse = response.data)
                        showProgressDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // The dialog shows whatever text errorHandling builds from the error type
                        // and description.
                        errorDescription.value = errorHandling(response.errorType,response.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response state closes both dialogs, including an error dialog
                        // that is still open.
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }
                }
            }
        }
        // The safe search, YouTube, iCloud and DNS flows all use one handler, so a successful
        // toggle of any of them triggers the same full reload.
        lifecycleScope.launch {
            restrictionViewModel.peopleRestrictionSafeSearch.collect { response ->
                handleCommonResponse(response)
            }
        }
        lifecycleScope.launch {
            restrictionViewModel.peopleRestrictionYoutube.collect { response ->
                handleCommonResponse(response)
            }
        }
        lifecycleScope.launch {
            restrictionViewModel.peopleRestrictionIcloud.collect { response ->
                handleCommonResponse(response)
            }
        }
        lifecycleScope.launch {
            restrictionViewModel.peopleRestrictionDns.collect { response ->
                handleCommonResponse(response)
            }
        }

    }
    override fun onStart() {
        // If the "FEATURES" state is missing or holds another type, the is-check fails and an
        // empty DashboardAvailabilityModel is used instead.
        restrictionUiModel.value = restrictionUiModel.value.copy(
           featuresResponse =  if (runtimeState.getAnyState("FEATURES") is DashboardAvailabilityModel) {
               runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
           } else {
               DashboardAvailabilityModel()
           }
        )
        // Because this runs in onStart, the list reloads each time the screen becomes visible, for
        // example after returning from the website screen. When offline, no request is made and
        // the no_internet message is shown.
        if (this.isInternetAvailable()){
            restrictionViewModel.loadPeopleRestrictionUi()
        }else {
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    // Shared handling for the safe search, YouTube, iCloud relay and DNS toggle results
    private fun handleCommonResponse(response: BaseResponse<CommonResponse>) {
        when (response) {
            is BaseResponse.Success -> {
                showProgressDialog.value = false
                // Success closes the progress dialog, then reloads the restrictions. That reload
                // reports through peopleRestriction, whose Loading state can open the dialog again
                // until its own Success arrives.
                restrictionViewModel.loadPeopleRestrictionUi()
            }

            is BaseResponse.Error -> {
                showProgressDialog.value = false
                showErrorDialog.value = true
                errorDescription.value = errorHandling(response.errorType,response.errorDesc)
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


    @Composable
    fun PeopleRestrictionPage(){
        // The remembered state is the field's own object, so any value set before setContent
        // composed is kept and the page starts with the dialogs already requested.
        showErrorDialog = remember {
            showErrorDialog
        }
        showProgressDialog = remember {
            showProgressDialog
        }
        // The first positional argument is the back action, handled by the normal back dispatcher.
        RestrictionUi({
            onBackPressedDispatcher.onBackPressed()
        }, restrictionUiModel = restrictionUiModel.value, onContentRestrictionClick = {
            startActivity(Intent("com.bradavo.peopleui.CONTENT_RESTRICTION_ACTIVITY").apply {
                // setPackage limits the implicit action intent to activities in this app's own
                // package.
                setPackage(this@RestrictionsActivity.packageName)
                putExtra("PROFILE_ID", restrictionViewModel.profileId)
                // Only the content restriction screen also receives the name; the application and
                // website screens get just the profile id.
                putExtra("NAME", restrictionViewModel.name)
            })
        }, onApplicationClick = {
            startActivity(Intent("com.bradavo.peopleui.APPLICATION_ACTIVITY").apply {
                setPackage(this@RestrictionsActivity.packageName)
                putExtra("PROFILE_ID", restrictionViewModel.profileId)
            })
        }, onWebsiteClick = {
            startActivity(Intent("com.bradavo.peopleui.WEBSITE_ACTIVITY").apply {
                setPackage(this@RestrictionsActivity.packageName)
                putExtra("PROFILE_ID", restrictionViewModel.profileId)
            })
        }, peopleName = restrictionViewModel.name, onSwitchToggle = {
                it -> restrictionViewModel.loadPeopleSafeSearch(it)
        }, onDnsSwitchToggle = {
            it -> restrictionViewModel.loadPeopleDns(it)
        }, onYoutubeSwitchToggle = {
            it -> restrictionViewModel.loadPeopleYoutubeRestriction(it)
        }, onIcloudToggle = {
            it -> restrictionViewModel.loadPeopleIcloudRelay(it)
        }, onRestrictionsInfoClick = {
            if(restrictionViewModel.profileId.isEmpty()){
                // The tooltip event name depends on whether a profile id was passed in: empty
                // means the default restrictions are shown.
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.default_restrictions_info_clicked)
                )
            }else{
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.restrictions_info_clicked)
                )
            }
        })
        if (showErrorDialog.value) {
            // The dialog title is the app name from getAppName, or the app_name string resource
            // when that is empty.
            val appName = getAppName().ifEmpty { stringResource(R.string.app_name) }
            // Both buttons only close the dialog; nothing is retried.
            GenericDialog(title = appName, message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                primaryColor = Color(
                    android.graphics.Color.parseColor(
                        getPrimaryColor()
                    )
                ),
                onPositiveClick = { showErrorDialog.value = false },
                onNegativeClick = { showErrorDialog.value = false })
        }
        if (showProgressDialog.value) {
            // Shown while any of the five flows last reported Loading, tinted with the primary
            // color string parsed by android.graphics.Color.
            ProgressDialog(color = Color(android.graphics.Color.parseColor(getPrimaryColor())))
        }
    }
}
