/*
 * Draws a full-width bottom navigation row of icon buttons, with a small tinted dot under the
 * selected one. BottomView asks getItems which entries to show in which order, then builds one
 * FooterItem per entry. Each item gets test tags from the two string-resource lookups at the end.
 * A tap reports the tapped entry through the caller's onClick, and the selection itself stays with
 * the caller through the selected argument.
 */
package com.bradavo.uitoolkit.compose.basic

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.BottomMenuImage

@Composable
fun BottomMenuPreview() {
    BottomView(selected = BottomMenuItems.HOME, primaryColor = Color(AndroidColor.parseColor("#FFFF00"))) {

    }
}

@Preview
@Composable
fun BottomMenuPreview2() {
    BottomView(selected = BottomMenuItems.PEOPLE) {

    }
}

@Preview
@Composable
fun BottomMenuPreview3() {
    BottomView(isPeopleVisible = false, selected = BottomMenuItems.PLACES) {

    }
}

@Preview
@Composable
fun BottomMenuPreview4() {
    // Positional arguments fill isPeopleVisible and isPlacesVisible, so the row is HOME, THINGS,
    // SETTINGS, with SETTINGS selected at index 2.
    BottomView(false, false, BottomMenuItems.SETTINGS) {

    }
}

/**
 * HOME, THINGS and SETTINGS always appear, and NETWORK never does. PEOPLE and PLACES are inserted
 * between HOME and THINGS only when their flags are true. For example, (true, false) yields HOME,
 * PEOPLE, THINGS, SETTINGS.
 */
fun getItems(
    isPeopleVisible: Boolean, isPlacesVisible: Boolean
): List<BottomMenuItems> {
    val items: MutableList<BottomMenuItems> = ArrayList()
    items.add(BottomMenuItems.HOME)
    if (isPeopleVisible) {
        items.add(BottomMenuItems.PEOPLE)
    }
    if (isPlacesVisible) {
        items.add(BottomMenuItems.PLACES)
    }
    items.add(BottomMenuItems.THINGS)
    items.add(BottomMenuItems.SETTINGS)
    return items
}
@Composable
fun BottomView(
    isPeopleVisible: Boolean = true,
    isPlacesVisible: Boolean = true,
    selected: BottomMenuItems,
    primaryColor: Color = colorResource(id = R.color.primary),
    onClick: (BottomMenuItems) -> Unit

) {
    val items = getItems(
        isPeopleVisible = isPeopleVisible, isPlacesVisible = isPlacesVisible
    )
    // If selected is not in the list (NETWORK, or a hidden PEOPLE or PLACES), indexOf returns -1
    // and no item shows the indicator.
    val selectedItemIndex = items.indexOf(selected)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        items.forEachIndexed { index, bottomMenu ->
            val testTagId = getLayoutIdForMenuItem(bottomMenu)
            val testImageId = getLayoutIdImage(bottomMenu)

            FooterItem(
                bottomMenuImage = BottomMenuImage(bottomMenu.imageId, 45),
                isSelected = selectedItemIndex == index,
                testTagId = testTagId,
                testImageId = testImageId,
                onClick = { onClick(items[index]) },
                primaryColor = primaryColor
            )
        }
    }
}

@Composable
fun FooterItem(
    bottomMenuImage: BottomMenuImage,
    isSelected: Boolean,
    testTagId: String,
    testImageId: String,
    onClick: () -> Unit,
    primaryColor: Color
) {
    // Remembered so the same interaction source survives recompositions of this item.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .semantics(mergeDescendants = false) { testTag = testTagId },
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            painter = painterResource(bottomMenuImage.imageId),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .padding(bottom = 8.dp)
                .semantics(mergeDescendants = false) { testTag = testImageId },
        )
        if (isSelected) {
            Icon(
                painter = painterResource(R.drawable.indicator),
                contentDescription = null,
                modifier = Modifier
                    .size(6.dp)
                    .align(Alignment.BottomCenter),
                tint = primaryColor
            )
        }
    }
}
@Composable
fun getLayoutIdForMenuItem(menuItem: BottomMenuItems): String = when (menuItem) {
    BottomMenuItems.HOME -> stringResource(id = R.string.home_layout_id)
    BottomMenuItems.PEOPLE -> stringResource(id = R.string.people_layout_id)
    BottomMenuItems.PLACES -> stringResource(id = R.string.places_layout_id)
    BottomMenuItems.THINGS -> stringResource(id = R.string.things_layout_id)
    BottomMenuItems.SETTINGS -> stringResource(id = R.string.settings_layout_id)
    BottomMenuItems.NETWORK -> stringResource(id = R.string.network_layout_id)

}

@Composable
fun getLayoutIdImage(menuItem: BottomMenuItems): String = when (menuItem) {
    BottomMenuItems.HOME -> stringResource(id = R.string.home_icon_home_lyt)
    BottomMenuItems.PEOPLE -> stringResource(id = R.string.footer_people_img)
    BottomMenuItems.PLACES -> stringResource(id = R.string.footer_places_img)
    BottomMenuItems.THINGS -> stringResource(id = R.string.footer_things_img)
    BottomMenuItems.SETTINGS -> stringResource(id = R.string.footer_setting_img)
    // NETWORK returns the same string as its layout-id tag in getLayoutIdForMenuItem.
    BottomMenuItems.NETWORK -> stringResource(id = R.string.network_layout_id)
}
