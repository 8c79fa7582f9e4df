/*
 * Shows the priorities screen: it fetches a priorities summary through MyPrioritiesViewModel,
 * renders it with the MyPrioritiesUi composable, and lets the user switch priorities on or off.
 * Three coroutines collect the view model's get, activate and deactivate result flows. Each turns
 * a BaseResponse into progress-dialog, error-dialog and UI-model state held in mutableState
 * fields, so writes from the collectors recompose the page. A successful activate or deactivate
 * triggers a fresh fetch, and onStart fetches on every start when the network is available.
 * Error-dialog click handlers are one-shot and are reset to no-ops after either button is pressed.
 */
package com.bradavo.networkui.activities

import android.content.Intent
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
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
import com.bradavo.networkui.compose.MyPrioritiesUi
import com.bradavo.networkui.uimodels.MyPrioritiesUiModel
import com.bradavo.networkui.viewmodels.MyPrioritiesViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.utils.DateAndTimeFormat
import kotlinx.coroutines.launch

class MyPrioritiesActivity : BaseActivity() {

    /**
     * Paired with errorDescription: collectors and onStart set the text and raise this flag, and
     * the dialog buttons in MyPrioritiesPage lower it.
     */
    private var showErrorDialog= mutableStateOf(false)
    private var errorDescription = mutableStateOf("")
    private lateinit var runtimeState: IRuntimeState
    internal val myPrioritiesViewModel: MyPrioritiesViewModel by viewModels()
    /**
     * Initial value has no date format; onCreate replaces this whole state object before
     * setContent, so composition only ever reads the replacement.
     */
    var myPrioritiesUiModel = mutableStateOf(MyPrioritiesUiModel(isBradavoDevice =  isBradavoDevice().value))
    var showProgressDialog= mutableStateOf(false)
    /**
     * Stays a no-op except after a 404 activation error; the dialog resets it after one press so a
     * stale navigation cannot fire on a later error.
     */
    var errorDialogPositiveClick: () -> Unit = {}
    private var errorDialogNegativeClick: () -> Unit = {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DateAndTimeFormat is built from the activity context here, and only the summary field is
        // later swapped via copy, so this format survives every fetch.
        myPrioritiesUiModel = mutableStateOf(MyPrioritiesUiModel(dateAndTimeFormat = DateAndTimeFormat.DateAndTimeFormatBuilder(this).build(), isBradavoDevice =  isBradavoDevice().value))
        // Must be assigned before setContent because MyPrioritiesPage reads runtimeState while
        // composing; the lateinit would otherwise throw.
        runtimeState = (application as IBradavoApplication).runtimeState

        val navigationBarStyle = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val statusBarStyle = SystemBarStyle.light(
            resources.getColor(R.color.white),
            resources.getColor(R.color.white)
        )

        enableEdgeToEdge(statusBarStyle = statusBarStyle, navigationBarStyle = navigationBarStyle)

        // A light status-bar appearance gives dark icons, which stay readable on the white status
        // bar set above.
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
        setContent {
            Surface(Modifier.fillMaxSize().semantics { testTagsAsResourceId = true },color = MaterialTheme.colorScheme.background
            ) {
                MyPrioritiesPage()
            }
        }

        // Each collector runs in lifecycleScope until the activity is destroyed, so responses
        // arriving while another screen is on top still update state.
        lifecycleScope.launch {
            myPrioritiesViewModel.getPrioritiesResultData.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Falls back to false when either the data or its isQoSOn flag is null.
                        myPrioritiesViewModel.isMyPriority = result.data?.isQoSOn?:false
                        myPrioritiesUiModel.value = myPrioritiesUiModel.value.copy(prioritiesSummaryListResponse = result.data)
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        showErrorDialog.value=true
                        errorDescription.value  = errorHandling(result.errorType, result.errorDesc)
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        // Any other BaseResponse subtype, such as an idle state, clears both
                        // dialogs.
                        showProgressDialog.value = false
                        showErrorDialog.value=false
                    }
                }
            }
        }

        lifecycleScope.launch {
            myPrioritiesViewModel.activatePrioritiesResultData.collect { result ->
                when (result) {
                    is BaseResponse.Success -> {
                        showProgressDialog.value = false
                        // Refetches so the get collector's Success branch refreshes the summary
                        // and the switch state.
                        myPrioritiesViewModel.getMyPriorities()
                    }

                    is BaseResponse.Error -> {
                        showProgressDialog.value = false
                        // Turns the switch back off, since activation did not take effect.
                        myPrioritiesViewModel.isMyPriority = false
                        errorDescription.value  = myPrioritiesErrorHandling(result.errorType, result.errorDesc)
                        showErrorDialog.value=true
                        // The comparison uses the already mapped description, which for a 404 is
                        // errorDesc unchanged; when it matches, pressing the dialog button opens
                        // the bandwidth test page in this app's package.
                        if(result.errorType == 404  && (errorDescription.value != "parental control app is not installed")){
                            errorDialogPositiveClick = {
                                val intent = Intent("com.bradavo.networksui.BANDWIDTH_TEST_PAGE")
                                intent.setPackage(packageName)
                                startActivity(intent)
                            }
                        }
                    }

                    is BaseResponse.Loading -> {
                        showProgressDialog.value = true
                    }

                    else -> {
                        showProgressDialog.value = false
                        showErrorDialog.value=false
                    }
                }
            }
        }

        // Same handling as activation, except the priority flag is left as it was and errors go
        // through errorHandling.
        lifecycleScope.launch {
            myPrioritiesViewModel.deActivatePrioritiesResultData
                .collect { result ->
                    when (result) {
                        is BaseResponse.Success -> {
                            showProgressDialog.value = false
                            myPrioritiesViewModel.getMyPriorities()
                        }

                        is BaseResponse.Error -> {
                            showProgressDialog.value = false
                            showErrorDialog.value=true
                            errorDescription.value  = errorHandling(result.errorType, result.errorDesc)
                        }

                        is BaseResponse.Loading -> {
                            showProgressDialog.value = true
                        }

                        else -> {
                            showProgressDialog.value = false
                            showErrorDialog.value=false
                        }
                    }
                }
        }

    }

    override fun onStart() {
        // Because this runs on every start, returning from the default, scheduled or device
        // priority screens reloads the summary.
        if (isInternetAvailable()) {
            myPrioritiesViewModel.getMyPriorities()
        } else {
            showErrorDialog.value = true
            // The flag is set before the first composition, which is why MyPrioritiesPage keeps
            // the existing state object instead of making a new one.
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
        super.onStart()
    }

    @Composable
    fun MyPrioritiesPage(){
        // Remembers the activity-level error flag itself on first composition, so any true value
        // set before the first composition (such as the no-internet case in onStart) is kept.
        showErrorDialog = remember { showErrorDialog }

        val primaryColor = Color(parseColor(getPrimaryColor()))
        val myPriority = myPrioritiesViewModel.isMyPriority
        // Custom name read from shared runtime state under the CIEP_CUSTOM_NAME key, not from the
        // fetched summary.
        val deviceCustomName= runtimeState
            .getStringState("CIEP_CUSTOM_NAME")
        val schedulePrioritiesList = myPrioritiesUiModel.value.getSchedulePrioritiesList(LocalContext.current)
        val deviceName = myPrioritiesUiModel.value.getDeviceName()
        val deviceDetailName= myPrioritiesUiModel.value.getDeviceDetailName(LocalContext.current)
        val isDevicePriority=myPrioritiesUiModel.value.getIsDevicePriority()
        val isScheduleDisabled = myPrioritiesUiModel.value.getIsScheduleDisabled()
        // Callbacks in order: switch toggle, default, scheduled and device priority screens, back,
        // tooltip tracking, and a schedule item click.
        MyPrioritiesUi(primaryColor,isBradavoDevice().value,myPriority,deviceCustomName,schedulePrioritiesList,
            deviceName,deviceDetailName,isDevicePriority,isScheduleDisabled,::onCheckedChange,{
                val intent = Intent("com.bradavo.networksui.DEFAULT_PRIORITIES")
                intent.setPackage(packageName)
                startActivity(intent)
            },{
                val intent = Intent("com.bradavo.networksui.SCHEDULED_PRIORITIES")
                intent.setPackage(packageName)
                startActivity(intent)
            },{
                val intent = Intent("com.bradavo.networksui.DEVICE_PRIORITIES")
                intent.setPackage(packageName)
                startActivity(intent)
            },{
                onBackPressedDispatcher.onBackPressed()
            },{
                trackEventInPendo(
                    getString(R.string.tooltip),
                    getString(R.string.my_priorities_info_clicked),
                )
            },{ label, value, id ->
                val intent = Intent("com.bradavo.networksui.SCHEDULED_PRIORITIES")
                intent.setPackage(packageName)
                // Only the id of a tapped schedule item is forwarded, as PROFILE_ID; its label and
                // value are ignored.
                intent.putExtra("PROFILE_ID", id)
                startActivity(intent)
            })

        // Both buttons run their pending handler first, then reset both handlers and close the
        // dialog.
        if(showErrorDialog.value)
        {
            // Falls back to this module's app_name string when no app name is configured.
            val appTitle = if (getAppName().isEmpty()) stringResource(com.bradavo.networkui.R.string.app_name) else getAppName()
            val primaryColor = Color(parseColor(getPrimaryColor()))
            GenericDialog(appTitle,errorDescription.value,
                stringResource(R.string.ok), primaryColor = primaryColor,
                onPositiveClick =  {
                    errorDialogPositiveClick.invoke ()
                    errorDialogPositiveClick = {}
                    errorDialogNegativeClick = {}
                    showErrorDialog.value=false

                }, onNegativeClick = {
                errorDialogNegativeClick.invoke()
                errorDialogPositiveClick = {}
                errorDialogNegativeClick = {}
                showErrorDialog.value=false
            })
        }

        // A spinner appears when the activity flag is set or any view-model loading entry is true;
        // for example, with the flag false and one entry true, a spinner is still shown.
        if (!showProgressDialog.value) {
            // Filter only the keys where the boolean value is true
            if (myPrioritiesViewModel.combinedApiLoadingState.filter { it.value }.isNotEmpty()) {
                ProgressDialog( Color(parseColor(getPrimaryColor())))
            }
        } else ProgressDialog( Color(parseColor(getPrimaryColor())))

    }
    private fun onCheckedChange(isMyPriority: Boolean) {
        // Shows progress straight away instead of waiting for the view model to emit Loading.
        showProgressDialog.value = true
        myPrioritiesViewModel.enableDisableMyPrioritiesAPI(isMyPriority)
    }

    /**
     * Error mapping used only for activation: 504 becomes the junk_msg string, and every other
     * code keeps the server's description.
     */
    internal fun myPrioritiesErrorHandling(errorType: Int, errorDesc: String):String{
        return when(errorType){
            504 -> getString(com.bradavo.baseui.R.string.junk_msg)
            else -> errorDesc
        }
    }
}
