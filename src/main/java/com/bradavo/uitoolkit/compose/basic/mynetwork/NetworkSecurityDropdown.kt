/*
 * Shows a labelled security-type selector: a clickable row displays the description of the list
 * entry whose value equals selectedSecurityType, and tapping it toggles a menu listing every entry
 * of securityTypeList. Picking an entry passes it to onSecurityTypeChange and closes the menu; the
 * selection itself is not stored here, so the caller must pass the new value back as
 * selectedSecurityType for the row to change. The row's measured size is kept in state so the menu
 * can be given the same width. Below a divider, an optional note appears depending on the selected
 * value and band6Available.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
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
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.models.SecurityType
import com.bradavo.uitoolkit.compose.uiThemes.gray_Text
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Recomposes from its parameters only, apart from the two remembered state values for menu
 * expansion and measured row size.
 */
@Composable
fun NetworkSecurityDropdown(
    label: String,
    selectedSecurityType: String,
    testId: String,
    band6Available: Boolean = false,
    onSecurityTypeChange: (SecurityType) -> Unit,
    securityTypeList: List<SecurityType>
) {

    // The resolved string is used as the test tag of the displayed text, not as visible text.
    val securityDropDownTxt = stringResource(R.string.security_txt)

    // State to track dropdown expansion and the selector's measured size
    var expanded by remember { mutableStateOf(false) }
    // Holds pixels, starting at Size.Zero; onGloballyPositioned fills it after the row is laid
    // out, so by the time a click opens the menu it normally holds the row's real size.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }


    Column(
        modifier = Modifier.padding()
    ) {

        SharedNetworkInputlable(label)

        Spacer(modifier = Modifier.height(10.dp))

        // Dropdown selector
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .onGloballyPositioned { coordinates ->
                    //This value is used to assign to the DropDown the same width
                    textfieldSize = coordinates.size.toSize()
                }
                .background(Color.Transparent)
                .semantics { testTag = "$testId" }
        ) {
            // Display selected item or an empty text
            val desc = securityTypeList.firstOrNull { it.value == selectedSecurityType }?.description ?: ""
            // The first entry whose value matches wins if values repeat; with no match, or an
            // empty list as in the preview, the row shows empty text.
            Text(
                text = desc,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(end = 32.dp) // leave space for the icon
                    .semantics { testTag = securityDropDownTxt },
                color = colorResource(R.color.black_600),
                fontSize = 17.sp,
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontFamily = openSans
                )
            )

            // Dropdown icon
            Icon(
                painter = painterResource(id = R.drawable.v5_down_arrow),
                contentDescription = "Dropdown Icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(22.dp)
                    .height(22.dp),
                tint = gray_Text
            )

        }

        Spacer(modifier = Modifier.height(10.dp))

        // Compact divider line
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = colorResource(R.color.light_grey)
        )

        // The menu host is composed only while expanded is true, so the expanded flag handed to
        // DropdownMenu is always true here.
        if (expanded) {
            val density = LocalDensity.current
            // The stored pixel width is converted to dp with the current density so the menu lines
            // up with the row above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .width(with(density) { textfieldSize.width.toDp() })
            ) {
                // onDismissRequest (such as a tap outside the menu) closes it, while a click on
                // the row toggles expanded in either direction.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .background(Color.White)
                        .width(with(density) { textfieldSize.width.toDp() })
                        .align(Alignment.TopStart),
                ) {
                    // Items follow securityTypeList order, and each item carries the same testId
                    // as the row.
                    securityTypeList.forEach { option ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = option.description,
                                    color = colorResource(R.color.black_600),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = openSans
                                )
                            },

                            onClick = {
                                onSecurityTypeChange(option)
                                expanded = false
                            },
                            modifier = Modifier.semantics { testTag = testId }
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Branch order matters: "6" yields the WPS note even when band6Available is true; "5"
        // never yields a note; any other value, such as "0", yields the SSID note only when
        // band6Available is true, otherwise no note.
        val desc =
            when {
                selectedSecurityType == "6" ->
                    stringResource(R.string.wps_will_be_disabled)

                selectedSecurityType != "5" && band6Available ->
                    stringResource(R.string.this_ssid_will_not_work)

                else -> ""
            }

        // The note gets the same description lookup as the row, falling back to an empty string
        // when no entry matches.
        if (desc.isNotEmpty()) {
            MyNetworkEditWpaNote(
                desc,
                securityTypeList
                    .firstOrNull { it.value == selectedSecurityType }
                    ?.description ?: ""
            )
        }

        Spacer(modifier = Modifier.height(20.dp))


    }

}


/**
 * With an empty list and "0", the row shows empty text, the menu opens with no items, and no note
 * appears because band6Available is false.
 */
@Preview
@Composable
fun NetworkDropDownPreview() {

    NetworkSecurityDropdown(
        label = "Security Type",
        selectedSecurityType = "0",
        testId="",
        band6Available = false,
        onSecurityTypeChange = { },
        securityTypeList = emptyList<SecurityType>()

    )

}
