/*
 * Shows typed text in two-character groups separated by colons without changing the stored value.
 * filter builds the displayed string and pairs it with an OffsetMapping, so cursor and selection
 * positions can be translated between the raw and displayed text.
 */
package com.bradavo.uitoolkit.compose.basic.onboard

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class AmountOrMessageVisualTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // Holds the raw text as is; whether it is empty decides between the range tables below and
        // an identity mapping.
        val trimmed = text.text
        val formatted = formatAmountOrMessage(text.text)

        val offsetMapping = object : OffsetMapping {

            override fun originalToTransformed(offset: Int): Int {
                return if (trimmed.isNotEmpty()) {
                    for ((index, _) in formatted.withIndex()) {
                    }

                    // Each completed pair of characters adds one ':' before the next pair
                    when (offset) {
                        in Int.MIN_VALUE..2 -> offset
                        in 3..4 -> offset + 1
                        in 5..6 -> offset + 2
                        in 7..8 -> offset + 3
                        in 9..10 -> offset + 4
                        in 11..12 -> offset + 5
                        else -> 12
                    }
                } else {
                    // fallback
                    offset
                }
            }

            override fun transformedToOriginal(offset: Int): Int {
                return if (trimmed.isNotEmpty()) {
                    for ((index, _) in formatted.withIndex()) {
                    }

                    // Reverses the table above, stepping back one per colon: displayed offset 5 in
                    // "12:34:56" maps back to raw 4.
                    when (offset) {
                        in 0..2 -> offset
                        in 3..5 -> offset - 1
                        in 6..8 -> offset - 2
                        in 9..11 -> offset - 3
                        in 12..14 -> offset - 4
                        in 15..17 -> offset - 5
                        else -> 12
                    }
                } else {
                    // fallback
                    offset
                }
            }
        }

        return TransformedText(
            text = AnnotatedString(formatted),
            offsetMapping = offsetMapping
        )
    }

    /**
     * An odd length leaves a single last character, so "12345" shows as "12:34:5"; empty input
     * gives an empty string.
     */
    private fun formatAmountOrMessage(text: String): String {
        return text
            .chunked(2)
            .joinToString(":") // Insert colon between the parts
    }
}
