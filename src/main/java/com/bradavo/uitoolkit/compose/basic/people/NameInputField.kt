/*
 * Renders a labelled, single-line name entry as a Material3 TextField with its container and
 * indicator colours made transparent, so only the text, placeholder and cursor show, and draws a
 * 1dp light-grey Box below it as the underline. Both entry composables are stateless: the caller
 * owns the text through value and gets each edit through onValueChange. With the default no-op
 * callback, typing never changes the shown text. The two variants differ only in spacing: the
 * first adds a 20dp top gap and 2dp bottom padding and lifts its underline; the edit variant has
 * none of these.
 */
package com.bradavo.uitoolkit.compose.basic.people

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.basic.mynetwork.SharedNetworkInputlable
import com.bradavo.uitoolkit.compose.uiThemes.openSans

/**
 * The placeholderText default is read from a string resource when the function is composed, so
 * callers can leave it out. testId becomes the field's semantics test tag for UI tests.
 */
@Composable
fun NameInputField(
    label: String,
    value: String,
    testId: String,
    onValueChange: (String) -> Unit = {},
    placeholderText: String = stringResource(id = R.string.people_name_txt),
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Adds a fixed 20dp gap above the label, separating this field from whatever sits above it
        // in the parent.
        Spacer(Modifier.height(20.dp))
        SharedNetworkInputlable(label)

        // The -16dp x offset moves where the field is drawn but not the space it takes, which
        // pulls TextField's default 16dp inner text padding back toward the column's start.
        // cursorColor is the only visible colour set here.
        TextField(
            value = value,
            onValueChange = onValueChange,

            textStyle = TextStyle(
                color = colorResource(R.color.black_600),
                fontSize = 17.sp,
                fontFamily = openSans,
            ),

            modifier = Modifier
                .heightIn(min = 20.dp)
                .offset(x = (-16).dp, y = (-1).dp)
                .padding(bottom = 2.dp)
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics { testTag = testId },

            placeholder = {
                Text(
                    text = placeholderText,
                    style = TextStyle(
                        color = colorResource(R.color.grey_4),
                        fontSize = 17.sp,
                        fontFamily = openSans,
                    ),
                )
            },

            singleLine = true,

            colors = TextFieldDefaults.colors(
                disabledContainerColor       = Color.Transparent,
                focusedIndicatorColor        = Color.Transparent,
                unfocusedIndicatorColor      = Color.Transparent,
                cursorColor                  = Color.Black,
                focusedContainerColor        = Color.Transparent,
                unfocusedContainerColor      = Color.Transparent,
            ),
        )

        // Underline drawn beneath the text field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .offset(y = (-18).dp, x = (-1).dp)
                .background(colorResource(R.color.light_grey))
        )
    }
}

/**
 * Same field as NameInputField, but with no top spacer, no bottom padding on the TextField and no
 * vertical offset on the underline. The underline is therefore drawn right at the field's bottom
 * edge, shifted only 1dp left.
 */
@Composable
fun NameInputFieldEditThings(
    label: String,
    value: String,
    testId: String,
    onValueChange: (String) -> Unit = {},
    placeholderText: String = stringResource(id = R.string.people_name_txt),
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        SharedNetworkInputlable(label)

        TextField(
            value = value,
            onValueChange = onValueChange,

            textStyle = TextStyle(
                color = colorResource(R.color.black_600),
                fontSize = 17.sp,
                fontFamily = openSans,
            ),

            modifier = Modifier
                .heightIn(min = 20.dp)
                .offset(x = (-16).dp, y = (-1).dp)
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics { testTag = testId },

            placeholder = {
                Text(
                    text = placeholderText,
                    style = TextStyle(
                        color = colorResource(R.color.grey_4),
                        fontSize = 17.sp,
                        fontFamily = openSans,
                    ),
                )
            },

            singleLine = true,

            colors = TextFieldDefaults.colors(
                disabledContainerColor       = Color.Transparent,
                focusedIndicatorColor        = Color.Transparent,
                unfocusedIndicatorColor      = Color.Transparent,
                cursorColor                  = Color.Black,
                focusedContainerColor        = Color.Transparent,
                unfocusedContainerColor      = Color.Transparent,
            ),
        )

        // Underline drawn beneath the text field
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .offset(x = (-1).dp)
                .background(colorResource(R.color.light_grey))
        )
    }
}

/**
 * Preview with an empty value, so the "People name" placeholder is shown in place of the resource
 * default. The empty testId only sets an empty test tag.
 */
@Preview
@Composable
fun NameInputFieldview() {
    NameInputField(
        label = "SSID",
        value = "",
        placeholderText = "People name",
        testId = ""
    )
}

/**
 * Same preview inputs for the edit variant, so the two spacing layouts can be compared side by
 * side.
 */
@Preview
@Composable
fun NameInputFieldEditview() {
    NameInputFieldEditThings(
        label = "SSID",
        value = "",
        placeholderText = "People name",
        testId = ""
    )
}
