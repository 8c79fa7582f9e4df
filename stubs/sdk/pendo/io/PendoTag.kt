/*
 * Stand-in for the Pendo Android SDK's Compose modifier (sdk.pendo.io.pendoTag), which no registry
 * here serves. Pendo tags the element for analytics; this stand-in records nothing.
 */
package sdk.pendo.io

import androidx.compose.ui.Modifier

fun Modifier.pendoTag(tag: String): Modifier = this
