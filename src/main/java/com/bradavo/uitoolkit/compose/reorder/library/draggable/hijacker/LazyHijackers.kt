package com.bradavo.uitoolkit.compose.reorder.library.draggable.hijacker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Lazy layouts keep their scroll position on the key of the first visible item, so swapping that
 * item would scroll the list along with it. DraggableState takes care of this itself (it puts the
 * first visible position back after such a swap), so with dragging on there is nothing left to
 * take over from the state here; the draggable states call these hooks on every composition.
 */
@Composable
fun LazyListState.rememberLazyListHijacker(isDraggable: Boolean): Boolean = remember(this, isDraggable) { isDraggable }

@Composable
fun LazyGridState.rememberLazyGridStateHijacker(isDraggable: Boolean): Boolean = remember(this, isDraggable) { isDraggable }
