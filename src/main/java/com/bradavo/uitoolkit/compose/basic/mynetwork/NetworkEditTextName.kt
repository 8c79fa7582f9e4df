/*
 * Lays out a labeled single-line text input: a spacer and label on top, a borderless transparent
 * field below, and a thin gray line under it that stands in for the field's underline.
 */
package com.bradavo.uitoolkit.compose.basic.mynetwork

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
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R
import com.bradavo.uitoolkit.compose.uiThemes.openSans

@Composable
fun NetworkEditTextName(
    label : String,
    value : String,
    testId : String,
    onValueChange:(String) ->Unit = {},
    ) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Spacer(modifier = Modifier.height(5.dp))
        SharedNetworkInputlable(label)

        val style = TextStyle(
            color = colorResource(R.color.black_600),
            fontSize = 17.sp,
            fontFamily = openSans)

        // The field is controlled, and the default onValueChange does nothing, so typed text
        // appears only if the caller stores the new name and passes it back as value. The offset
        // moves where the field is drawn, left and slightly up, without changing its slot in the
        // column. testTag exposes testId to UI tests, and the transparent containers and
        // indicators remove the field's own fill and underline.
        TextField(
            value = value,
            modifier = Modifier
                .heightIn(min = 20.dp)
                .offset(x = (-16).dp, y = (-3).dp)
                .padding(bottom = 5.dp)
                .fillMaxWidth()
                .background(Color.Transparent)
                .semantics { this.testTag = testId },
            onValueChange = {name ->
                onValueChange(name)
            },
            singleLine = true,
            textStyle = style,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        // The 1 dp line is offset 22 dp up, so it is drawn over the field's lower area while its
        // layout slot stays below the field.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp) // Divider thickness
                .offset(x = (-1).dp, y = (-22).dp)
                .background(colorResource(R.color.light_grey))
        )
    }
}

@Preview
@Composable
fun NetworkEditTextNameview() {
    // An empty testId is passed, so the preview sets an empty test tag.
    NetworkEditTextName(label ="ssid", value ="homenet", testId = "", onValueChange = {})
}
