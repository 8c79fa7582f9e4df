/*
 * Draws a scrollable router setup form from a form state and callbacks supplied by the caller, and
 * keeps only the chosen model's display name and picture as local state. A model choice goes from
 * the dropdown into that local state and then out through onDeviceModelChange as an index into
 * deviceNameList. MAC and serial values are read from formState, and each edit is handed straight
 * to its callback without a local copy, so typed text appears only once the caller updates
 * formState. deviceNameList and deviceImage are read by the same index, so they must line up entry
 * for entry.
 */
package com.bradavo.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.home.R
import com.bradavo.home.viewmodels.RouterSetupViewModel
import com.bradavo.uitoolkit.compose.basic.HeaderLayout
import com.bradavo.uitoolkit.compose.basic.PopUpSubmitBtn
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.onboard.CardImageComponent
import com.bradavo.uitoolkit.compose.basic.onboard.DeviceInputFields
import com.bradavo.uitoolkit.compose.basic.onboard.PlainDeviceInputFields
import com.bradavo.uitoolkit.compose.basic.onboard.DeviceModelDropdown
import com.bradavo.uitoolkit.compose.basic.onboard.NormalTextComponent

/**
 * Router Configuration UI
 * Handles:
 * - Device model selection
 * - MAC address and serial number input
 * - Starting the router setup
 */
@Composable
fun RouterConfigurationUI(
    primaryColor: Color,
    steps: String,
    scanText: String,
    formState: RouterSetupViewModel.RouterSetupFormState,
    onBackClick: () -> Unit,
    onMacAddressChange: (String) -> Unit,
    onSerialNumberChange: (String) -> Unit,
    onDeviceModelChange: (Int) -> Unit,
    deviceNameList: List<String>,
    deviceImage: List<Int>,
    onMacImageClick: () -> Unit,
    onSerialImageClick: () -> Unit,
    onClickNext: () -> Unit
) {
    // State for selected device/model name and image
    val defaultDeviceName = stringResource(R.string.select_gigaspire_or_gigapro_model)
    // remember has no keys, so defaultDeviceName is read only on the first composition; a later
    // change to the resource string does not replace the held label.
    val selectedDeviceName = remember { mutableStateOf(defaultDeviceName) }
    // This picture shows before any model is chosen, and again whenever a chosen name is not found
    // in deviceNameList.
    val selectedImageRes = remember { mutableIntStateOf(R.drawable.others_1) }

    // Initialize from form state if available
    if (formState.routerModelIndex >= 0) {
        // This check runs on every recomposition while routerModelIndex is zero or more, so
        // formState overrides the local choice each time. If the caller does not update the index
        // after onDeviceModelChange, the earlier model comes back. For example, index 2 shows
        // deviceNameList[2] and deviceImage[2], and an index past either list's end throws
        // IndexOutOfBoundsException.
        selectedDeviceName.value = deviceNameList[formState.routerModelIndex]
        // deviceImage must hold an entry at every index that routerModelIndex can reach in
        // deviceNameList.
        selectedImageRes.intValue = deviceImage[formState.routerModelIndex]
    }
    
    // The system-bar insets are applied on the Scaffold, and the content then adds the Scaffold's
    // own padding. The header hides its add icon, and its back button calls onBackClick.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderLayout(
                isAddIconVisible = false,
                testIdBackBtn = stringResource(id = R.string.header_back_img),
                onBackClick = onBackClick
            )
        },
        containerColor = Color.White
    ) { padding ->
                // Step text, falling back to the first step when none is given
                val stepNumber = if (steps.isNotEmpty()) steps else stringResource(R.string.step_1_of_7)
                
                // Main content box
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .background(Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The step text, heading, inputs, button and picture all scroll as one column,
                    // and rememberScrollState keeps the scroll offset across recompositions.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Step text
                        Box(
                            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // This shows the steps text as given, or the step_1_of_7 resource when
                            // steps is empty.
                            NormalTextComponent(
                                text = stepNumber,
                                color = colorResource(R.color.black_600)
                            )
                        }
                        
                        // Heading using HeadingInfo component
                        HeadingInfo(
                            title = stringResource(R.string.device_details),
                            testId = stringResource(R.string.device_details),
                            onClick = {}
                        )
                        
                        // A 5dp gap between the heading and the scan text; the spacers that follow
                        // set the rest of the vertical rhythm.
                        Spacer(modifier = Modifier.height(5.dp))
                        
                        // Scan text
                        Box(
                            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // scanText is shown exactly as the caller passes it, with no fallback
                            // like the one used for the step text.
                            NormalTextComponent(
                                text = scanText,
                                color = colorResource(R.color.black_600)
                            )
                        }
                        
                        // A 10dp gap that separates the instructions from the input group.
                        Spacer(modifier = Modifier.height(10.dp))
                        
                        // Form inputs section
                        Box(
                            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The three inputs are centred across the padded width, and the bottom
                            // padding of 16dp separates them from the Start Setup button.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 16.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top
                            ) {
                                // Device model dropdown
                                DeviceModelDropdown(
                                    label = stringResource(R.string.model),
                                    selectedDeviceName = selectedDeviceName.value,
                                    onDeviceSelected = { selectedName ->
                                        selectedDeviceName.value = selectedName
                                        val index = deviceNameList.indexOf(selectedName)
                                        selectedImageRes.intValue = if (index in deviceImage.indices) {
                                            // Index and image come from the same lookup. For
                                            // example, with names [A, B] and images [i0, i1],
                                            // choosing B gives index 1, shows i1 and calls
                                            // onDeviceModelChange(1).
                                            deviceImage[index]
                                        } else {
                                            // indexOf returns -1 for a name that is not in the
                                            // list. The picture then falls back to others_1, and
                                            // the caller still receives -1, which the check at the
                                            // top skips because it only reads indices of zero or
                                            // more.
                                            R.drawable.others_1
                                        }
                                        onDeviceModelChange(index)
                                    },
                                    testId = stringResource(R.string.model),
                                    deviceName = deviceNameList
                                )
                                
                                // A 16dp gap between the model dropdown and the MAC field.
                                Spacer(modifier = Modifier.height(16.dp))
                                
                                // MAC Address Input
                                DeviceInputFields(
                                    label = stringResource(R.string.mac_address),
                                    isMacAddress = true,
                                    value = formState.macAddress,
                                    onImageClick = { onMacImageClick() },
                                    onValueChange = onMacAddressChange
                                )
                                
                                // The serial field uses the plain input variant with isMacAddress
                                // false. Its value comes from formState.serialNumber, so an edit
                                // shows only after onSerialNumberChange leads to a new formState.
                                Spacer(modifier = Modifier.height(16.dp))
                                
                                // Serial Number Input
                                PlainDeviceInputFields(
                                    label = stringResource(R.string.serial_number),
                                    isMacAddress = false,
                                    value = formState.serialNumber,
                                    onImageClick = { onSerialImageClick() },
                                    onValueChange = onSerialNumberChange
                                )
                            }
                        }
                        
                        // Start setup button and device image section
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 16.dp
                                ),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // The button sits in a box of fixed 43dp height that spans the padded
                            // width.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(43.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The label is a literal rather than a resource, while the test id
                                // comes from setup_or_replace_router. A tap calls onClickNext
                                // without checking any of the form fields here.
                                PopUpSubmitBtn(
                                    primaryColor = primaryColor,
                                    label = "Start Setup",
                                    saveBtnTestId = stringResource(R.string.setup_or_replace_router),
                                    onClick = { onClickNext() }
                                )
                            }
                            
                            // A 32dp gap that separates the button from the device picture.
                            Spacer(modifier = Modifier.height(32.dp))
                            
                            // Card image - Display selected device image
                            Box(
                                modifier = Modifier
                                    .padding(start = 20.dp, end = 20.dp)
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The picture is whatever selectedImageRes holds: others_1 at
                                // first, then the image for the chosen model, whether it came from
                                // the dropdown or from formState.routerModelIndex.
                                CardImageComponent(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(290.dp),
                                    image = selectedImageRes.intValue
                                )
                            }
                        }
                        
                        // Trailing space so the bottom of the picture is not flush with the end of
                        // the scroll area.
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                }
            }
}

/**
 * Preview function for RouterConfigurationUI
 */
@Preview(showBackground = true)
@Composable
fun RouterConfigurationUIPreview() {
    // Empty lists give the dropdown no entries, so the default label and others_1 are shown. This
    // only holds while the default form state's routerModelIndex is negative, because any index
    // into these lists would throw.
    val deviceNameList = emptyList<String>()
    // This list must stay as long as deviceNameList for the shared-index lookups to work.
    val deviceImage = emptyList<Int>()
    
    // Every callback is a no-op, so typing in the preview changes nothing: the shown MAC and
    // serial values always come from the unchanged default form state.
    RouterConfigurationUI(
        primaryColor = colorResource(R.color.orange_trouble),
        steps = "Step x of x",
        scanText = "Scan router QR",
        formState = RouterSetupViewModel.RouterSetupFormState(),
        onBackClick = {},
        onMacAddressChange = {},
        onSerialNumberChange = {},
        onDeviceModelChange = {},
        deviceNameList = deviceNameList,
        deviceImage = deviceImage,
        onMacImageClick = {},
        onSerialImageClick = {},
        onClickNext = {}
    )
}
