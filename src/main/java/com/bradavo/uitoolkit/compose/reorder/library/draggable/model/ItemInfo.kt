package com.bradavo.uitoolkit.compose.reorder.library.draggable.model

/**
 * Model for item info in list or grid
 */
data class ItemInfo(
    val index: Int,
    val key: Any?
)
