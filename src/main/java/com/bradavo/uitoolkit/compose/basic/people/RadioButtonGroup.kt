/*
 * Draws a two-choice radio list in which the checked entry comes from the webBlocked flag, and
 * each row reports its position to the caller. Selection is found by comparing resolved resource
 * text, so the group keeps no state of its own. A parent must change webBlocked in response to
 * onOptionSelected for the mark to move.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.CustomDivider
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Both rows share testBtnId and both texts share optionTextTestId, so tests tell rows apart by
 * position or text, not by tag.
 */
@Composable
fun RadioButtonGroup(
    primaryColor: Color = Color.Blue,
    onOptionSelected: (Int) -> Unit = {},
    webBlocked: Boolean,
    testBtnId: String,
    optionTextTestId: String
)
{
    // The selected option follows webBlocked; clicks only report the index to the caller
    val selectedOption = if (webBlocked) {
        // Resolved from the same resources as the options list, so the equality check below
        // matches exactly one entry.
        stringResource(R.string.rest_block)
    } else {
        stringResource(R.string.always_allow)
    }
    // List order fixes the reported indices: index 0 is the rest_block text and index 1 is the
    // always_allow text.
    val options: List<String> = listOf(stringResource(R.string.rest_block), stringResource(R.string.always_allow))

        Column {
            options.forEachIndexed { index, option ->
                Row(
                    modifier = Modifier.fillMaxWidth().height(50.dp).semantics { testTag = testBtnId }.padding(start = 15.dp),
                    verticalAlignment = Alignment.CenterVertically  // Vertically center radio button and text
                ) {
                    // Only this 15dp button takes clicks, and the Row itself has no click handler;
                    // tapping the second row's button calls onOptionSelected(1).
                    RadioButton(
                        selected = option == selectedOption,
                        onClick = {
                            onOptionSelected(index)
                        },
                        modifier = Modifier.size(15.dp),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = primaryColor,
                            unselectedColor = Color.Gray
                        )
                    )
                    Spacer(
                        modifier = Modifier.width(15.dp)
                    )
                    // Modifier.weight comes from RowScope, so this Text fills the width left after
                    // the button and spacer.
                    Text(
                        text = option,
                        modifier = Modifier.weight(1f).semantics { testTag = optionTextTestId },  // This ensures the text takes up the remaining space
                        style = TextStyle(
                            color = colorResource(R.color.black_700),
                            fontSize = 17.sp,
                            fontFamily = openSans
                        )
                    )
                }
                // Added after every row, the last one included, so two dividers are drawn.
                CustomDivider()
            }
        }
    }

@Composable
fun PreviewRadioButtonGroup() {
    // With webBlocked = false, the second (always_allow) row shows as selected, and clicks only
    // print the index.
    RadioButtonGroup(onOptionSelected = {
        selectedOptionIndex -> println("Selected option index: $selectedOptionIndex")
        }, webBlocked = false, testBtnId = "", optionTextTestId = "")
    }
