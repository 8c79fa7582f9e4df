/*
 * Shows a router's LED brightness screen, sends the chosen slider value through
 * LedBrightnessViewModel, and reports the outcome in a dialog. onCreate styles the system bars and
 * renders the Compose page. It then copies the router id and brightness from the intent into the
 * view model and collects ledBrightnessResultData, which sets the shared mutable states.
 * LedBrightnessUiPage reads those states to show the result dialog and a progress dialog.
 * ledOnOffClick raises the progress flag before asking the view model to apply the value.
 */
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
import com.bradavo.networkui.R
import com.bradavo.networkui.viewmodels.LedBrightnessViewModel
import com.bradavo.uitoolkit.compose.basic.led.LedBrightness
import com.bradavo.uitoolkit.compose.dialog.GenericDialog
import com.bradavo.uitoolkit.compose.dialog.ProgressDialog
import kotlinx.coroutines.launch

class LedBrightnessActivity : BaseActivity()
{
	private val ledBrightnessViewModel: LedBrightnessViewModel by viewModels()
	private lateinit var runtimeState: IRuntimeState

	//Error
	var showErrorDialog = mutableStateOf(false)
	/**
	 * ledOnOffClick sets this to true, and every branch of the result collector sets it back to
	 * false.
	 */
	var showProgressDialog = mutableStateOf(false)
	var errorDescription = mutableStateOf("")
	/**
	 * On Success this becomes a back navigation. Either dialog button resets it to a no-op, so a
	 * later error dialog does not also leave the screen.
	 */
	var errorDialogPositiveClick: () -> Unit = {}
	private var errorDialogNegativeClick: () -> Unit = {}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		val statusBarStyle = SystemBarStyle.light(resources.getColor(R.color.white), resources.getColor(R.color.white))
		val navigationBarStyle = SystemBarStyle.dark(resources.getColor(R.color.black))
		enableEdgeToEdge(statusBarStyle, navigationBarStyle)
		val windowInsetsController =
			WindowInsetsControllerCompat(window, window.decorView)
		windowInsetsController.isAppearanceLightStatusBars = true
		setContent {
			Surface(modifier = Modifier
				.fillMaxSize()
				.semantics(mergeDescendants = false) { testTagsAsResourceId = true },
				color = MaterialTheme.colorScheme.background
			) {
				LedBrightnessUiPage()
			}
		}
		runtimeState = (application as IBradavoApplication).runtimeState
		// getStringExtra returns null for a missing extra, and toString turns that into the text
		// "null". For brightness, toFloatOrNull then yields null, so the slider starts at 0.
		ledBrightnessViewModel.isBradavoDevice = isBradavoDevice().value
		ledBrightnessViewModel.routerId = intent.getStringExtra(ROUTER_ID).toString()
		ledBrightnessViewModel.brightness = intent.getStringExtra(BRIGHTNESS_DATA).toString()
		lifecycleScope.launch {
			// The lambda reads the showErrorDialog property on each emission, so it writes to
			// whichever state LedBrightnessUiPage last assigned to that field.
			ledBrightnessViewModel.ledBrightnessResultData.collect{
				when(it)
				{
					is BaseResponse.Success ->
					{
						showProgressDialog.value = false
						showErrorDialog.value = true
						errorDescription.value = getString(R.string.updated_successfully)
						errorDialogPositiveClick = {onBackPressedDispatcher.onBackPressed()}
					}
					is BaseResponse.Error ->
					{
						showProgressDialog.value = false
						showErrorDialog.value = true
						errorDescription.value =
							errorHandling(it.errorType,it.errorDesc)
					}
					is BaseResponse.Loading -> {
						// Loading only clears the flag; the progress dialog appears because
						// ledOnOffClick set it.
						showProgressDialog.value = false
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
	fun LedBrightnessUiPage()
	{
		// This replaces the field with a state that is kept across recompositions, so the
		// collector and both dialog buttons share one instance.
		showErrorDialog = remember { mutableStateOf(false) }

		// The stored brightness is divided by 10 for the slider, so "50" shows as 5f.
		LedBrightness(
			primaryColor = Color(primaryColor.toColorInt()),
			network = "",
			onBackClick = { onBackPressedDispatcher.onBackPressed() },
			sliderValue = (ledBrightnessViewModel.brightness.toFloatOrNull() ?: 0f)/10,
			ledOnOffClick = ::ledOnOffClick
		)
		if (showErrorDialog.value){
			val appName = if (appName.isEmpty()) {stringResource(id = R.string.app_name)} else {
				appName
			}
			GenericDialog(
				appName,
				errorDescription.value,
				stringResource(id = R.string.ok),
				null,
				Color(primaryColor.toColorInt()),
				{
					errorDialogPositiveClick()
					errorDialogPositiveClick = {}
					errorDialogNegativeClick = {}
					showErrorDialog.value = false
				}
			) {
				errorDialogNegativeClick()
				errorDialogPositiveClick = {}
				errorDialogNegativeClick = {}
				showErrorDialog.value = false
			}
		}

		if(showProgressDialog.value)
		{
			ProgressDialog(Color(primaryColor.toColorInt()))
		}
		else
		{
			// Even when the result flag is off, a progress dialog shows while any entry in
			// combinedApiLoadingState maps to true.
			if (ledBrightnessViewModel.combinedApiLoadingState.filterValues { it }.isNotEmpty())
			{
				ProgressDialog(Color(primaryColor.toColorInt()))
			}

		}
	}

	/**
	 * The slider value is passed unchanged, together with the router id taken from the intent.
	 */
	private fun ledOnOffClick(sliderValue:Float){
		showProgressDialog.value = true
		ledBrightnessViewModel.ledBrightnessClick(
			ledBrightnessViewModel.routerId, sliderValue)
	}

	companion object
	{
		// Intent extra keys that the caller must use when starting this activity.
		private const val ROUTER_ID = "ROUTER_ID"
		private const val BRIGHTNESS_DATA = "BRIGHTNESS"
	}
}
