/*
 * Builds a DraggableLazyGridState around a LazyGridState, calling rememberLazyGridStateHijacker on
 * that state with dragging enabled on every composition before returning the remembered instance.
 */
package com.bradavo.uitoolkit.compose.reorder.library.draggable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.bradavo.uitoolkit.compose.reorder.library.draggable.hijacker.rememberLazyGridStateHijacker
import com.bradavo.uitoolkit.compose.reorder.library.draggable.model.ItemInfo

import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [DraggableLazyGridState] that is remembered across compositions.
 *
 * The main hook you need for enabling dragging on LazyGrid, very similar to [rememberLazyGridState]
 *
 * @param state Optional [LazyGridState] for managing scroll position and item layout.
 * @param onSwap A higher-order function called with two [ItemInfo] representing the elements being swapped.
 * @param isItemLocked A function that determines whether a particular item is draggable.
 * @return A remembered [DraggableLazyGridState].
 */
@Composable
public fun rememberDraggableLazyGridState(
    state: LazyGridState = rememberLazyGridState(),
    speedFactor: Float = 1f,
    autoscroller: Autoscroller? = null,
    onSwap: (ItemInfo, ItemInfo) -> Unit,
    isItemLocked: ((ItemInfo) -> Boolean)? = null,
): DraggableLazyGridState {
  // The scope is tied to this composition, so coroutines launched through it are cancelled when
  // the caller leaves composition.
  val coroutineScope = rememberCoroutineScope()
  state.rememberLazyGridStateHijacker(isDraggable = true)
  // Keyed only on state, so a new instance is built just for a different LazyGridState; later
  // changes to other arguments are not picked up.
  return remember(state) {
    DraggableLazyGridState(
        autoscroller = autoscroller,
        speedFactor = speedFactor,
        state = state,
        onSwap = onSwap,
        coroutineScope = coroutineScope,
        isItemLocked = isItemLocked,
    )
  }
}

/**
 * Adapts a LazyGridState to DraggableState: items have both edges from their grid offset and size,
 * so a dragged item can swap with any item its centre enters.
 */
@Stable
public class DraggableLazyGridState(
    public val state: LazyGridState,
    speedFactor: Float,
    coroutineScope: CoroutineScope,
    autoscroller: Autoscroller?,
    onSwap: (ItemInfo, ItemInfo) -> Unit,
    isItemLocked: ((ItemInfo) -> Boolean)?,
) : DraggableState<LazyGridItemInfo>(
    coroutineScope = coroutineScope,
    onSwap = onSwap,
    autoscroller = autoscroller,
    speedFactor = speedFactor,
    isItemLocked = isItemLocked,
) {
  override fun isVertical(): Boolean = state.layoutInfo.orientation == Orientation.Vertical

  override fun isGrid(): Boolean = true

  override fun LazyGridItemInfo.getHeight(): Int = size.height

  override fun LazyGridItemInfo.getWidth(): Int = size.width

  override fun LazyGridItemInfo.getTop(): Int = offset.y

  override fun LazyGridItemInfo.getLeft(): Int = offset.x

  override fun LazyGridItemInfo.getBottom(): Int = offset.y + size.height

  override fun LazyGridItemInfo.getRight(): Int = offset.x + size.width

  override fun LazyGridItemInfo.getItemIndex(): Int = index

  override fun LazyGridItemInfo.getItemKey(): Any = key

  override val viewportStartOffset: Int
    get() = state.layoutInfo.viewportStartOffset

  override val viewportEndOffset: Int
    get() = state.layoutInfo.viewportEndOffset

  override val visibleItemsInfo: List<LazyGridItemInfo>
    get() = state.layoutInfo.visibleItemsInfo

  override val layoutMode: LayoutMode
    get() = if (isVertical()) LayoutMode.VERTICAL_GRID else LayoutMode.HORIZONTAL_GRID

  override suspend fun scrollBy(distance: Float) {
    state.scrollBy(distance)
  }

  override suspend fun scrollToItem(index: Int, scrollOffset: Int) {
    state.scrollToItem(index = index, scrollOffset = scrollOffset)
  }

  override val firstVisibleItemIndex: Int
    get() = state.firstVisibleItemIndex

  override val firstVisibleItemScrollOffset: Int
    get() = state.firstVisibleItemScrollOffset
}
