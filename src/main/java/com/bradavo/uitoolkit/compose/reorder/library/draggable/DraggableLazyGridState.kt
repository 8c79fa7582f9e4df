/*
 * Builds a DraggableLazyGridState around a LazyGridState, calling rememberLazyGridStateHijacker on
 * that state with dragging enabled on every composition before returning the remembered instance.
 */
package com.bradavo.uitoolkit.compose.reorder.library.draggable

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.bradavo.uitoolkit.compose.reorder.library.draggable.hijacker.rememberLazyGridStateHijacker
import com.bradavo.uitoolkit.compose.reorder.library.draggable.model.ItemInfo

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
