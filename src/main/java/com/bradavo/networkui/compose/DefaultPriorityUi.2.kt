package com.bradavo.networkui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.networkui.R
import com.bradavo.priorities.model.PriorityItemModel
import com.bradavo.uitoolkit.R as UiToolkitR
import com.bradavo.uitoolkit.compose.basic.HeaderWithCancelSave
import com.bradavo.uitoolkit.compose.basic.mynetwork.HeadingInfo
import com.bradavo.uitoolkit.compose.reorder.library.draggable.rememberDraggableLazyListState
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Screen for ordering default traffic priorities from highest to lowest, with cancel and save in
 * the header. Cancel, save and info default to no-ops, so a caller that omits them gets buttons
 * that do nothing.
 */
@Composable
fun DefaultPriorityUi(
    primaryColor: Color,
    onCancelClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    categoryList: List<PriorityItemModel>,
    swapCategories: (Int, Int) -> Unit,
    infoClicked: () -> Unit = {},
) {

    // Inset padding on the Scaffold keeps the header and list clear of the status and navigation
    // bars; contentPadding then only accounts for the top bar.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            HeaderWithCancelSave(
                primaryColor = primaryColor,
                cancelEnabled = true,
                leftTitle = stringResource(R.string.cancel_txt),
                leftCancelClicked = onCancelClick,
                rightSaveClicked = onSaveClick,
            )
        },
        containerColor = Color.White
    )
    { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeadingInfo(
                stringResource(R.string.default_priority),
                reslocal = "res_img",
                resdesc = stringResource(R.string.traffic_priority_txt)
            ) {
                // The trailing lambda of HeadingInfo fires the caller's info handler.
                infoClicked.invoke()
            }
            Spacer(modifier = Modifier.height(8.dp))

            Box(
                modifier = Modifier
                    .background(colorResource(UiToolkitR.color.white))
                    .padding(start = 16.dp), contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = stringResource(R.string.set_prioritization_from_highest),
                    style = TextStyle(
                        color = colorResource(UiToolkitR.color.black_600), fontSize = 15.sp,
                        fontWeight = FontWeight.Normal, fontFamily = openSans
                    ),
                )
            }

            // Drag reorders are passed through as (from, to) list indices, so the caller must swap
            // its own categoryList to match; the list shown here is never changed locally.
            val listState = rememberDraggableLazyListState(onMove = { from, to -> swapCategories(from, to) })
            // A nested Column keeps the spacer directly above the list, so the list fills only the
            // height left below the heading and instruction text.
            Column {
                Spacer(modifier = Modifier.height(10.dp))
                // The list's items come from defaultPriorityItems, which gets the same listState
                // so each row can take part in drag gestures driven by that state.
                LazyColumn(
                    state = listState.state,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    content = defaultPriorityItems(categoryList, listState)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDefaultPriorityUi() {
    // Preview with one item and a no-op swap, so dragging in the preview changes nothing.
    DefaultPriorityUi(primaryColor = colorResource(UiToolkitR.color.primary),
        categoryList = listOf(
            PriorityItemModel("Work", "Gaming")
        ), swapCategories = { _, _ -> }
    )
}
