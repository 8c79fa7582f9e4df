/*
 * Shows the user's places in a Compose screen, loads them through a view model when the device is
 * online, and sends taps on the screen to the detail, add and bottom-menu screens. onCreate gets
 * the runtime state, sets up the system bars and the Compose content, then collects the view
 * model's place-list flow. Success, Error and Loading responses are written into the
 * mutableStateOf fields that PlacePage reads. onStart runs after onCreate: it seeds the UI model
 * with the stored dashboard response, then starts the load or shows a no-internet error. Compose
 * observes these state holders, so each assignment redraws the list, dialog or spinner.
 */
package com.bradavo.placesui.activities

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
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardResponseModel
import com.bradavo.network.BaseResponse
import com.bradavo.placesui.R
import com.bradavo.placesui.compose.PlaceListUi
import com.bradavo.placesui.uimodels.PlaceListUiModel
import com.bradavo.placesui.viewmodels.PlaceListViewModel
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.Place
import kotlinx.coroutines.launch

class PlaceActivity : BaseActivity() {

    private val placeListViewModel: PlaceListViewModel by viewModels()
    /**
     * Set in onCreate and read in onStart, so it relies on onCreate running first.
     */
    private lateinit var runtimeState:IRuntimeState
    /**
     * Replaced with copy() rather than changed in place, so each update is a new value that
     * Compose sees.
     */
    var placeListUiModel = mutableStateOf(PlaceListUiModel())

    var showErrorDialog = mutableStateOf(false)
    var showProgressDialog = mutableStateOf(false)
    /**
     * Label for the error dialog's second button; it is cleared after either button is pressed.
     */
    private var dialogNegativeButton = mutableStateOf("")

    var errorDescription = mutableStateOf("")
    /**
     * One-shot dialog actions: both are reset to no-ops after either button runs, so an action
     * cannot fire again the next time the dialog opens.
     */
    private var errorDialogPositiveClick : () -> Unit = {}
    private var errorDialogNegativeClick : () -> Unit = {}

    override fun onStart() {
        // getAnyState("DASHBOARD") is read twice; if the stored value is missing or of another
        // type, an empty DashboardResponseModel is used instead.
        placeListUiModel.value = placeListUiModel.value.copy(
            dashboardResponse = if(runtimeState.getAnyState("DASHBOARD") is DashboardResponseModel){
                runtimeState.getAnyState("DASHBOARD") as DashboardResponseModel
            }else{
                DashboardResponseModel()
            }
        )
        // When offline, the list is not requested and only the no-internet dialog is shown; the
        // load is tried again on the next onStart.
        if(isInternetAvailable()) {
            placeListViewModel.loadPlaceList()
        }else{
            showErrorDialog.value = true
            errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
        }
            // super.onStart() is called after the load has been started.
            super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runtimeState = (application as IBradavoApplication).getRuntimeState()
        val lightTransparentBar = SystemBarStyle.dark(
            resources.getColor(R.color.black)
        )
        val lightTopBar = SystemBarStyle.light(
            resources.getColor(R.color.white), resources.getColor(R.color.white)
        )
        // The status bar gets a light style with a white scrim and the navigation bar a dark style
        // on black; the next line forces dark status-bar icons.
        enableEdgeToEdge(lightTopBar,lightTransparentBar)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        setContent{
                Surface(
                    modifier = Modifier.fillMaxSize().semantics { testTagsAsResourceId = true },
                    color = MaterialTheme.colorScheme.background
                ) {
                    PlacePage()
                }
        }

        // Collects until the activity is destroyed. Success stores the data and hides the spinner.
        // Error hides the spinner and shows the dialog with the text from errorHandling. Loading
        // shows the spinner. Any other response hides both the spinner and the dialog.
        lifecycleScope.launch {
            placeListViewModel.placeList.collect { response ->
                if (response is BaseResponse.Success) {
                    placeListUiModel.value = placeListUiModel.value.copy(placesListResponseModel = response.data)
                    showProgressDialog.value = false
                } else if (response is BaseResponse.Error) {
                    showProgressDialog.value = false
                    showErrorDialog.value = true
                    errorDescription.value = errorHandling(response.errorType,response.errorDesc)
                } else if (response is BaseResponse.Loading) {
                    showProgressDialog.value = true
                }else{
                    showProgressDialog.value = false
                    showErrorDialog.value = false
                }
            }
        }
    }

    @Composable
    fun PlacePage() {
        // primaryColor is a colour string parsed three times below; a string that cannot be parsed
        // makes the parse throw IllegalArgumentException.
        val primaryColor = getPrimaryColor()
        val isBradavoDeviceCtx = isBradavoDevice()
        // People is shown only when the model allows it and the device check passes; for example,
        // allowed but not a Bradavo device gives false.
        val peopleVisible = placeListUiModel.value.isPeopleVisible()
        PlaceListUi(primaryColor = Color(android.graphics.Color.parseColor(primaryColor)),
            isBradavoDevice = isBradavoDeviceCtx.value,
            isPeopleVisible = peopleVisible && isBradavoDeviceCtx.value,
            isPlacesVisible = true,
            placesCount = placeListUiModel.value.getPlaceCount().size,
            placeList = placeListUiModel.value.getPlaceList(),
            onPlaceClick = {
                viewPlace(it)
            }, onAddClick = {
                val addPlaceAcIntent = Intent("com.bradavo.placesui.ADD_PLACE_ACTIVITY")
                addPlaceAcIntent.setPackage(packageName)
                startActivity(addPlaceAcIntent)
            }, onFooterClick = {
                navigateToScreen(it)
            }) {
            // The trailing lambda handles the info tooltip click and records an analytics event
            // named by two string resources.
            trackEventInPendo(
                getString(R.string.tooltip),
                getString(R.string.place_list_info_clicked)
            )
        }
        if(showErrorDialog.value) {
            val applicationName = getAppName()
            // The title falls back to the app_name resource when getAppName returns an empty
            // string.
            GenericDialog(
                title = if(applicationName.isEmpty()) stringResource(R.string.app_name) else applicationName,
                message = errorDescription.value,
                positiveButtonText = stringResource(R.string.ok),
                negativeButtonText = dialogNegativeButton.value,
                primaryColor = Color(color = primaryColor.toColorInt()),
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
        // Drawn over the list while Loading is the latest response; Success, Error and other
        // responses clear it.
        if(showProgressDialog.value){
            ProgressDialog(accentColor = Color(color = primaryColor.toColorInt()))
        }
    }

    private fun viewPlace(position: Int) {
        val placeList = placeListUiModel.value.getPlaceList()
        // Guards against stale indexes: with three places, position 3 takes the else branch and
        // only writes a debug log.
        if(position >= 0 && position < placeList.size) {
            val place = placeList[position]
            goToPlaceDetailViewPage(place = place, index = position)
        }else{
            (application as IBradavoApplication).getLogger().logD("things", "places")
        }
    }

    /**
     * Each menu item maps to an implicit intent action, and setPackage keeps it inside this app;
     * any item not listed does nothing.
     */
    private fun navigateToScreen(item: BottomMenuItems) {
        when (item) {
            BottomMenuItems.HOME -> {
                startActivity(Intent("com.bradavo.home.HOME_PAGE").setPackage(packageName))
            }

            BottomMenuItems.NETWORK -> {
                startActivity(Intent("com.bradavo.networksui.MY_NETWORKS_PAGE").setPackage(packageName))
            }

            BottomMenuItems.THINGS -> {
                startActivity(Intent("com.bradavo.thingsui.THINGS_PAGE").setPackage(packageName))
            }

            BottomMenuItems.SETTINGS -> {
                startActivity(Intent("com.bradavo.settingsui.SETTING_PAGE").setPackage(packageName))
            }
            BottomMenuItems.PEOPLE -> {
                startActivity(Intent("com.bradavo.peopleui.PEOPLE_ACTIVITY").setPackage(packageName))
            }
            else -> {

            }
        }
    }

    /**
     * Opens the detail screen through an implicit action limited to this package; index is the
     * position in the list shown.
     */
    private fun goToPlaceDetailViewPage(place: Place, index: Int) {
        val intent = Intent("com.bradavo.placesui.PLACE_DETAIL_ACTIVITY")
        intent.setPackage(packageName)
        // The name, id and index extras are attached only on Bradavo devices; otherwise the detail
        // screen is opened without them.
        if (isBradavoDevice().value) {
            intent.putExtra("NAME", place.name)
            intent.putExtra("PLACE_ID", place.placeId)
            intent.putExtra("INDEX", index)
        }
        startActivity(intent)
    }
}
