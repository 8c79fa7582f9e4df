/*
 * A screen where the user enters account details for a router and then moves on to Wi-Fi setup or
 * the home page. Submitting the form hands work to the view model. Results come back on several
 * flows that onCreate collects, and each result can start the next call. Router data leads to a
 * login, to a whitelabel fetch, or to a branding reset. Each of those paths ends in a
 * feature-availability check, and its success opens Wi-Fi setup. The collectors and the page
 * composable share Compose state flags, so setting a flag shows or hides the progress, error or
 * linked-app dialog.
 */
package com.bradavo.home.activities.scandevice

import android.content.ActivityNotFoundException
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.R
import com.bradavo.home.compose.RouterAuthenticationUI
import com.bradavo.home.utils.HomeUiUtils
import com.bradavo.home.viewmodels.RouterAuthenticationViewModel
import com.bradavo.network.BaseResponse
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.dialog.SmartThingDialog
import kotlinx.coroutines.launch

/**
 * Dialog visibility is held as Compose state so that collectors running in lifecycleScope can
 * drive what the composable draws.
 */
class RouterAuthentication : BaseActivity() {
    private lateinit var runtimeState: IRuntimeState
    /**
     * Counts 404 results from routerSecureOnboardErrorHandling and is reset only when it reaches
     * 3. The first and second 404 show the server text, and the third shows the three-attempts
     * message.
     */
    private var errorCount: Int = 0
    private val routerSetupViewModel: RouterAuthenticationViewModel by viewModels()

    /**
     * Stays at -1 until onCreate reads it from runtime state; a negative or out-of-range index
     * selects the fallback image.
     */
    private var routerModelIndex = -1
    private var routerModelImage: Int = R.drawable.others_2

    /**
     * Setting .value on these from a collector recomposes RouterAuthenticationPage, which adds or
     * removes the matching dialog.
     */
    private var showErrorDialog = mutableStateOf(false)
    private var showProgressDialog = mutableStateOf(false)
    private var showCommandWorxLinkedTextDialog = mutableStateOf(false)
    private var errorDescription = mutableStateOf("")
    /**
     * The error dialog buttons call these handlers once and then reset both to no-ops, so a
     * handler cannot fire again for a later error.
     */
    private var errorDialogPositiveClick : () -> Unit = {}
    private var errorDialogNegativeClick : () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException if the application does not implement
        // IBradavoApplication. runtimeState is lateinit and the composable reads it, so it must be
        // set before setContent.
        runtimeState = (application as IBradavoApplication).runtimeState
        routerModelIndex = runtimeState.getIntState("RUNTIME_STATE_ROUTER_MODEL")
        // With five models and index 2, model 2's plugInImage is used; with index -1 or 5, the
        // last entry's confirmConnectionImage is used. last() throws on an empty list.
        HomeUiUtils.getRouterModelsList(this).also {
            routerModelImage = if (routerModelIndex >= 0 && routerModelIndex < it.size) {
                it[routerModelIndex].plugInImage
            } else it.last().confirmConnectionImage
        }

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                resources.getColor(R.color.white),
                resources.getColor(R.color.white)
            ),
            navigationBarStyle = SystemBarStyle.dark(
                resources.getColor(R.color.black)
            )
        )

        // Forces dark status-bar icons so they stay visible on the white status-bar background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent {
            Surface(
                modifier = Modifier
                    .fillMaxSize().semantics(mergeDescendants = false) {
                        // Exposes Compose test tags as resource ids so UI automation can find
                        // elements by id.
                        testTagsAsResourceId = true
                    }, color = MaterialTheme.colorScheme.background
            ) {
                RouterAuthenticationPage()
            }
        }

        // Each flow gets its own coroutine so all of them are collected at once; lifecycleScope
        // cancels them when the activity is destroyed.
        lifecycleScope.launch {
            routerSetupViewModel.routerSetupData.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Only this branch sets the flag, and showLEDLightPopupReplace reads it to
                        // choose between Wi-Fi setup and the home page.
                        isBradavoDevice().value = true

                        // A null referrer compares as not equal, so only "FD" in any letter case
                        // leads to the login call, whose result arrives on loginResult.
                        if (it.data?.referrer.equals("FD", ignoreCase = true)) {
                            routerSetupViewModel.loginUser()
                        } else if(it.data?.spid.orEmpty().isNotEmpty()) {
                            routerSetupViewModel.dataRepository.updateSpid(it.data?.spid.orEmpty())
                            routerSetupViewModel.getWhitelabelInfo()
                        } else {
                            // With no spid, branding values are cleared to empty and the
                            // whitelabel step is skipped.
                            routerSetupViewModel.dataRepository.updateAppIcon("")
                            routerSetupViewModel.dataRepository.updateAppLogo("")
                            routerSetupViewModel.dataRepository.updateAppName("")
                            routerSetupViewModel.dataRepository.updatePrimaryColor("")

                            routerSetupViewModel.featureAvailabilityApiCall()
                        }
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false

                        // A 405 shows the linked-app dialog instead of the error dialog.
                        // return@collect ends handling of this emission only, and collection
                        // continues.
                        if (it.errorType == 405) {
                            showCommandWorxLinkedTextDialog.value = true

                            return@collect
                        }

                        showErrorDialog.value = true
                        // Router errors go through routerSecureOnboardErrorHandling, which also
                        // advances the 404 counter.
                        errorDescription.value = routerSecureOnboardErrorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other response state hides the error dialog but leaves the progress
                        // flag unchanged.
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            routerSetupViewModel.loginResult.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false

                        if (it.data?.spId.orEmpty().isNotEmpty()) {
                            routerSetupViewModel.dataRepository.updateSpid(it.data?.spId.orEmpty())
                            routerSetupViewModel.getWhitelabelInfo()
                        } else {
                            routerSetupViewModel.dataRepository.updateAppIcon("")
                            routerSetupViewModel.dataRepository.updateAppLogo("")
                            routerSetupViewModel.dataRepository.updateAppName("")
                            routerSetupViewModel.dataRepository.updatePrimaryColor("")

                            routerSetupViewModel.featureAvailabilityApiCall()
                        }
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // Login errors use errorHandling directly, so they do not count toward the
                        // 404 limit.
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

        lifecycleScope.launch {
            routerSetupViewModel.featureAvailability.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // The features are stored in runtime state before the wifi setup screen
                        // starts, so they are in place when the next screen reads them; a null
                        // value is not stored.
                        it.data?.let { data -> runtimeState.putAnyState("FEATURES", data) }
                        // setPackage restricts the action to components of this app.
                        startActivity(
                            Intent("com.bradavo.home.SETUP_WIFI")
                                .setPackage(packageName)
                        )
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
                        showErrorDialog.value = false
                    }
                }
            }
        }

        lifecycleScope.launch {
            routerSetupViewModel.thirdPartyRouterInfoResult.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // A successful third-party router lookup only clears the dialogs; it
                        // starts no navigation.
                        showErrorDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        errorDescription.value = errorHandling(it.errorType, it.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> showErrorDialog.value = false
                }
            }
        }

        lifecycleScope.launch {
            routerSetupViewModel.whitelabelResult.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false

                        routerSetupViewModel.featureAvailabilityApiCall()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        // A whitelabel failure stores the description but keeps the dialog hidden,
                        // and onboarding continues to the feature check without branding.
                        showErrorDialog.value = false
                        errorDescription.value = it.errorDesc

                        routerSetupViewModel.featureAvailabilityApiCall()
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

        // Used for validations
        lifecycleScope.launch {
            routerSetupViewModel.validationErrors.collect {
                when (it) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = false
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value = true
                        // Validation failures show the view model's message unchanged, without
                        // mapping by code.
                        errorDescription.value = it.errorDesc
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> showErrorDialog.value = false
                }
            }
        }
    }

    @Composable
    fun RouterAuthenticationPage() {
        // toColorInt throws IllegalArgumentException unless the primary color string is a parsable
        // color such as "#RRGGBB".
        val primaryColor = Color(getPrimaryColor().toColorInt())
        // Flow 3 gives step_1_of_2, flows 2 and 4 give step_6_of_7, and any other value, such as
        // 1, gives step_5_of_6.
        val stepPosition = when (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW")) {
            3 -> getString(R.string.step_1_of_2)
            2, 4 -> getString(R.string.step_6_of_7)
            else -> getString(R.string.step_5_of_6)
        }

        // In flow 4, submit skips the form submission and navigates at once; every other flow
        // submits the form through the view model.
        RouterAuthenticationUI(primaryColor, stepPosition, routerSetupViewModel.formState.account, routerSetupViewModel::validateAccount,
            onBackPress = {
                onBackPressedDispatcher.onBackPressed()
            },
            onSubmitClick = {
                if (runtimeState.getIntState("RUNTIME_STATE_ONBOARD_FLOW") == 4) showLEDLightPopupReplace()  else showLEDLightPopup()
            })

        // Error Dialog
        if (showErrorDialog.value) {
            // Falls back to the app_name resource when appName is empty.
            val dialogTitle = if (appName.isEmpty()) stringResource(R.string.app_name) else appName
            GenericDialog(dialogTitle, errorDescription.value, stringResource(R.string.ok),
                "", primaryColor,
                {
                    errorDialogPositiveClick() // call positive event function
                    errorDialogPositiveClick = {} // de-initialize positive event function
                    errorDialogNegativeClick = {} // de-initialize negative event function

                    showErrorDialog.value = false // dismiss dialog
                }, {
                    errorDialogNegativeClick() // call negative event function
                    errorDialogPositiveClick = {} // de-initialize positive event function
                    errorDialogNegativeClick = {} // de-initialize negative event function

                    showErrorDialog.value = false // dismiss dialog
                })
        }

        // Smart Thing Dialog
        if (showCommandWorxLinkedTextDialog.value) {
            val dialogTitle = if (appName.isEmpty()) stringResource(R.string.app_name) else appName
            // The first lambda only closes the dialog; the trailing lambda opens the store page.
            SmartThingDialog(dialogTitle, stringResource(R.string.onboard_ciq), stringResource(R.string.app_name_biz), stringResource(R.string.ok), primaryColor, {
                showCommandWorxLinkedTextDialog.value = false
            }) {
                openCommandWorxPlayStoreIntent()
            }
        }

        // Progress Dialog
        if (showProgressDialog.value) {
            // A progress dialog also shows while any combinedApiLoadingState entry is true; for
            // example, {a=false, b=true} shows it even when the flag is false.
            ProgressDialog(primaryColor)
        } else if(routerSetupViewModel.combinedApiLoadingState.filterValues { it }.isNotEmpty()){
            ProgressDialog(primaryColor)
        }
    }

    /***
     * Open command worx play store to download the application using intents.
     */
    private fun openCommandWorxPlayStoreIntent() {
        try {
            // The market: URI opens the store app; if no app handles it, ActivityNotFoundException
            // sends the user to the web store page instead.
            startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=com.bradavo.ciqpro".toUri()))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.bradavo.ciqpro".toUri()))
        }
    }

    private fun showLEDLightPopup() {
        // Results of the submission arrive on the flows collected in onCreate, not as a return
        // value.
        routerSetupViewModel.submitForm(this@RouterAuthentication)
    }

    private fun showLEDLightPopupReplace() {
        // This flag is set to true only when router setup data succeeds, so it shows whether that
        // lookup found a Bradavo router.
        if (isBradavoDevice().value) {
            // This path starts Wi-Fi setup directly, without the feature-availability step that
            // stores FEATURES.
            startActivity(Intent("com.bradavo.home.SETUP_WIFI").setPackage(packageName))
        } else {
            startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
        }
    }

    /**
     * Maps a router onboarding error to the text shown in the dialog: 404 uses the attempt
     * counter, 500 and 405 use fixed strings, and any other code goes through the checks below.
     */
    fun routerSecureOnboardErrorHandling(errorType: Int, errorDesc: String): String {
        var errorMessage = errorDesc
        when(errorType) {
            404 -> {
                errorCount++
                if (errorCount == 3) {
                    errorCount = 0
                    errorMessage = getString(R.string.three_attempts)
                } else {
                    // Rewrites "accont" to "account" in the server's text for the first and second
                    // 404.
                    errorMessage = errorMessage.replace("accont", "account")
                }
            }
            500 -> errorMessage = getString(R.string.m_enter_valid_address_number)
            405 -> errorMessage = getString(R.string.onboard_ciq)
            else -> {
                // The phrase checks run before the 406 check, so a 406 whose text contains one of
                // those phrases gets the phrase message; unmatched codes fall through to
                // errorHandling.
                errorMessage = if(errorDesc.contains("need both macAddress & serialNumber")) getString(R.string.api_msg_mac_address)
                else if(errorDesc.contains("Please call your service provider to add the router")) getString(
                    R.string.service_provider_error_msg)
                else if (errorType == 406) { getString(R.string.factory_reset_406_error)}
                else errorHandling(errorType, errorDesc)
            }
        }

        return errorMessage
    }
}
