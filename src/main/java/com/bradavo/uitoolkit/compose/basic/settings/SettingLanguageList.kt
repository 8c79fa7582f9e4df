/*
 * Renders a list of language rows, each a radio button beside a title and subtitle with a divider
 * below. LanguageSelectionList builds the rows from a fixed list of title/subtitle pairs. It marks
 * a row selected when its title equals the caller's selectedOption, and tapping a row reports that
 * title through onOptionSelected. The caller owns the selection state, as the preview shows by
 * keeping it in remembered state and writing each reported title back.
 */
package com.bradavo.uitoolkit.compose.basic.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Stateless row: it shows whatever selected says, and the selection changes only when the caller
 * reacts to onSelect.
 */
@Composable
fun SettingLanguageList(
    primaryColor: Color,
    title: String,
    subtitle: String,
    selected: Boolean,
    testTag: String,
    onSelect: () -> Unit
) {
    // The whole row is clickable, so tapping the text selects just as tapping the radio button
    // does. heightIn keeps rows at least 70dp tall while letting long text grow taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 70.dp)
            .clickable { onSelect() }
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the same onSelect as the row, so both tap targets report identically.
        RadioButton(
            selected = selected,
            onClick = { onSelect() },
            colors = RadioButtonDefaults.colors(selectedColor = primaryColor, unselectedColor = Color.Gray)
        )
        Spacer(Modifier.width(8.dp))
        Column {
            Text(
                text = title,
                color = colorResource(id = R.color.black_700),
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = subtitle,
                color = colorResource(id = R.color.black_500),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSans
            )
        }
    }
    // Emitted after the Row, in the parent layout, so each row is followed by its own divider.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth().width(1.dp),
        color = colorResource(id = R.color.black_200)
    )
}

@Composable
@Preview
fun PreviewLanguageSelectionList() {
    // Starts as "tamil", the third option's title, so that row is selected on first render.
    val selectedOption = remember { mutableStateOf("tamil") }
    LanguageSelectionList(
        selectedOption = selectedOption.value,
        onOptionSelected = { selectedOption.value = it }
    )
}
@Composable
fun LanguageSelectionList(
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    // Each pair is title to subtitle. The title is also the value compared against selectedOption
    // and reported on selection.
    val options = listOf(
        "English" to "Subtitle: English",
        "America" to "Subtitle: Tamil",
        "tamil" to "Subtitle: English",
        "America" to "Subtitle: Tamil"
    )
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // A row is selected only when its title equals selectedOption exactly, case included. If
        // no title matches, no row shows as selected.
        items(options) { option ->
            SettingLanguageList(
                primaryColor = colorResource(id = R.color.primary),
                title = option.first,
                subtitle = option.second,
                selected = selectedOption == option.first,
                testTag = "",
                onSelect = { onOptionSelected(option.first) }
            )
        }
    }
}
