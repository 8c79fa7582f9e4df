/*
 * Draws a search field whose text is owned by the caller: the string comes in as value and edits
 * go out through onValueChange, so the field shows a change only after the caller passes the new
 * string back. A transparent single-line TextField shows the label as a placeholder and a search
 * icon as its trailing icon. Tapping the icon calls onSearchClick only when the current value is
 * non-empty. A grey line drawn under the field takes the place of the TextField's own underline.
 * Test tags on the field and on the icon let UI tests find each one.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * Both callbacks default to doing nothing. With the default onValueChange, typed text is dropped,
 * because value never changes.
 */
@Composable
fun ApplicationSearchText(
    label: String,
    value : String,
    testId: String,
    testSearchId : String,
    onValueChange: (String) -> Unit = {},
    onSearchClick: () -> Unit = {}
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val textStyle = TextStyle(
            color = colorResource(id = R.color.black_600),
            fontSize = 17.sp,
            fontWeight = FontWeight.W400,
            fontFamily = openSans
        )
        // heightIn(48.dp) sets only a minimum height, so the field never shrinks below 48 dp but
        // may grow taller.
        val modifier = Modifier
            .heightIn(48.dp)
            .fillMaxWidth()
            .then(Modifier.background(Color.Transparent))
            .then(Modifier.semantics {
                testTag = testId
            })
        // Making the indicator colours transparent hides the TextField's built-in underline; the
        // Box below draws the visible divider instead. Transparent containers let whatever sits
        // behind the Column show through.
        val colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent, // Background when focused
            unfocusedContainerColor = Color.Transparent, // Background when not focused
            disabledContainerColor = Color.Transparent,
            cursorColor = Color.Black, // Color of the cursor
            focusedIndicatorColor = Color.Transparent, // Line indicator color when focused
            unfocusedIndicatorColor = Color.Transparent, // Line indicator color when not focused
        )
        TextField(
            value = value,
            onValueChange =  onValueChange ,
            modifier = modifier,
            textStyle = textStyle,
            placeholder = {
                Text(
                    text = label,
                    color = colorResource(id = R.color.blast_grey),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400
                )
            },
            trailingIcon = {
                val modifier = Modifier
                    .size(30.dp)
                    .padding(4.dp)
                    .clickable {
                        // The lambda reads the value from the current composition, so with value
                        // "" a tap does nothing and onSearchClick never receives an empty query.
                        if (value.isNotEmpty()) {
                            onSearchClick()
                        }
                    }
                    .then(Modifier.semantics {
                            testTag =testSearchId
                        })
                Icon(
                    painter = painterResource(id = R.drawable.search),
                    contentDescription = stringResource(R.string.search_applications),
                    modifier = modifier,
                    tint = Color.Unspecified
                )
            },
            colors = colors,
            singleLine = true
        )
        // This is a 1 dp full-width line that serves as the divider in place of the hidden
        // indicator.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = colorResource(id = R.color.light_grey))
        )
    }
}

// Preview Composable (for development)
@Preview(showBackground = true)
@Composable
fun ApplicationSearchTextPreview() {
    // The value is fixed at "" here, so typing only prints the new text without showing it, and
    // the icon tap never prints because the guard sees an empty value.
    ApplicationSearchText(
        label = "Search applications",
        value = "",
        testId = "application_search_text_preview",
        testSearchId = "",
        onValueChange = { newText -> println("Search text changed to: $newText") },
        onSearchClick = { println("Search icon clicked") }
    )
}
