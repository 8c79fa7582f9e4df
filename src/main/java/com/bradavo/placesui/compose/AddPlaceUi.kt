/*
 * Draws a scrollable add-place form with a cancel/save header, a heading and description, an
 * avatar that opens the image picker, a name field, and a list of things that can be checked. The
 * name and image come from AddPlaceFormState, and each user action goes out through a callback, so
 * the parent has to update that state before the field or avatar changes. The things list is the
 * one exception: the screen keeps its own copy, flips a row's checked flag itself and then reports
 * the toggle. A tap anywhere on the screen clears focus and hides the keyboard.
 */
package com.bradavo.placesui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.placesui.R
import com.bradavo.placesui.viewmodels.AddPlaceFormState
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.people.CircleAvatar
import com.bradavo.uitoolkit.compose.basic.places.DevicePlaceWithThings
import com.bradavo.uitoolkit.compose.basic.places.PlaceInputField
import com.bradavo.uitoolkit.compose.models.DeviceThingsModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * deviceList defaults to empty, which hides the whole things section. Text typed into the name
 * field goes only to firstNameValidator, because the field always shows addPlaceEditState.name.
 */
@Composable
fun AddPlaceUi(
    primaryColor: Color,
    firstNameValidator: (String) -> Unit,
    addPlaceEditState: AddPlaceFormState,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit,
    onAddImage: () -> Unit,
    deviceList: List<DeviceThingsModel> = emptyList(),
    showIcon: Boolean,
    onPlaceThingSelection: (Boolean, DeviceThingsModel) -> Unit
) {
    // Read during composition so the tap handler below can clear focus from the name field.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current // Keyboard controller
    // Rebuilt only when the parent passes a different deviceList, so local edits are kept across
    // recompositions.
    // distinctBy keeps the first entry for each deviceId, and later duplicates are dropped. For
    // example, three items with ids A, B, A become A, B.
    val stationList = remember(deviceList) {
        mutableStateOf(deviceList.distinctBy { it.deviceId })
    }

    // With Unit as the key, the tap detector is installed once and is not restarted on
    // recomposition. It keeps the focus manager and keyboard controller it captured the first
    // time.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars)
            .pointerInput(Unit) {
                detectTapGestures {
                    focusManager.clearFocus() // Clear focus
                    // The safe call skips hiding the keyboard when no software keyboard controller
                    // is available.
                    keyboardController?.hide() // Hide keyboard
                }

            },
        topBar = {
            Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                // Back is wrapped in a lambda, while save is passed through directly. Both only
                // notify the parent, and this screen does no saving itself.
                MyNetworkEditHeader(
                    stringResource(R.string.cancel), stringResource(R.string.save_send),
                    primaryColor, stringResource(R.string.cancel_lay), stringResource(R.string.add_place_done_txt), onBackClick = {
                        onBackClick()
                    }, onSaveClick = onSaveClick
                )
            }
            Spacer(modifier = Modifier.height(18.dp))

        }, containerColor = Color.White
    ) { padding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()), // Make the content scrollable
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // A static heading whose click handler does nothing.
            HeadingInfo(
                stringResource(R.string.add_place),
                null,
                "",
                stringResource(R.string.add_people_title),
                onClick = {})

            // A short explanatory line, indented to match the avatar row below it.
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 5.dp, end = 20.dp),
                text = stringResource(R.string.add_a_physical_location),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontFamily = openSans,
                    fontWeight = FontWeight.Normal,
                ),
                color = colorResource(
                    R.color.black_600
                ),
            )

            Spacer(modifier = Modifier.height(10.dp))

            // SpaceBetween pushes the avatar to the start and the name field to the end, with a
            // fixed 16dp spacer between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Avatar and Edit Icon
                CircleAvatar(
                    primaryColor,
                    addPlaceEditState.imageUri,
                    com.bradavo.uitoolkit.R.drawable.v5_place_default,
                    com.bradavo.uitoolkit.R.drawable.v5_edit_people,
                    { onAddImage() }, stringResource(R.string.camera_new_blue_icon_overlay)
                )


                // Keeps a minimum gap between the avatar and the name field when space is tight.
                Spacer(modifier = Modifier.width(16.dp))

                // Place name input
                PlaceInputField(
                    label = stringResource(R.string.qos_name),
                    value = addPlaceEditState.name,
                    testId = stringResource(R.string.add_place_name_edt),
                    onValueChange = firstNameValidator,
                )
            }

            // Separates the avatar row from the things section.
            Spacer(modifier = Modifier.height(10.dp))
            // Things list
            Column {
                // The section title appears only when the deduplicated list has items, so an empty
                // deviceList shows neither a heading nor any rows.
                if(stationList.value.isNotEmpty()){
                    SectionBreakTitle(
                        label = stringResource(R.string.things_v4),
                        testId = stringResource(R.string.add_people_sub2),
                    )
                }
                // The click handler uses the row index to replace that entry with a copy carrying
                // the new flag, then assigns a whole new list. MutableState only notices a new
                // reference, so editing the old list in place would not redraw the rows. For
                // example, for [A unchecked, B], checking A stores [A checked, B]. The parent then
                // receives the new value and item, where item is the row as it was in this
                // composition, so it still holds the old flag. Every row shares the same testId
                // string.
                stationList.value.forEachIndexed { index, item ->
                    DevicePlaceWithThings(
                        primaryColor, item, item.isChecked, showIcon, onCheckedChange = {
                            val updatedList = stationList.value.toMutableList()
                            updatedList[index] = updatedList[index].copy(isChecked = it)
                            stationList.value = updatedList
                            onPlaceThingSelection(it, item)
                        },
                        testId = stringResource(R.string.terms_conditions_checkbox)
                    )
                    // A divider follows every row, including the last one.
                    CustomDivider()
                }
            }
        }
    }
}

/**
 * Renders the screen with sample data and callbacks that do nothing, so it can be viewed in the
 * IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun AddPlaceUiPreview() {
    // Three sample things, with the first two already checked, so the preview shows both checkbox
    // states.
    val things = listOf(DeviceThingsModel(name = "Office Router", status = "Online", type = 1, isChecked = true),
        DeviceThingsModel(name = "Conference Room Light", status = "Offline", type = 7, isChecked = true),
        DeviceThingsModel(name = "Main Entrance Camera", status = "Online", type = 8, isChecked = false))

    // Uses a toolkit color resource as the primary color to tint the header, avatar and rows.
    val primaryColor = colorResource(com.bradavo.uitoolkit.R.color.danger_500)
    // An empty name, so the preview shows the name field with no text in it.
    val editState = AddPlaceFormState(name = "")
    AddPlaceUi(
        primaryColor = primaryColor,
        firstNameValidator = {},
        addPlaceEditState = editState,
        onSaveClick = {},
        onBackClick = {},
        onAddImage = {},
        deviceList = things,
        showIcon = true,
        onPlaceThingSelection = { _, _ -> }
    )
}
