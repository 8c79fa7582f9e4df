/*
 * Adapts a LazyListState to the generic DraggableState so a single-axis lazy list can be reordered
 * by dragging, and provides a composable that remembers the adapter. Geometry getters map each
 * item's one offset and size onto the main axis from live layoutInfo. Scroll requests and
 * first-visible queries are forwarded to the wrapped state.
 */
package com.bradavo.uitoolkit.compose.reorder.library.draggable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.bradavo.uitoolkit.compose.reorder.library.draggable.hijacker.rememberLazyListHijacker
import com.bradavo.uitoolkit.compose.reorder.library.draggable.model.ItemInfo

import kotlinx.coroutines.CoroutineScope

/**
 * Represents a state for managing drag-and-drop behavior within a [LazyListState].
 * Extends [DraggableState] to provide drag-specific functionality for lazy lists.
 *
 * @param state The [LazyListState] that manages the list's scroll position and layout.
 * @param coroutineScope A coroutine scope used for managing gestures and scrolling.
 * @param onSwap A callback invoked when two items are swapped during a drag operation.
 */
@Stable
public class DraggableLazyListState
constructor(
    public val state: LazyListState,
    speedFactor: Float,
    coroutineScope: CoroutineScope,
    autoscroller: Autoscroller?,
    onSwap: (ItemInfo, ItemInfo) -> Unit,
    isItemLocked: ((ItemInfo) -> Boolean)?,
) :
    DraggableState<LazyListItemInfo>(
        coroutineScope = coroutineScope,
        onSwap = onSwap,
        autoscroller = autoscroller,
        speedFactor = speedFactor,
        isItemLocked = isItemLocked,
    ) {

  // Read on every call, so the getters below switch axis if the orientation changes.
  override fun isVertical(): Boolean {
    return state.layoutInfo.orientation == Orientation.Vertical
  }

  // Always false, because a lazy list lays items along one axis only.
  override fun isGrid(): Boolean {
    return false
  }

  // Only the main-axis size is known, so the cross axis reports 0: a vertical item of size 40 has
  // height 40 and width 0, and a horizontal one has height 0 and width 40.
  override fun LazyListItemInfo.getHeight(): Int {
    return if (isVertical()) this.size else 0
  }

  override fun LazyListItemInfo.getWidth(): Int {
    return if (isVertical()) 0 else this.size
  }

  // In a vertical list an item at offset 120 has top 120 and left 0.
  override fun LazyListItemInfo.getTop(): Int {
    return if (!isVertical()) 0 else offset
  }

  override fun LazyListItemInfo.getLeft(): Int {
    return if (isVertical()) 0 else offset
  }

  // End edge is offset plus size: offset 120 and size 40 give bottom 160 in a vertical list, or
  // right 160 in a horizontal one.
  override fun LazyListItemInfo.getBottom(): Int {
    return if (!isVertical()) 0 else offset + size
  }

  override fun LazyListItemInfo.getRight(): Int {
    return if (isVertical()) 0 else offset + size
  }

  override fun LazyListItemInfo.getItemIndex(): Int {
    return index
  }

  // LazyListItemInfo.key is non-null, so no fallback is needed.
  override fun LazyListItemInfo.getItemKey(): Any {
    return key
  }

  override val viewportStartOffset: Int
    get() {
      return state.layoutInfo.viewportStartOffset
    }

  override val viewportEndOffset: Int
    get() {
      return state.layoutInfo.viewportEndOffset
    }

  override val visibleItemsInfo: List<LazyListItemInfo>
    get() {
      return state.layoutInfo.visibleItemsInfo
    }

  // Matches isVertical and never reports a grid mode.
  override val layoutMode: LayoutMode
    get() {
      return if (state.layoutInfo.orientation == Orientation.Vertical) {
        LayoutMode.VERTICAL_LIST
      } else {
        LayoutMode.HORIZONTAL_LIST
      }
    }

  // Uses the ScrollableState scrollBy extension, which suspends until applied; the consumed
  // distance it returns is discarded.
  override suspend fun scrollBy(distance: Float) {
    state.scrollBy(distance)
  }

  // Jumps without animation, making index the first visible item with scrollOffset pixels scrolled
  // past its start.
  override suspend fun scrollToItem(index: Int, scrollOffset: Int) {
    state.scrollToItem(index = index, scrollOffset = scrollOffset)
  }

  // Read from the wrapped state on each access, so it matches the latest layout pass.
  override val firstVisibleItemIndex: Int
    get() {
      return state.firstVisibleItemIndex
    }

  override val firstVisibleItemScrollOffset: Int
    get() {
      return state.firstVisibleItemScrollOffset
    }
}

/**
 * Creates a [DraggableLazyListState] that is remembered across compositions.
 *
 * The main hook you need for enabling dragging on LazyList, very similar to [rememberLazyListState]
 *
 * @param state Optional [LazyListState] for managing scroll position and item layout.
 * @param onSwap A higher-order function called with two [ItemInfo] representing the elements being swapped.
 * @param isItemLocked A function that determines whether a particular item is draggable.
 * @return A remembered [DraggableLazyListState].
 */
@Composable
public fun rememberDraggableLazyListState(
    state: LazyListState = rememberLazyListState(),
    speedFactor: Float = 1f,
    autoscroller: Autoscroller? = null,
    onSwap: (ItemInfo, ItemInfo) -> Unit,
    isItemLocked: ((ItemInfo) -> Boolean)? = null,
): DraggableLazyListState {
  val coroutineScope = rememberCoroutineScope()
  state.rememberLazyListHijacker(true)

  // Rebuilt only for a different LazyListState; other arguments keep their first-composition
  // values.
  return remember(state) {
    DraggableLazyListState(
        autoscroller = autoscroller,
        speedFactor = speedFactor,
        state = state,
        onSwap = onSwap,
        coroutineScope = coroutineScope,
        isItemLocked = isItemLocked,
    )
  }
}
