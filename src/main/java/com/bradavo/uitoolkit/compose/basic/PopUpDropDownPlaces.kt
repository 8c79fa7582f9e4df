/*
 * Renders a labelled place picker: a clickable row showing the current choice with a down arrow, a
 * divider beneath it, and a Material 3 dropdown listing the given suggestions. Tapping the row
 * flips the remembered expanded flag. The row's size, captured on each layout, sets the menu's
 * width so the two line up. Picking an item stores it as the shown text, closes the menu and
 * reports it through onValueChange.
 */
package com.bradavo.uitoolkit.compose.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun PopUpDropDownMenuPlaces(dropDownId: String,dropDownText: String,suggestions: List<String>, onValueChange: (String)->Unit ={}) {

    val dropDownOptions =suggestions

    // These holders are remembered without keys, so selectedText keeps its first value of
    // dropDownText even if a later call passes a different dropDownText.
    var expanded = remember {   mutableStateOf(false) }
    val selectedText = remember { mutableStateOf(dropDownText) }
    // Stays Size.Zero until the row's first layout pass, then holds the row's size in pixels.
    val textfieldSize = remember { mutableStateOf(Size.Zero) }
    val iconDown = R.drawable.v5_down_arrow

    val interactionSource = remember { MutableInteractionSource() }

    Column (
        modifier = Modifier.padding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        PopUpInputLabel(stringResource(id = R.string.place))
        Spacer(modifier = Modifier.height(10.dp))
        // Keyed on state holders that are themselves remembered, so the same lambda instance is
        // reused on every recomposition.
        val onClickLabel = remember(expanded) {
            {
                expanded.value = !expanded.value
            }
        }
        // Runs after each layout and stores the row's pixel size for the menu width calculation
        // further down.
        val onLayout = remember(textfieldSize) {
            { coordinates: LayoutCoordinates ->
                textfieldSize.value = coordinates.size.toSize()
            }
        }
        val assignTestTag = remember(dropDownId) {
            {   receiver: SemanticsPropertyReceiver  ->
                receiver.testTag = dropDownId
            }
        }
        // The whole full-width row is the tap target, and its size is what the menu copies.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClickLabel)
                .onGloballyPositioned(onLayout)
                .background(Color.Transparent)
                .semantics(properties = assignTestTag)


        ) {

            // The test tag is the initial dropDownText, not the current selection, so it stays the
            // same after a pick.
            Text(
                selectedText.value,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(end = 32.dp)
                    .testTag(dropDownText),

                color = gray_Text,
                style = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.W400, fontFamily = openSans)
            )

            Icon(painterResource(id = iconDown),"Dropdown Icon",
                modifier = Modifier.align(Alignment.CenterEnd).height(35.dp).width(21.dp)
                    .padding(top = 5.dp, bottom = 5.dp),
                tint= colorResource(id = R.color.black_600)
            )

        }

        Spacer(modifier = Modifier.height(10.dp))
        Divider(modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp, color = colorResource(id = R.color.light_grey))


        // Called on an outside tap or back press; it only closes the menu and leaves the selection
        // unchanged.
        val dismissMenu = remember(expanded) {  { expanded.value = false  } }
        val modifierDropdown = Modifier.background(Color.White)
        val densityDropDown = LocalDensity.current
        // Converts the row's pixel width to dp with the current density; for example, a 1080 px
        // row at density 3 gives 360.dp.
        val dropModifierPlaces = with(densityDropDown){
            textfieldSize.value.width.toDp()
        }
        // The menu's own clickable has no indication and an empty handler, so taps on its
        // background show no ripple and do nothing.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = dismissMenu,

            modifier = modifierDropdown
                .width(dropModifierPlaces)
                .clickable(
                    interactionSource = interactionSource, indication = null,
                    onClick = {}
                )

        ) {
            // One item per suggestion, in list order; an empty list opens an empty menu, and
            // duplicate strings appear as separate items.
            dropDownOptions.forEach { place ->
                val onSuggestionSelected = remember(selectedText,place,expanded,onValueChange) {
                    {
                        // Local state is updated before the callback runs, so the row already
                        // shows the pick and the menu is already closing when onValueChange sees
                        // it.
                        selectedText.value = place
                        expanded.value = false
                        onValueChange(place)
                    }
                }
                // Every item gets the same tag as the row, dropDownId, so the tag alone does not
                // tell items apart.
                val assignTestTag = remember(dropDownId) {
                    {   receiver: SemanticsPropertyReceiver  ->
                        receiver.testTag = dropDownId
                    }
                }
                DropdownMenuItem(onClick = onSuggestionSelected,
                    modifier = Modifier.semantics(properties = assignTestTag),
                    text = {
                        Text(
                            text = place,
                            color = colorResource(id = R.color.black_500),
                            fontSize = 16.sp, fontWeight = FontWeight.W400, fontFamily = openSans
                        )
                    }
                )

            }
        }

    }


}

@Preview
@Composable
fun EPopUpDropDownMenuPlacesPreview() {
    // Passes an empty suggestion list, so the previewed menu has no items.
    PopUpDropDownMenuPlaces("2","ddd", ArrayList(), {})
}
