/*
 * Draws a labelled, single-line device address input with a tappable barcode icon at its end and a
 * grey divider underneath. DeviceInputFields and PlainDeviceInputFields filter each edit the same
 * way: to hex digits when isMacAddress is set, otherwise to letters, digits and whitespace. Each
 * then reports the result through onValueChange. The first works on plain strings and cuts MAC
 * input to 12 digits. The second keeps a remembered TextFieldValue so it can show the digits as
 * colon-separated pairs and keep the cursor beside the typed digit. Both show whatever the caller
 * passes back as value, so the caller must feed the reported text back in for an edit to stay
 * visible.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradavo.uitoolkit.R

/**
 * The field shows the value passed in for this composition. Each edit is filtered and sent to
 * onValueChange. The filtered text appears only once the caller recomposes with it as value. Taps
 * on the icon go to onImageClick.
 */
@Composable
fun DeviceInputFields(
    label: String,
    isMacAddress: Boolean = false,
    value: String = "",
    testId: String = "",
    onImageClick: () -> Unit,
    onValueChange: (String) -> Unit = {},

    ) {


    // This is a plain local rather than remembered state, so it starts again from value on every
    // composition. The change lambda writes to it only to build the text it reports.
    var deviceAddress = value

    // The class matches exactly one character, a hex digit or a colon. That is why the filters
    // below test each character on its own as a one-letter string.
    val s = "[0123456789abcdefABCDEF:]"

    val regex = Regex(pattern = s )


    Column(
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        DeviceLabel(label)
        Spacer(modifier = Modifier.height(10.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(Color.Transparent)
            ) {


                BasicTextField(

                    value = deviceAddress,
                    onValueChange = {

                        if(isMacAddress){
                            // Keep only hex digits, at most 12 (a MAC address without separators)
                            val deviceAddressReplaced = it.replace(":", "")
                            // Colons were already removed, so only hex digits pass. For example,
                            // "a1-B2:zz" becomes "a1B2".
                            val filterResults = deviceAddressReplaced.filter { char -> regex.matches(char.toString()) }
                            // Longer input is cut to its first 12 digits. For example,
                            // "aa:bb:cc:dd:ee:ff:11" strips to 14 digits and is reported as
                            // "aabbccddeeff".
                            if(filterResults.length <= 12){
                                deviceAddress = filterResults
                            } else deviceAddress = filterResults.substring(0, 12)
                        }else {
                            // isLetterOrDigit also accepts non-ASCII letters and digits, not only
                            // ASCII ones.
                            deviceAddress = it.filter { char -> char.isLetterOrDigit() || char.isWhitespace() }
                        }

                        onValueChange(deviceAddress)

                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 25.dp,
                            bottom = 0.dp
                        ),
                    readOnly = false,
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,
                    visualTransformation = AmountOrMessageVisualTransformation(),

                    cursorBrush = SolidColor(Color.Black),
                    decorationBox = { innerTextField -> innerTextField() }
                )

                // The 25dp end padding on the text field keeps typed text clear of this 22dp icon,
                // which sits at the end of the same Box.
                Image(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .size(22.dp)
                        .clickable(onClick = {
                            onImageClick()
                        }),
                    painter = painterResource(id = R.drawable.barcode_icon),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(colorResource(id = R.color.black),)
                )
            }
        }


        Spacer(modifier = Modifier.height(5.dp))
        // The 5dp spacer above places this 1dp divider just below the input row.
        Divider(
            color = colorResource(R.color.grey_3),
            thickness = 1.dp,
        )

    }

}

/**
 * Works like DeviceInputFields, but the cursor position is tracked as state alongside the text,
 * and MAC input is shown as colon-separated pairs.
 */
@Composable
fun PlainDeviceInputFields(
    label: String,
    isMacAddress: Boolean = false,
    value: String = "",
    testId: String = "",
    onImageClick: () -> Unit,
    onValueChange: (String) -> Unit = {},

    ) {


    // The change lambda captures this var, so it keeps the last accepted text between edits. A MAC
    // edit with more than 12 digits does not reassign it, so the previous text is reported again
    // and the edit is rejected.
    var deviceAddress = value

    // Holds the cursor together with the text, so the cursor can follow the digits when colons are added.
    var fieldValue by remember { mutableStateOf(TextFieldValue(value)) }
    // Keeps the stored cursor only while the caller's value still matches the stored text. If the
    // caller passes a different value, for example after a scan, the cursor moves to the end of
    // that value instead.
    val shownValue = if (fieldValue.text == value) fieldValue else TextFieldValue(value, TextRange(value.length))

    val s = "[0123456789abcdefABCDEF:]"

    val regex = Regex(pattern = s )


    Column(
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        DeviceLabel(label)
        Spacer(modifier = Modifier.height(10.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(Color.Transparent)
            ) {


                BasicTextField(

                    value = shownValue,
                    onValueChange = { input ->

                        if(isMacAddress){
                            // Keep only hex digits; up to 12 of them are shown as colon-separated pairs
                            val deviceAddressReplaced = input.text.replace(":", "")
                            val filterResults = deviceAddressReplaced.filter { char -> regex.matches(char.toString()) }
                            // Only 12 digits or fewer are accepted. Above that, deviceAddress
                            // keeps its previous text.
                            if(filterResults.length <= 12){
                                // For example, "aabbc" is shown as "aa:bb:c", and 12 digits become
                                // "aa:bb:cc:dd:ee:ff".
                                deviceAddress = filterResults.chunked(2).joinToString(":")
                            }
                        }else {
                            deviceAddress = input.text.filter { char -> char.isLetterOrDigit() || char.isWhitespace() }
                        }

                        fieldValue = when (deviceAddress) {
                            // When filtering changed nothing, the field's own selection and state
                            // are kept as they are.
                            input.text -> input
                            else -> {
                                // Counts the hex digits before the cursor in the raw input. The
                                // new cursor is placed from this count, because added or removed
                                // colons shift character positions.
                                val digitsBefore = input.text.take(input.selection.end).count { char -> char != ':' && regex.matches(char.toString()) }
                                // A colon comes after every second digit, so d digits before the
                                // cursor have (d-1)/2 colons among them. For example, typing "aab"
                                // gives d=3 and cursor 3+1=4, which is just after "b" in "aa:b".
                                // With d=2 the cursor stays before the following colon. Non-MAC
                                // input keeps the raw cursor position.
                                val cursor = if (isMacAddress) digitsBefore + (digitsBefore - 1).coerceAtLeast(0) / 2 else input.selection.end
                                // Limits the cursor to the new text length, because filtering can
                                // make the text shorter than the old cursor index.
                                TextFieldValue(deviceAddress, TextRange(cursor.coerceAtMost(deviceAddress.length)))
                            }
                        }

                        onValueChange(deviceAddress)

                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 25.dp,
                            bottom = 0.dp
                        ),
                    readOnly = false,
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    singleLine = true,

                    cursorBrush = SolidColor(Color.Black),
                    decorationBox = { innerTextField -> innerTextField() }
                )

                Image(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .size(22.dp)
                        .clickable(onClick = {
                            onImageClick()
                        }),
                    painter = painterResource(id = R.drawable.barcode_icon),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(colorResource(id = R.color.black),)
                )
            }
        }


        Spacer(modifier = Modifier.height(5.dp))
        Divider(
            color = colorResource(R.color.grey_3),
            thickness = 1.dp,
        )

    }

}

/**
 * Shows the non-MAC variant prefilled with "aaaaaa", with an empty label and a no-op icon click.
 */
@Preview(showBackground = true)
@Composable
fun DeviceInputFieldsPreview() {

    DeviceInputFields("", false, "aaaaaa", onImageClick = {

    })
}
