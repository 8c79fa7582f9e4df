/*
 * Draws the edit screen for a place as a Compose layout: a fixed header with cancel and save
 * actions sits above a scrolling body. The body holds the place avatar and name field, the list of
 * things tied to the place, and add and delete buttons. The composable changes no place data
 * itself: every edit is reported through the callbacks, and the name and image are read from the
 * passed EditFormState. Before drawing, the incoming device list is cut to one entry per device
 * id, keeping the first seen, and that list drives the rows. A tap on empty background clears
 * focus and hides the keyboard.
 */
package com.bradavo.placesui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.placesui.R
import com.bradavo.placesui.viewmodels.EditFormState
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.addnetwork.TextInputFields
import com.bradavo.uitoolkit.compose.basic.people.CircleAvatar
import com.bradavo.uitoolkit.compose.basic.people.PeopleAddButton
import com.bradavo.uitoolkit.compose.basic.people.PeopleDeleteButton
import com.bradavo.uitoolkit.compose.basic.places.PlaceThingsListWithCancelIcon
import com.bradavo.uitoolkit.compose.models.PlaceDeviceThings

/**
 * The caller owns all state. Text typed in the name field goes to firstNameValidator, the avatar
 * tap goes to onAddImage, and a row's cancel icon goes to onRemoveClick with that row's id and
 * entry; stationList defaults to empty, which draws no rows.
 */
@Composable
fun EditPlaceUi(
    firstNameValidator: ((String) -> Unit),
    primaryColor: Color,
    editFormState: EditFormState,
    onCancelClick: () -> Unit,
    onSaveClick: () -> Unit,
    onAddClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onAddImage: () -> Unit,
    onRemoveClick: (String, PlaceDeviceThings) -> Unit,
    stationList: List<PlaceDeviceThings> = emptyList(),
) {
    // remember uses stationList only on the first composition; the value is replaced with the
    // filtered list on every composition below.
    val station = remember {
        mutableStateOf(
            stationList
        )
    }

    // Keep only the first entry per device id
    val set = HashSet<String?>()

   // HashSet.add returns false for an id already seen, so for ids a, b, a the list becomes a, b,
   // in input order; a null id is kept once and later null ids are dropped.
   val listM = ArrayList<PlaceDeviceThings>()
    for (input in stationList) {
        if (set.add(input.deviceId)) {
            listM.add(input)
        }
    }

    // Runs on each composition, so the rows follow the latest stationList rather than the one
    // captured by remember.
    station.value = listM

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Paired with indication = null below, this gives the background tap no visual ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .clickable (interactionSource = interactionSource,
                indication = null){
                // keyboardController can be null, hence the safe call; clearing focus first takes
                // the text field out of editing.
                focusManager.clearFocus()
                keyboardController?.hide()},
        contentAlignment = Alignment.TopStart
    ) {
        // statusBarsPadding keeps the header below the system status bar.
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                MyNetworkEditHeader(
                    stringResource(R.string.cancel),
                    stringResource(R.string.save_send),
                    primaryColor = primaryColor,
                    onBackClick = onCancelClick,
                    onSaveClick = onSaveClick,
                    cancelTextDescription = stringResource(R.string.Place_deta_edt_cancel_txt),
                    saveTextDescription = stringResource(R.string.Place_deta_edt_done_txt))
            }
            // weight(1f) gives this column the height left after the header, so only this part
            // scrolls and the header stays fixed.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Passes an empty info string and a no-op action, so the header adds no extra
                    // behaviour here.
                    HomeWifiHeader(title = stringResource(R.string.edit_place), info = "", {}, stringResource(R.string.traffic_prior_title_text))
                }

                Box(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircleAvatar(
                            primaryColor =  primaryColor,
                            avatarUrl = editFormState.imageUrl,
                            placeHolderIcon = com.bradavo.uitoolkit.R.drawable.v5_place_default,
                            icon = com.bradavo.uitoolkit.R.drawable.v5_edit_people,
                       onClick = onAddImage,
                        testId = stringResource(R.string.edit_btn))
                        Spacer(modifier = Modifier.width(16.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Spacer(modifier = Modifier.height(15.dp))
                            // The field shows editFormState.name and sends each change to
                            // firstNameValidator; it does not write to the form state itself.
                            TextInputFields(
                                label = stringResource(R.string.qos_name),
                                editFormState.name,
                                onValueChange = firstNameValidator,
                                testId = stringResource(R.string.Place_deta_name_txt)
                            )
                        }
                    }
                }
                SectionBreakTitle(title = stringResource(R.string.things_v4),
                    contentDescription = stringResource(R.string.Place_deta_things_txt)
                )

                // The loop variable shadows the remembered state of the same name, so inside the
                // loop station is one entry. Rows come from the filtered list.
                for( station in station.value){
                    // Row taps do nothing. Only the cancel icon reports out, and the list here is
                    // not changed by it.
                    PlaceThingsListWithCancelIcon(thing = station,
                        showDeviceIcons = true,
                        selectable = true,
                        testId = stringResource(R.string.places_edit_device_delete_lay),
                        nameTestId = stringResource(R.string.places_edit_device_name_txt),
                        statusTestId = stringResource(R.string.onlineStatus),
                        imageTestId = stringResource(R.string.places_edit_device_img),
                        cancelTestId = stringResource(R.string.places_edit_device_delete_lay),
                        onClick = {},
                        onCancelClick = {onRemoveClick(station.deviceId, station)  },
                        )
                    // A divider follows every row, the last one included.
                    CustomDivider()
                }

                Spacer(modifier = Modifier.height(12.dp))
                Box(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Add and delete use the same primary colour as the header actions.
                    PeopleAddButton(primaryColor,stringResource(R.string.add),stringResource(R.string.Place_detail_add_lay), onClick = onAddClick)
                }

                Spacer(modifier = Modifier.height(16.dp))
                // The 50 dp bottom padding leaves space below the delete button at the end of the
                // scroll.
                Box(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 50.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                  PeopleDeleteButton(primaryColor,stringResource(R.string.delete_place_v4),stringResource(R.string.Place_detail_delete_btn), onClick = onDeleteClick)

                }

            }
        }
    }
}

/**
 * Seven entries are listed, but the last two share one id. The filter therefore draws six rows,
 * which shows the duplicate handling in the preview.
 */
@Preview
@Composable
fun EditPlaceUiPreview(){
    val primaryColor = colorResource(id = R.color.primary)
        val editFormState = EditFormState()
        val stationList = listOf<PlaceDeviceThings>(
            PlaceDeviceThings("device1", name = "Alice's Phone", type = 2, isOnline = true),
            PlaceDeviceThings("device2", name = "Bob's Tablet", type = 3, isOnline = true),
            PlaceDeviceThings("device3", name = "Charlie's Laptop", type = 1, isOnline = false),
            PlaceDeviceThings("device4", name = "Paul", type = 1, isOnline = true),
            PlaceDeviceThings("device5", name = "Charlie's", type = 1, isOnline = false),
            PlaceDeviceThings("device6", name = "Charlie0", type = 1, isOnline = true),
            PlaceDeviceThings("device6", name = "Charlie1", type = 1, isOnline = true),
        )
        // The positional no-op lambdas fill onCancelClick, onSaveClick, onAddClick, onDeleteClick
        // and onAddImage, in that order.
        EditPlaceUi(firstNameValidator = {},
            primaryColor = primaryColor,
            editFormState, {}, {}, {},{}, {}, onRemoveClick = {_,_ ->}, stationList)
    }
