/*
 * Shows a vertically scrolling list of places inside a scaffold whose bottom navigation bar always
 * marks the places tab as selected, and includes a preview fed with sample places. The caller
 * supplies all data and callbacks. Rows are drawn in the order of placeList, and each tap reports
 * that row's position. The header count comes from placesCount alone, not from the list. The only
 * state held here is the remembered scroll position.
 */
package com.bradavo.placesui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradavo.placesui.R
import com.bradavo.uitoolkit.compose.basic.BottomMenuItems
import com.bradavo.uitoolkit.compose.basic.BottomView
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.basic.people.HeadingInfoWithAddButton
import com.bradavo.uitoolkit.compose.basic.places.PlaceListItem
import com.bradavo.uitoolkit.compose.models.Place
import com.bradavo.uitoolkit.compose.models.PlacesDevice
import com.bradavo.uitoolkit.compose.models.PlacesRouter

/**
 * Stateless screen: every click is forwarded to a caller-supplied lambda. placesCount and
 * placeList are independent inputs, so passing 5 with a two-item list shows a count of 5 above two
 * rows.
 */
@Composable
fun PlaceListUi(
    primaryColor: Color,
    isBradavoDevice: Boolean = true,
    isPeopleVisible: Boolean = true,
    isPlacesVisible: Boolean = true,
    placesCount: Int,
    placeList: List<Place>,
    onPlaceClick: (Int) -> Unit = {},
    onAddClick: () -> Unit ,
    onFooterClick: (BottomMenuItems) -> Unit = {},
    onPlaceListInfoClick: () -> Unit
) {

    // System-bar insets pad the whole scaffold, and innerPadding then keeps the content clear of
    // the bottom bar. A footer tab appears only when both its own flag and isBradavoDevice are
    // true. For example, isPeopleVisible = true with isBradavoDevice = false hides the people tab.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        bottomBar = {
            BottomView(
                isPeopleVisible = isPeopleVisible && isBradavoDevice,
                isPlacesVisible = isPlacesVisible && isBradavoDevice,
                selected = BottomMenuItems.PLACES,
                primaryColor = primaryColor,
                onClick = onFooterClick
            )
        },
        containerColor = Color.White
    ) { innerPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {

            // A scrolling Column rather than a lazy list composes every place row at once.
            // rememberScrollState keeps the scroll offset across recompositions.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // The title is the localized string followed by the count in parentheses. With
                // placesCount = 2 it reads "<title> (2)".
                HeadingInfoWithAddButton(
                    title = stringResource(R.string.places_v4) + " ($placesCount)",
                    infoButton = "info",
                    onClick = onPlaceListInfoClick,
                    onAddClick = onAddClick,
                    testId = stringResource(R.string.btn_lay)
                )
                Spacer(modifier = Modifier.height(6.dp))

                // The index given to onPlaceClick is the row's position in placeList, not an
                // identifier of the place. A null avatarUrl is passed on as an empty string.
                placeList.forEachIndexed { index, place ->

                    PlaceListItem(
                        primaryColor = primaryColor,
                        place = place,
                        testId = stringResource(R.string.people_name_lay),
                        avatarUrl = place.avatarUrl ?: "",
                        onClick = { onPlaceClick(index) }
                    )
                    // Every row, including the last, gets an 8dp gap followed by a divider.
                    Spacer(modifier = Modifier.height(8.dp))

                    CustomDivider()
                }

            }

        }

    }

}

/**
 * Builds two sample places with their own devices and routers. The callbacks print or do nothing,
 * so the layout can be viewed without a caller.
 */
@Preview(showBackground = true)
@Composable
fun PreviewPlaceListUi() {
    // Sample Data for Preview
    val devices1 = listOf(
        PlacesDevice(type = 1, name = "Laptop", isOnline = true),
        PlacesDevice(type = 2, name = "Smartphone", isOnline = false),
        PlacesDevice(type = 2, name = "Smartphone", isOnline = true)
    )

    val routers1 = listOf(
        PlacesRouter(routerId = "R1", status = "GOOD")
    )

    val place1 = Place(
        name = "Home",
        avatarUrl = "",
        devices = devices1,
        routers = routers1
    )

    val devices2 = listOf(
        PlacesDevice(type = 3, name = "Work PC", isOnline = true)
    )

    val routers2 = listOf(
        PlacesRouter(routerId = "R2", status = "BAD")
    )

    val place2 = Place(
        name = "Office",
        avatarUrl = "",
        devices = devices2,
        routers = routers2
    )

    // placesCount is taken from this list's size, so the header shows "(2)". Tapping the second
    // row, Office, prints index 1.
    val placesList = listOf(place1, place2)

    // Preview the PlaceListUi component
    PlaceListUi(
        primaryColor = Color.Blue,
        isBradavoDevice = true,
        isPlacesVisible = true,
        placesCount = placesList.size,
        placeList = placesList,
        onPlaceClick = { index -> println("Clicked place at index $index") },
        onAddClick = { println("Add Place clicked") },
        onFooterClick = {},
        onPlaceListInfoClick = {}
    )
}
