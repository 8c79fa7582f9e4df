package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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

import com.bradavo.peopleui.R
import com.bradavo.peopleui.peopleviewmodel.AddPeopleFormState
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.people.CircleAvatar
import com.bradavo.uitoolkit.compose.basic.people.NameInputField
import com.bradavo.uitoolkit.compose.basic.people.ThingItemWithCheckbox
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Composable function to render the Add Person UI screen, allowing users to add people,
 * assign them a name, image, and associate them with accessories.
 *
 * @param primaryColor Primary color to be used for UI components.
 * @param firstNameValidator Validator for first name input.
 * @param addPersonEditState State holding the person's name and image URI.
 * @param onSaveClick Action triggered when the save button is clicked.
 * @param onBackClick Action triggered when the back button is clicked.
 * @param onAddImage Action triggered when the camera icon to add an image is clicked.
 * @param stationList List of accessories that can be associated with the person.
 * @param onPeopleSelection Action triggered when a station is checked or unchecked, with the station data.
 * @param onAddPeopleInfoClick Action triggered when the heading's info action is clicked.
 *
 */
@Composable
fun AddPersonUi(
    primaryColor: Color,
    firstNameValidator: (String) -> Unit,
    addPersonEditState: AddPeopleFormState,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit,
    onAddImage: () -> Unit,
    stationList: List<ThingsListItemModel>  = emptyList(),
    onPeopleSelection:(selected:Boolean, station: ThingsListItemModel) -> Unit,
    onAddPeopleInfoClick: ()-> Unit
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Holds the list the checkboxes read from, so one row can be updated locally before the caller
    // hands over a new stationList.
    // Rebuilt from stationList only when the caller passes a different list, so a checkbox toggle
    // stored in this state is kept across recompositions.
    // Entries sharing a deviceId are collapsed to the first one, so a duplicate is neither listed
    // nor selectable.
    var mutableStationList by remember(stationList) { mutableStateOf(stationList.distinctBy { it.deviceId }) }

    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars)
            .pointerInput(Unit) {
                // A tap anywhere on the screen that reaches this detector drops focus and hides
                // the soft keyboard, which closes the name field's editing state.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                })
            }, topBar = {
            Box(modifier = Modifier.padding(start = 18.dp, end = 16.dp)) {
                // Arguments are positional: cancel text, save text, colour, then the two
                // accessibility labels, then the back and save actions; reordering the strings
                // swaps the labels shown.
                MyNetworkEditHeader(
                    stringResource(id = R.string.cancel),
                    stringResource(id = R.string.save_send),
                    primaryColor,
                    stringResource(id = R.string.cancel_lay),
                    stringResource(id = R.string.add_person_save_lay),
                    { onBackClick() },
                    onSaveClick)
            }
        },
        containerColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(color = Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The third argument is a fixed identifier string rather than a resource, so it stays
            // the same across locales.
            HeadingInfo(
                stringResource(id = R.string.add_people_v4),
                Modifier,
                "add_people_info",
                stringResource(id = R.string.add_people_title),
                { onAddPeopleInfoClick() }
            )
            Spacer(Modifier.height(12.dp))
            // Built inside the Column on each recomposition and used only by the prompt text
            // below.
            val textStyle = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )
            Text(
                text = stringResource(id = R.string.who_would_you),
                modifier = Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
                color = colorResource(id = R.color.black_600),
                style = textStyle
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No placeholder is passed, so the avatar shows the toolkit's default circle when
                // imageUri is empty.
                CircleAvatar(
                    primaryColor = primaryColor,
                    avatarUrl = addPersonEditState.imageUri,
                    icon = com.bradavo.uitoolkit.R.drawable.v5_edit_people,
                    onClick = { onAddImage() },
                    testId = stringResource(id = R.string.camera_edit_click)
                )
                Spacer(modifier = Modifier.width(16.dp))
                // Each edit is handed to firstNameValidator; the displayed value comes only from
                // addPersonEditState.name, so the caller must write the new text back to the state
                // for it to appear.
                NameInputField(
                    stringResource(id = R.string.name),
                    addPersonEditState.name,
                    stringResource(id = R.string.add_person_edit_txt),
                    firstNameValidator
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The section title is shown only when at least one station remains after
            // deduplication; the spacer below is drawn either way.
            if (mutableStationList.isNotEmpty()) {
                SectionBreakTitle(stringResource(id = R.string.things_v4), stringResource(id = R.string.add_people_thing_txt))
            }
            Spacer(modifier = Modifier.height(16.dp))
            // List of stations
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Index here points into the deduplicated list, not stationList, so the index
                // passed to the row callback matches mutableStationList and not the caller's list.
                itemsIndexed(mutableStationList) { index, station ->
                    val checked = station.isChecked
                    ThingItemWithCheckbox(
                        primaryColor,
                        station,
                        checked,
                        onCheckedChange = { isChecked ->
                            val newList = mutableStationList.toMutableList()
                            newList[index] = newList[index].copy(isChecked = isChecked)
                            mutableStationList = newList
                            onPeopleSelection(isChecked, station)
                        }, stringResource(id = R.string.station_checkbox)

                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    CustomDivider()
                }
            }
        }
    }
}


@Preview(showBackground = true, widthDp = 360, heightDp = 760)
@Composable
fun AddPersonUiPreview() {
    // Preview items without isChecked take the model's default; only the first starts checked.
    val list = listOf(
        ThingsListItemModel(isOnline = true, name = "Alex's iPhone", type = 1, isPaused = false, isChecked = true),
        ThingsListItemModel(isOnline = true, name = "Living Room Light", type = 7, isPaused = true),
        ThingsListItemModel(isOnline = false, name = "Kitchen Thermostat", type = 8, isPaused = false),
    )
    // Preview only: every callback is a no-op, so toggles change the local list but reach no
    // caller.
    AddPersonUi(
        primaryColor = colorResource(id = com.bradavo.uitoolkit.R.color.danger_500),
        firstNameValidator = {},
        addPersonEditState = AddPeopleFormState(name=""),
        onSaveClick = {},
        onAddImage = {},
        onBackClick = {},
        stationList = list ,
        onPeopleSelection = {_, _  -> },
        onAddPeopleInfoClick = {}
    )
}
