/*
 * Shows a screen for choosing devices to add to a place and saving that selection through
 * AddPlaceThingsViewModel. onCreate copies the place id and name from the intent into the
 * ViewModel, sets the Compose content and starts two collectors, one for the device list and one
 * for the save result. Each collector turns BaseResponse states into the mutable state flags that
 * ThingsPage reads to show the progress and message dialogs. onStart requests the device list on
 * every start, or raises the no-internet message instead. One GenericDialog serves for errors, the
 * empty-selection notice and the save-success message.
 */
package com.bradavo.placesui.activities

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
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.home.model.DashboardAvailabilityModel
import com.bradavo.network.BaseResponse
import com.bradavo.placesui.compose.PlaceAddThingsUi
import com.bradavo.placesui.uimodels.AddPlaceThingsUiModel
import com.bradavo.placesui.viewmodels.AddPlaceThingsViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class PlaceAddThingsActivity : BaseActivity() {
  /**
   * These are Compose state holders, so writes from onStart, the collectors or click handlers
   * recompose ThingsPage and show or hide its dialogs.
   */
  private var showErrorDialog = mutableStateOf(false)
  private var showProgressDialog = mutableStateOf(false)
  private var errorDescription = mutableStateOf("")
  private var dialogNegativeButton = mutableStateOf("")
  /**
   * These are one-shot actions for the dialog buttons. Each button click runs its action and then
   * resets both to no-op. Only a save success assigns a real action, a back press.
   */
  private var errorDialogPositiveClick : () -> Unit = {}
  private var errorDialogNegativeClick : () -> Unit = {}
  /**
   * Assigned in onCreate by casting the application to IBradavoApplication, which throws
   * ClassCastException if the application is another type. The device-list collector reads it
   * later.
   */
  private lateinit var runtimeState : IRuntimeState
  private val placeAddThingsViewModel : AddPlaceThingsViewModel by viewModels()
  private var
      /**
       * Holds the placeId, device list and features for the UI. It is only replaced through copy,
       * so each change is a new value that triggers recomposition.
       */
      addPlaceThingsUiModel = mutableStateOf(AddPlaceThingsUiModel())

  /**
   * Runs on every return to the foreground, so the device list is reloaded each time. With no
   * connection, only the message dialog flags are set and nothing is loaded.
   */
  override fun onStart() {
    if (isInternetAvailable()) {
      placeAddThingsViewModel.loadPlaceDeviceList()
    } else {
      showErrorDialog.value = true
      errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
    }
    super.onStart()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge(
        navigationBarStyle = SystemBarStyle.dark(
            resources.getColor(com.bradavo.placesui.R.color.black)
        ),
        statusBarStyle = SystemBarStyle.light(
            resources.getColor(com.bradavo.placesui.R.color.white),
            resources.getColor(com.bradavo.placesui.R.color.white)
        )
    )
    runtimeState = (this.application as IBradavoApplication).runtimeState
    //setting the color of the status bar icons to dark
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =  true
    // The string template turns a missing extra into the text "null" rather than a null value, so
    // placeId and name are never null.
    placeAddThingsViewModel.placeId = "${intent.getStringExtra("PLACE_ID")}"

    placeAddThingsViewModel.name = "${intent.getStringExtra("PLACE_NAME")}"
    // Mirrors the placeId into the UI model so the composable UI sees it alongside the device
    // list.
    addPlaceThingsUiModel.value = addPlaceThingsUiModel.value.copy(
        placeId = placeAddThingsViewModel.placeId
    )
    setContent {
      // A surface container using the 'background' color from the theme
      Surface(
          modifier = Modifier
              .fillMaxSize()
              .semantics(mergeDescendants = false) {
                // Exposes Compose test tags as resource ids so UI automation can find the nodes.
                testTagsAsResourceId = true
              },
          color = MaterialTheme.colorScheme.background
      ) {
        ThingsPage()
      }
    }
    //collect device list data from viewModel
    lifecycleScope.launch {
      // Launched in lifecycleScope, so collection stops when the activity is destroyed.
      placeAddThingsViewModel.placeDeviceList.collect {
        when (it) {
          is BaseResponse.Success -> {
            // The "FEATURES" runtime entry is used only if it is a DashboardAvailabilityModel.
            // Otherwise a default model is used, so a missing or differently typed entry cannot
            // cause a cast failure.
            addPlaceThingsUiModel.value = addPlaceThingsUiModel.value.copy(
                deviceListNotBelongToPlaceModelResponse = it.data,
                featuresResponse =  if (runtimeState
                        .getAnyState("FEATURES") is DashboardAvailabilityModel)
                  runtimeState.getAnyState("FEATURES") as DashboardAvailabilityModel
                else
                  DashboardAvailabilityModel()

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
            // Any other response type hides both dialogs.
            showProgressDialog.value = false
            showErrorDialog.value = false
          }
        }
      }
    }

    lifecycleScope.launch {
      placeAddThingsViewModel.editPlace.collect {
        when (it) {
          is BaseResponse.Success -> {
            showProgressDialog.value = false
            // A successful save reuses the message dialog. The positive action is set before the
            // dialog is shown, so tapping OK runs the back press and leaves the screen.
            errorDescription.value = getString(com.bradavo.placesui.R.string.device_added_success)
            errorDialogPositiveClick = {
              onBackPressedDispatcher.onBackPressed()
            }
            showErrorDialog.value = true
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

  @Composable
  fun ThingsPage() {
    // Remembers the activity-level state objects on first composition, so values set before
    // setContent (such as a no-internet flag from onStart) are kept; later writes from
    // collectors go to these remembered instances.
    showErrorDialog = remember {
      showErrorDialog
    }
    showProgressDialog = remember {
      showProgressDialog
    }
    // toColorInt parses the primary color string and throws IllegalArgumentException if the string
    // is not a valid color.
    val primaryColor = Color(
        getPrimaryColor().toColorInt()
    )
    PlaceAddThingsUi(
        primaryColor,
        addPlaceThingsUiModel.value.getisZyxelDevice(),
        {
          onBackPressedDispatcher.onBackPressed()
        },
        {
          // An empty selection shows a notice instead of saving. A real save reports back only
          // through the editPlace collector above.
          if (placeAddThingsViewModel.isSelectionEmpty()) {
            errorDescription.value = getString(com.bradavo.placesui.R.string.no_devices_selected)
            showErrorDialog.value = true
          } else {
            placeAddThingsViewModel.saveButton()
          }
        },
        addPlaceThingsUiModel.value.getThingsList(),
        { deviceSelected, deviceObject ->
          placeAddThingsViewModel.selectionChange(deviceSelected, deviceObject)
        }
    )


    // The title falls back to the app_name resource when getAppName is empty. Each button runs its
    // action, clears both actions and the negative text, and hides the dialog. This way a later
    // plain error cannot repeat the earlier back-navigation.
    if (showErrorDialog.value) {
      GenericDialog(
          title = getAppName().ifEmpty { stringResource(com.bradavo.placesui.R.string.app_name) },
          description = errorDescription.value,
          positiveButtonText = stringResource(com.bradavo.placesui.R.string.ok),
          negativeButtonText = dialogNegativeButton.value,
          primaryColor = Color(getPrimaryColor().toColorInt()),
          onPositiveClick = {
            errorDialogPositiveClick()
            errorDialogPositiveClick = {}
            errorDialogNegativeClick = {}
            showErrorDialog.value = false
            dialogNegativeButton.value = ""
          },
          onNegativeClick = {
            errorDialogNegativeClick()
            errorDialogNegativeClick = {}
            errorDialogPositiveClick = {}
            showErrorDialog.value = false
            dialogNegativeButton.value = ""
          }
      )
    }
    // This is visible only between a Loading response and the next Success, Error or other
    // response from either collector.
    if (showProgressDialog.value) {
      ProgressDialog(
          Color(getPrimaryColor().toColorInt())
      )
    }
  }
}
