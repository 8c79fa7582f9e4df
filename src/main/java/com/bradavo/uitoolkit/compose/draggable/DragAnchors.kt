/*
 * Anchor keys shared by the draggable box's state.
 */
package com.bradavo.uitoolkit.compose.draggable

enum class DragAnchors { Start, End }
