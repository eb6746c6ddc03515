/*
 * Keeps app settings in a private SharedPreferences file behind one process-wide instance. Each
 * setter writes the Compose state first and then saves with apply, which writes to disk
 * asynchronously, so screens change before the disk write ends.
 */
package ru.cyvolor.homemedkit.utils

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.utils.enums.Theme

// The app's settings; theme and confirmExit are Compose states, so screens follow a change at once.
class Preferences private constructor(private val context: Context) {
  private val prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
  /**
   * A missing key falls back to SYSTEM; a stored string that names no Theme entry makes valueOf
   * throw.
   */
  val theme = mutableStateOf(Theme.valueOf(prefs.getString(THEME, Theme.SYSTEM.name)!!))
  val confirmExit = mutableStateOf(prefs.getBoolean(CONFIRM_EXIT, false))

  // The product server that the scanner asks.
  val serverUrl: String
    get() = prefs.getString(SERVER_URL, null) ?: context.getString(R.string.server_url)

  fun setTheme(theme: Theme) {
    this.theme.value = theme
    prefs.edit().putString(THEME, theme.name).apply()
  }

  fun setConfirmExit(value: Boolean) {
    confirmExit.value = value
    prefs.edit().putBoolean(CONFIRM_EXIT, value).apply()
  }

  companion object {
    const val THEME = "theme"
    const val CONFIRM_EXIT = "confirm_exit"
    const val SERVER_URL = "server_url"

    @Volatile
    internal var instance: Preferences? = null

    /**
     * The volatile read skips the lock once the instance exists; the second check inside the lock
     * stops two threads from both creating one. Only the application context is kept, so no
     * activity is held.
     */
    fun getInstance(context: Context) = instance ?: synchronized(this) {
      instance ?: Preferences(context.applicationContext).also { instance = it }
    }
  }
}
