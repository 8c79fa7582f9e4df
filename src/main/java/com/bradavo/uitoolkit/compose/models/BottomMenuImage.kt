/*
 * Holds an image id and size, and both fields can be reassigned.
 */
package com.bradavo.uitoolkit.compose.models

data class BottomMenuImage(var imageId: Int, var imageSize: Int)
