/*
 * Renders a single-line website input with a trailing add icon and a thin divider beneath it,
 * stacked in a column. The text is held by the caller: the field shows value and reports each edit
 * through onValueChange, and tapping the icon calls onAddClick, so the caller decides when an
 * entry is committed or cleared. The testId and testAddId tags let UI tests find the field and the
 * icon separately.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * With the default no-op onValueChange, typing has no visible effect because the field always
 * redraws from value, so callers must pass the new string back in.
 */
@Composable
fun WebsiteEditText(
    label: String,
    value: String,
    testId: String,
    testAddId: String,
    onValueChange: (String) -> Unit = {},
    onAddClick: () -> Unit = {},
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentSize()
    ) {
        // Leaves a 5 dp gap above the field.
        Spacer(modifier = Modifier.height(5.dp))
        // All container and indicator colors are transparent, so the field draws no fill and no
        // built-in underline. On the icon, size(30.dp) comes before padding(4.dp), so the test tag
        // and the click handler cover only the inner 30 − 2 × 4 = 22 dp square, not the padding
        // ring.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .heightIn(min = 48.dp)
                .fillMaxWidth()
                .background(color = Color.Transparent)
                .semantics { testTag = testId },
            textStyle = TextStyle(
                color = colorResource(id = R.color.black_600),
                fontSize = 17.sp,
                fontFamily = openSans,
            ),
            placeholder = {
                Text(
                    text = label,
                    color = colorResource(id = R.color.black_500),
                    fontSize = 15.sp,
                )
            },
            trailingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.v5_add_black_light),
                    contentDescription = stringResource(id = R.string.add_websites_new),
                    modifier = Modifier
                        .size(30.dp)
                        .padding(4.dp)
                        .semantics { testTag = testAddId }
                        .clickable { onAddClick() }
                )
            },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            )
        )
        // Draws the 1 dp full-width light_grey line that takes the place of the hidden indicator.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(id = R.color.light_grey))
        )
    }
}

/**
 * Preview only: shows the field with fixed sample text and no-op callbacks, so neither typing nor
 * the icon does anything here.
 */
@Preview
@Composable
fun WebsiteEditTextPreview() {
    WebsiteEditText(
        label = "Add a website",
        value = "websiteUrl",
        testId = "website_edit_text",
        testAddId = "",
        onValueChange = {},
        onAddClick = {},
    )
}
