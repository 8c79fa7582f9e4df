package com.bradavo.networkui.activities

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
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.DevicePriorityAddDeviceUi
import com.bradavo.networkui.uimodels.DevicePriorityAddUiModel
import com.bradavo.networkui.viewmodels.DevicePriorityAddDeviceViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class DevicePriorityAddDeviceActivity : BaseActivity() {

  /**
   * The `runtimeState` variable is a lateinit property that represents the runtime state of the
   * application. It is initialized in the [onCreate] method.
   */
  private lateinit var runtimeState: IRuntimeState

  /**
   * The `devicePriorityAddDeviceViewModel` variable is an instance of the `DevicePriorityAddDeviceViewModel` class.
   * It is responsible for fetching and saving the device priority and holds the list of devices being added.
   */
  private val devicePriorityAddDeviceViewModel: DevicePriorityAddDeviceViewModel by viewModels()
  /**
   * The `devicePriorityAddUiModel` variable is an instance of the [DevicePriorityAddUiModel] class.
   * It represents the UI state of the device priority addition/removal process.
   * It is used to display the list of devices with their priority status and handle user interactions.
   */
  var devicePriorityAddUiModel = mutableStateOf(DevicePriorityAddUiModel(
    isBradavoDevice = isBradavoDevice().value
  ))

  var showErrorDialog = mutableStateOf (false)

  var showProgressDialog = mutableStateOf (false)

  var errorDescription = mutableStateOf ("")

  /**
   * The `errorDialogPositiveClick` variable is a lambda function that represents the action to be
   * performed when the positive button of an error dialog is clicked.
   * It is reset to an empty action once the dialog is closed.
   */
  var errorDialogPositiveClick: () -> Unit = {}
  /**
   * The `errorDialogNegativeClick` variable is a lambda function that represents the action to be
   * performed when the negative button of an error dialog is clicked.
   * It is reset to an empty action once the dialog is closed.
   */
  private var errorDialogNegativeClick: () -> Unit = {}

  /**
   * The onCreate function is called when the activity is first created. It sets up an
   * edge-to-edge display with custom system bar colors and a light status bar appearance,
   * sets the content view to the UI implemented in Jetpack Compose, passes the intent
   * extras to the view model and starts collecting the fetch and save results.
   */
  override fun onCreate(savedInstanceState : Bundle?) {

    super.onCreate(savedInstanceState)
    // The UI model is rebuilt after super.onCreate, so isBradavoDevice is read once the activity is
    // set up.
    devicePriorityAddUiModel = mutableStateOf(
      DevicePriorityAddUiModel(
      isBradavoDevice = isBradavoDevice().value))
    // Must be set before any save result arrives, because the success action stores the saved flag
    // through it.
    runtimeState = (application as IBradavoApplication).getRuntimeState()

    val colorTop = resources.getColor(R.color.white)
    val colorBottom = resources.getColor(R.color.black)

    enableEdgeToEdge(
      navigationBarStyle = SystemBarStyle.dark(
        colorBottom
      ),
      statusBarStyle = SystemBarStyle.light(
        colorTop, colorTop
      ),
    )
    // Forces dark status bar icons so they stay visible on the white top bar colour.
    WindowInsetsControllerCompat(this.window, this.window.decorView).isAppearanceLightStatusBars = true

    setContent {
      Surface (
        modifier = Modifier
          .fillMaxSize()
          .semantics {
            // Exposes Compose test tags as resource ids so UI automation can find elements.
            testTagsAsResourceId = true
          },
        color = MaterialTheme.colorScheme.background
      ) {
        DevicePriorityPage()
      }
    }

    // Defaults to a non-permanent priority when the extra is absent.
    devicePriorityAddDeviceViewModel.isPermanent = intent.getBooleanExtra("DEVICE_PRIORITY_IS_PERMANENT",false)

    val duration = intent.getStringExtra("DEVICE_PRIORITY_DURATION")
    // Falls back to "0230" when the caller sends no duration extra.
    devicePriorityAddDeviceViewModel.duration = duration ?:"0230"

    lifecycleScope.launch {
      // Collects the result of fetching the current device priority.
      devicePriorityAddDeviceViewModel.getDevicePriorityResultData.collect { result ->
        when (result) {
          is BaseResponse.Success -> {
            showProgressDialog.value = false
            devicePriorityAddUiModel.value = devicePriorityAddUiModel.value.copy(
              devicePrioritiesListResponse = result.data
            )

            // Mirrors the fetched list into the view model so its own logic sees the current
            // priority data.
            devicePriorityAddDeviceViewModel.devicePriorityResponse.value = result.data

          }

          is BaseResponse.Error -> {
            showProgressDialog.value = false
            // The fetch failure text comes from errorHandling, which combines the error type with
            // the server description.
            showErrorDialog.value = true
            errorDescription.value = errorHandling(
              errorType = result.errorType,
              errorDesc = result.errorDesc)
          }

          is BaseResponse.Loading -> {
            showProgressDialog.value = true
          }

          else -> {
            // Any other response clears both dialogs so no stale spinner or message remains.
            showProgressDialog.value = false
            showErrorDialog.value = false
          }
        }
      }
    }


    lifecycleScope.launch {
      // Collects the result of saving the device priority.
      devicePriorityAddDeviceViewModel.saveDevicePriorityResultData.collect { result ->
        when (result) {
          is BaseResponse.Success -> {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = getString(R.string.device_added_success)
            // The success message reuses the error dialog; its OK button runs this action.
            errorDialogPositiveClick = {
              runtimeState.putBoolState("IS_DEVICE_SAVED", true)
              onBackPressedDispatcher.onBackPressed()
            }
          }

          is BaseResponse.Error -> {
            showProgressDialog.value = false
            showErrorDialog.value = true
            errorDescription.value = errorHandling(
              errorType = result.errorType,
              errorDesc = result.errorDesc)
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
   * Fetches the device priority when the internet is available, otherwise shows the no internet error.
   */
  override fun onStart() {
    if (isInternetAvailable()){
      // The fetch runs on every start, so returning to this screen refreshes the list.
      devicePriorityAddDeviceViewModel.getDevicePriority()
    }else{
      // Without a connection, no request is made and only the message is shown.
      showErrorDialog.value = true
      errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
    }

    // super.onStart is called after the fetch has been started or the offline message set.
    super.onStart()
  }

  /**
   * The `DevicePriorityPage` Composable function represents the main UI of the device priority add
   * device screen.
   * It displays a list of devices with their priority status and provides the option to add/remove devices
   * to the device priority list.
   * It also handles error and progress dialogs.
   */
  @Composable
   fun DevicePriorityPage() {

     // The field keeps its existing state object, so a value set before the first composition is
     // kept. The collectors and click handlers read the field each time they run, so their writes
     // land on the same state this composition observes.
     showErrorDialog = remember { showErrorDialog }

    DevicePriorityAddDeviceUi(
      primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
      onCheckedChanged = {device,checked->
        // At most 5 devices, counting the selected ones and the ones being added
        val maxSize = devicePriorityAddUiModel.value.getSelectedDevicePriorityList().size + devicePriorityAddDeviceViewModel.deviceList.size
        if (checked) {
            // maxSize counts both already selected devices and ones queued in this screen. For
            // example, 3 selected plus 1 queued gives 4, so one more may be added, reaching 5. The
            // next check sees 5 and shows the limit message instead.
            if (maxSize < 5) {
              devicePriorityAddDeviceViewModel.addDeviceToList(device)
            }else{
              showErrorDialog!!.value = true
              errorDescription!!.value = getString(R.string.you_can_add_5_devices)
            }
      }else{
          // Unchecking always removes the device, with no limit check.
          devicePriorityAddDeviceViewModel.removeDeviceToList(device)
        }
      },
      onCancelClick = {
        onBackPressedDispatcher.onBackPressed()
      },
      onSaveClick = {
        if (devicePriorityAddDeviceViewModel.deviceList.isNotEmpty()) {
          // Saving is only requested when at least one device is queued. An empty list shows a
          // message instead of calling the service.
          devicePriorityAddDeviceViewModel.saveDevicePriority()
        }else{
          showErrorDialog.value = true
          errorDescription.value = getString(R.string.no_devices_selected)
        }
      },
      selectedDevices = devicePriorityAddDeviceViewModel.deviceList,
      currentDevices = devicePriorityAddUiModel.value.getCurrentDevicePriorityList()
    )

    if (showErrorDialog!!.value) {
        GenericDialog(
          title = getAppName().ifEmpty { stringResource(R.string.app_name) },
          message = errorDescription!!.value,
          positiveButtonText = stringResource(R.string.ok),
          primaryColor = Color(android.graphics.Color.parseColor(getPrimaryColor())),
          onNegativeClick = {
            errorDialogNegativeClick()

            errorDialogPositiveClick = {}
            errorDialogNegativeClick = {}
            showErrorDialog!!.value = false
          },
          onPositiveClick = {
            errorDialogPositiveClick()

            errorDialogPositiveClick = {}
            errorDialogNegativeClick = {}
            showErrorDialog!!.value = false
          }
        )
    }

    /**
     * Show loading indicator logic
     */
    if (showProgressDialog.value) {
      // The progress flag set by the collectors takes precedence. The view model loading map is
      // only checked when this flag is false.
      ProgressDialog(
        color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
      )
    } else {
      // This is a second spinner source. Only entries whose loading flag is true count, so the
      // spinner shows while any tracked call is still running.
      if (devicePriorityAddDeviceViewModel.combinedApiLoadingState
        .filter { it.value }.isNotEmpty()) {
        ProgressDialog(
          color = Color(android.graphics.Color.parseColor(getPrimaryColor()))
        )
      }
    }
  }
}
