package com.bradavo.networkui.activities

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
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bradavo.baseui.activities.BaseActivity
import com.bradavo.network.BaseResponse
import com.bradavo.networkui.R
import com.bradavo.networkui.compose.NetworkMapUi
import com.bradavo.networkui.uimodels.NetworkMapUiModel
import com.bradavo.networkui.viewmodels.NetworkMapViewModel
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import com.bradavo.uitoolkit.compose.models.RouterMapDevice
import kotlinx.coroutines.launch

class NetworkMapActivity : BaseActivity() {

	private val networkMapViewModel: NetworkMapViewModel by viewModels()
	private var showErrorDialog = mutableStateOf(false)
	private var showProgressDialog = mutableStateOf(false)
	private var errorDescription = mutableStateOf("")
	private var networkMapUiModel = mutableStateOf(NetworkMapUiModel())

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val overlayStyle = SystemBarStyle.dark(
			scrim = resources.getColor(R.color.black)
		)
		val style = SystemBarStyle.light(
			scrim = resources.getColor(R.color.white),
			darkScrim = resources.getColor(R.color.white),
		)

		// The status bar uses a white scrim with the light style and the navigation bar a black
		// scrim with the dark style, so dark mode does not change them.
		enableEdgeToEdge(statusBarStyle = style, navigationBarStyle = overlayStyle)
		// Keeps status bar icons dark to contrast with the white status bar.
		WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
		setContent {
			Surface(
				modifier = Modifier
					.fillMaxSize()
					.semantics { testTagsAsResourceId = true },
				color = MaterialTheme.colorScheme.background
			) {
				NetworkMapScreen()
			}
		}
		// Collection is started before the initial load request, so the collector's first (Initial)
		// value cannot clear the no-internet error; a Loading response turns the progress dialog
		// on, and Success or Error turns it off.
		lifecycleScope.launch {
			networkMapViewModel.networkMap.collect {
				if (it is BaseResponse.Success) {
					networkMapUiModel.value = networkMapUiModel.value.copy(networkMapModelResponse = it.data)
					showProgressDialog.value = false
				} else if (it is BaseResponse.Error) {
					showProgressDialog.value = false
					showErrorDialog.value = true
					// The dialog text comes from errorHandling using the error type and
					// description, replacing any earlier message.
					errorDescription.value = errorHandling(it.errorType, it.errorDesc)
				} else if (it is BaseResponse.Loading) {
					showProgressDialog.value = true
				} else {
					// Any other response type clears both dialogs.
					showProgressDialog.value = false
					showErrorDialog.value = false
				}
			}
		}
		if (isInternetAvailable()) {
			networkMapViewModel.loadNetworkMap()
		} else {
			showErrorDialog.value = true
			errorDescription.value = getString(com.bradavo.baseui.R.string.no_internet)
		}
	}

	@Composable
	fun NetworkMapScreen() {
		// Keeps the state field created at construction, so a value set in onCreate before
		// first composition (the no-internet error) is kept and the dialog is shown.
		showErrorDialog = remember {
			showErrorDialog
		}
		showProgressDialog = remember {
			mutableStateOf(false)
		}
		val themeColor = Color(getPrimaryColor().toColorInt())

		NetworkMapUi(
			primaryColor = themeColor,
			onBackClick = {
				onBackPressedDispatcher.onBackPressed()
			},
			routerTypeList = networkMapUiModel.value.getFilterList(this@NetworkMapActivity),
			onFilterChanged = { routerId ->
				networkMapUiModel.value = networkMapUiModel.value.copy(filteredRouterId = routerId)
			},
			filteredRouterId = networkMapUiModel.value.filteredRouterId,
			routers = networkMapUiModel.value.getRouterList(),
			onDeviceClick = {
				viewThingDetail(it)
			},
			onRouterClick = {

			}
		)
		if (showErrorDialog.value) {
			// Falls back to the app_name string resource when getAppName returns an empty string.
			val title = getAppName().ifEmpty { stringResource(R.string.app_name) }
			GenericDialog(
				title = title,
				message = errorDescription.value,
				positiveButtonText = stringResource(R.string.ok),
				primaryColor = themeColor,
				onPositiveClick = {
					showErrorDialog.value = false
				}, onNegativeClick = {
					showErrorDialog.value = false
				})
		}
		// Also show progress while any of the combined API calls is still loading
		if (!showProgressDialog.value) {
			// Shows progress when any entry in combinedApiLoadingState is true, even if the
			// collected response is no longer Loading.
			if (networkMapViewModel.combinedApiLoadingState
					.filter { it.value }
					.isNotEmpty()
			) {
				ProgressDialog(color = themeColor)
			}
		} else {
			ProgressDialog(color = themeColor)
		}
	}


	private fun viewThingDetail(routerMapDevice: RouterMapDevice) {
		// Resolved by action name only within this app's package, so the details screen must be
		// declared here with a matching intent filter.
		val intent = Intent("com.bradavo.thingsui.THINGS_DETAILS_PAGE")
		intent.setPackage(packageName)
		intent.putExtra("DEVICE_ID", routerMapDevice.deviceId)
		startActivity(intent)
	}
}
