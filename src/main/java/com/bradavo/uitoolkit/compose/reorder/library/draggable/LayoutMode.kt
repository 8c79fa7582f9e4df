package com.bradavo.uitoolkit.compose.reorder.library.draggable

/** The axis (and list or grid) that a [DraggableState] reorders along. */
enum class LayoutMode {
    VERTICAL_LIST,
    HORIZONTAL_LIST,
    VERTICAL_GRID,
    HORIZONTAL_GRID,
}
