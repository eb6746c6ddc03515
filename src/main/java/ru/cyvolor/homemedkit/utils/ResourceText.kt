/*
 * Holds text as a resource id and arguments so it can be built without a Context and resolved
 * later.
 */
package ru.cyvolor.homemedkit.utils

import android.content.Context
import androidx.annotation.StringRes

// A text kept as a string resource; arguments that are texts themselves are resolved too.
sealed interface ResourceText {
  class StringResource(@StringRes val id: Int, vararg val args: Any) : ResourceText

  /**
   * Arguments that are ResourceText are resolved first, recursively, such as a dose unit inside a
   * dose amount; other arguments go to getString unchanged.
   */
  fun asString(context: Context): String = when (this) {
    is StringResource -> context.getString(id, *args.map { if (it is ResourceText) it.asString(context) else it }.toTypedArray())
  }
}
