/*
 * Builds a full-screen Compose form for editing one person. From top to bottom it shows a
 * cancel/save header, a title, the avatar beside a name field, a scrolling list of the person's
 * things with a remove action on each row, an add button, and a delete button at the bottom. Data
 * only flows one way: editFormState supplies the image and name, and stationList supplies the
 * rows. Every user action goes out through a callback, so what appears on screen changes only when
 * the caller recomposes with new values. A preview at the end feeds in six sample things and
 * callbacks that do nothing.
 */
package com.bradavo.peopleui.peoplecompose

import androidx.compose.foundation.background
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradavo.peopleui.R
import com.bradavo.peopleui.R.string
import com.bradavo.peopleui.peopleviewmodel.EditFormState
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.SectionBreakTitle
import com.bradavo.uitoolkit.compose.basic.mynetwork.HomeWifiHeader
import com.bradavo.uitoolkit.compose.basic.mynetwork.MyNetworkEditHeader
import com.bradavo.uitoolkit.compose.basic.people.CircleAvatar
import com.bradavo.uitoolkit.compose.basic.people.NameInputField
import com.bradavo.uitoolkit.compose.basic.people.PeopleAddButton
import com.bradavo.uitoolkit.compose.basic.people.PeopleDeleteButton
import com.bradavo.uitoolkit.compose.basic.people.PeopleListWithCancelIcon
import com.bradavo.uitoolkit.compose.models.ThingsListItemModel

// region component
@Composable
fun PeopleEditUi(
    firstNameValidator: (String) -> Unit,
    primaryColor: Color,
    editFormState: EditFormState,
    onCancelClick: () -> Unit,
    onSaveClick: () -> Unit,
    onAddClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onAddImage: () -> Unit,
    onRemoveClick: (ThingsListItemModel) -> Unit,
    stationList: List<ThingsListItemModel> = emptyList()
) {

    // State holding the list shown on screen
    val stationListState = remember { mutableStateOf(stationList) }

    // Remove duplicates by device id
    stationListState.value = stationList.distinctBy { it.deviceId }

    // The outer Box paints the whole screen white, so no theme background shows behind the form.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // statusBarsPadding keeps the header below the system status bar instead of drawing under
        // it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.height(18.dp))

            Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {

                // Cancel and save are passed straight through, so what happens on either tap is
                // decided entirely by the caller.
                MyNetworkEditHeader(
                    stringResource(string.cancel),
                    stringResource(string.save_send),
                    primaryColor,
                    stringResource(string.cancel_btn),
                    stringResource(string.add_person_save_lay),
                    onCancelClick,
                    onSaveClick
                )
            }

            Spacer(modifier = Modifier.height(18.dp))

            Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {

                HomeWifiHeader(
                    stringResource(string.edit_person),
                    "",
                    {},
                    stringResource(string.title_hea)
                )
            }


            // The avatar and name field share one padded row; SpaceBetween plus the fixed 16.dp
            // spacer keeps them apart when the field is narrow.
            Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {


                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The avatar shows editFormState.imageUrl. Tapping it only calls onAddImage,
                    // so a newly picked image appears only after the caller updates editFormState.
                    CircleAvatar(
                        primaryColor,
                        editFormState.imageUrl,
                        icon = com.bradavo.uitoolkit.R.drawable.v5_edit_people,
                        onClick = onAddImage,
                        testId = stringResource(string.edit_btn)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    // This is a controlled field: its text is always editFormState.name, and each
                    // keystroke goes to firstNameValidator. If the caller does not write the text
                    // back into editFormState.name, typing leaves the field unchanged.
                    NameInputField(
                        label = stringResource(string.name),
                        value = editFormState.name,
                        testId = stringResource(string.people_detail_edt),
                        onValueChange = { firstNameValidator(it) }
                    )
                }

            }

            Spacer(modifier = Modifier.height(12.dp))

            SectionBreakTitle(
                stringResource(string.things_v4),
                stringResource(string.people_edt_thing_txt)
            )

            Spacer(modifier = Modifier.height(18.dp))

            // weight(1f) gives this column whatever height the header rows and delete button leave
            // over, which holds the delete button at the bottom. verticalScroll lets a long list
            // scroll inside that space instead of pushing the button off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Rows come from the list after it has been deduplicated by deviceId, keeping the
                // first of each id. For example, if two entries share deviceId "device1", only the
                // earlier one is drawn. Tapping a row does nothing; the remove icon reports that
                // row's item to onRemoveClick, and the row only disappears once the caller passes
                // a stationList without it.
                stationListState.value.forEach { item ->
                    PeopleListWithCancelIcon(
                        thing = item,
                        showDeviceIcons = true,
                        selectable = true,
                        testId = stringResource(string.people_edt_remove_icon),
                        nameTestId = stringResource(string.people_edit_device_name_txt),
                        statusTestId = stringResource(string.device_status_txt),
                        imageTestId = stringResource(string.people_edit_device_img),
                        cancelTestId = stringResource(string.people_edit_device_delete_lay),
                        onClick = {},
                        onCancelClick = { onRemoveClick(item) }
                    )
                    // A divider follows every row, including the last one, just above the add
                    // button.
                    CustomDivider()
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The add button sits inside the scrolling column, so with a long list it scrolls
                // below the rows rather than staying fixed.
                PeopleAddButton(
                    primaryColor,
                    stringResource(string.add),
                    stringResource(string.people_edt_add_btn),
                    onAddClick
                )
            }

            // The 50.dp bottom padding lifts the delete button clear of the screen's bottom edge.
            Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 50.dp)) {

                PeopleDeleteButton(
                    primaryColor,
                    stringResource(string.delete_people),
                    stringResource(string.people_edt_delete_btn),
                    onDeleteClick
                )
            }
        }
    }
}
// endregion

// region preview
@Preview(showBackground = true)
@Composable
fun PeopleEditPreview() {
    val primaryColor = colorResource(R.color.primary)
    // The default EditFormState is used as-is, so the preview shows whatever name and image it
    // starts with.
    val editFormState: EditFormState = EditFormState()
    // All six device ids are different, so every sample item survives deduplication and six rows
    // are drawn.
    val stationList: List<ThingsListItemModel> = listOf(
        ThingsListItemModel(
            deviceId = "device1",
            name = "Alice's Phone",
            type = 2,
            isOnline = true,
            isPaused = false
        ),
        ThingsListItemModel(
            deviceId = "device2",
            name = "Bob's Tablet",
            type = 3,
            isOnline = false,
            isPaused = true
        ),
        ThingsListItemModel(
            deviceId = "device3",
            name = "Charlie's Laptop",
            type = 1,
            isOnline = true,
            isPaused = false
        ),
        ThingsListItemModel(
            deviceId = "device4",
            name = "Paul",
            type = 1,
            isOnline = true,
            isPaused = false
        ),
        ThingsListItemModel(
            deviceId = "device5",
            name = "Charlie's",
            type = 1,
            isOnline = true,
            isPaused = false
        ),
        ThingsListItemModel(
            deviceId = "device6",
            name = "Charlie",
            type = 1,
            isOnline = true,
            isPaused = false
        )
    )

    // Every callback is a no-op here, so in the preview taps do nothing and typed text never
    // replaces the name.
    PeopleEditUi(
        firstNameValidator = {},
        onCancelClick = {},
        primaryColor = primaryColor,
        onSaveClick = {},
        editFormState = editFormState,
        onAddClick =  {},
        onDeleteClick = {},
        onAddImage =  { },
        onRemoveClick = {},
        stationList = stationList

    )
}
// endregion
