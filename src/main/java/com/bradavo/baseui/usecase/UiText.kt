/*
 * Holds user-facing text as either a literal string or a resource id with format args, and
 * resolves it inside Compose or through a Context.
 */
package com.bradavo.baseui.usecase

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class UiText {
  data class DynamicString(val value: String) : UiText()
  class StringResource(val resId: Int, vararg val args: Any) : UiText()

  @Composable
  fun asString(): String {
    return when (this) {
      is DynamicString -> value
      is StringResource -> stringResource(id = resId, *args)
    }
  }

  /**
   * Works outside composition when given any Context.
   */
  fun asString(context: Context): String {
    return when (this) {
      is DynamicString -> value
      is StringResource -> context.getString(resId, *args)
    }
  }
}
