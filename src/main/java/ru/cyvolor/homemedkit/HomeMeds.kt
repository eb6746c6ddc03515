/*
 * Sets up app-wide state at process start. It loads the Preferences instance, stores the medicine
 * database in a static field and registers three notification channels. It also acts as Coil's
 * factory for the single shared image loader.
 */
package ru.cyvolor.homemedkit

import android.app.Application
import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.disk.directory
import coil3.memory.MemoryCache
import coil3.request.CachePolicy
import coil3.request.crossfade
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.extensions.createNotificationChannel

class HomeMeds : Application(), SingletonImageLoader.Factory {

  companion object {
    /**
     * This is assigned in onCreate. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: MedicineDatabase
  }

  override fun onCreate() {
    super.onCreate()
    Preferences.getInstance(this)
    database = MedicineDatabase.getInstance(this)
    // Each pair maps a channel id to its description string resource, and each pair is registered
    // in turn.
    mapOf(
        "channel_intakes" to R.string.channel_intakes_desc,
        "channel_prealarm" to R.string.channel_pre_desc,
        "channel_expiration" to R.string.channel_exp_desc)
      .forEach { (channel, resId) -> this.createNotificationChannel(channel, resId) }
  }

  /**
   * Coil calls this to build the shared loader. It uses a memory cache of up to 30% of available
   * memory with strong references kept, plus a 32 MB disk cache in the app cache directory.
   */
  override fun newImageLoader(context: Context) = ImageLoader(context).newBuilder()
    .crossfade(200).memoryCachePolicy(CachePolicy.ENABLED)
    .memoryCache { MemoryCache.Builder().maxSizePercent(context, percent = .30).strongReferencesEnabled(true).build() }
    .diskCachePolicy(CachePolicy.ENABLED)
    .diskCache {
      DiskCache.Builder()
        .maxSizeBytes(32 * 1024 * 1024) // 32MB
        .directory(context.cacheDir).build()
    }
    .build()
}
