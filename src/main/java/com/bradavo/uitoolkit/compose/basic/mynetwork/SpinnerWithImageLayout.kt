/*
 * Renders a dropdown selector: a tappable label with an arrow icon opens a menu built from
 * routerTypeList, which shows each pair's first value and reports the chosen index and second
 * value through onClick. Remembered state holds the label text, the open flag, the widest measured
 * label size and the selected index. A tap on the label flips the open flag, which turns the arrow
 * and composes the menu. Choosing an item updates the label, closes the menu and notifies the
 * caller. The menu width is taken from the measured label box.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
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

/**
 * Callers pass entries as (label, id) pairs; position 0 is treated as the catch-all entry and
 * reports an empty id instead of its second value.
 */
@Composable
fun SpinnerWithImageLayout(
    onClick: (Int, String) -> Unit = { _, _ -> },
    dropDownTestId: String,
    routerTypeList: List<Pair<String, String>>
) {
   val context = LocalContext.current
   // The starting label comes from a string resource, not from routerTypeList, so it can differ
   // from the first entry's text until the user picks an item.
   var selectedOption by remember{mutableStateOf(context.getString(R.string.show_all_connections))}
   var expanded by remember{mutableStateOf(false)}
   // Stored in pixels and only ever grown, so the menu keeps the widest label width seen; for
   // example, measuring 300px and then 220px keeps 300px.
   var textfieldSize by remember { mutableStateOf(Size.Zero)}
   // Starts at 0, the same position as the catch-all entry.
   var selectedIndex by remember { mutableStateOf(0) }

   val v5_down_arrow = R.drawable.v5_down_arrow

   Column (modifier = Modifier.background(colorResource(id = R.color.white)),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
      Spacer(modifier = Modifier.height(8.dp))
      Row (
         modifier = Modifier.fillMaxWidth(),
         horizontalArrangement = Arrangement.Start,
         verticalAlignment = Alignment.CenterVertically
      ) {
         Row(
            modifier = Modifier.clickable { expanded = !expanded },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
         ) {
            Box(
               modifier = Modifier,
               contentAlignment = Alignment.TopStart
            ){
               Box(modifier = Modifier
                        .clickable { expanded = !expanded }
                        .defaultMinSize(minHeight = 52.dp)
                        .semantics { testTag = dropDownTestId }
                        .onGloballyPositioned { coordinates ->
                           if (textfieldSize.width < coordinates.size.toSize().width)
                              textfieldSize = coordinates.size.toSize()
                        }
                        .background(colorResource(id = R.color.white)),
                  contentAlignment = Alignment.TopStart){
                  Text(text = selectedOption,
                     modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 0.dp, top = 0.dp, end = 40.dp, bottom = 0.dp),
                     color = colorResource(id = R.color.blast_grey),
                     fontSize = 15.sp,
                     style = TextStyle(fontWeight = FontWeight.W400, fontFamily = openSans)
                   )

                  Icon(
                     painter = painterResource(id = v5_down_arrow),
                     contentDescription = "Dropdown Icon",
                     modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
                        .align(Alignment.CenterEnd)
                        .width(27.dp)
                        .height(13.dp)
                        .rotate(if (expanded) 180f else 0f),
                     tint = gray_Text
                  )
               }
               // The menu and its sizing box are composed only while open, and DropdownMenu gets
               // the same flag, so dismissing it or picking an item removes both.
               if(expanded){
                  Box(
                     modifier = Modifier
                        .background(Color.White)
                        .width(with(LocalDensity.current) { textfieldSize.width.toDp() }),
                     contentAlignment = Alignment.TopStart
                  ){
                     DropdownMenu(expanded = expanded,
                     onDismissRequest = { expanded = false },
                     modifier = Modifier.background(Color.White).wrapContentSize().width(with(LocalDensity.current) { textfieldSize.width.toDp() }).align(Alignment.TopStart)
                  ) {

                        // Items follow list order, so the index passed to onClick is the item's
                        // position in routerTypeList.
                        routerTypeList.forEachIndexed { index,s ->
                           DropdownMenuItem(
                              text = {
                                 Text(
                                    text = s.first,
                                    color = colorResource(id = R.color.blast_grey),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = openSans
                                 )
                              },
                              onClick = {
                                 selectedOption = s.first
                                 selectedIndex = index
                                 expanded = false

                                 // The first entry stands for all connections, so no router id is passed
                                 if (index == 0) {
                                    // An empty id signals the catch-all choice, so callers can
                                    // tell it apart without reading the label text.
                                    onClick(index, "")
                                 } else {
                                    // Other positions pass the pair's second value, the id that
                                    // belongs to the chosen label.
                                    onClick(index, s.second)
                                 }
                              }
                           )
                        }
                     }
                  }
               }
            }
         }
      }
   }
}

@Composable
@Preview(showBackground = true)
fun PreviewSpinnerWithImageLayout() {
   // With an empty list, opening the menu shows no items, and the label keeps its string resource
   // text.
   SpinnerWithImageLayout(dropDownTestId = "", routerTypeList = emptyList())
}
