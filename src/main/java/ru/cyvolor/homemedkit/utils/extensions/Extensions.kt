/*
 * Helpers that register notification channels and turn stored intake rows into display models with
 * resource text and formatted times.
 */
package ru.cyvolor.homemedkit.utils.extensions

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import java.time.format.DateTimeFormatter
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.model.IntakePast
import ru.cyvolor.homemedkit.data.model.TakenModel
import ru.cyvolor.homemedkit.utils.ResourceText
import ru.cyvolor.homemedkit.utils.dayTitle
import ru.cyvolor.homemedkit.utils.decimalFormat
import ru.cyvolor.homemedkit.utils.getDateTime

/**
 * The channel's name and description both come from resId; high importance lets its notifications
 * make sound and appear as heads-up.
 */
fun Context.createNotificationChannel(channel: String, resId: Int) =
  (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
    NotificationChannel(channel, getString(resId), NotificationManager.IMPORTANCE_HIGH).apply { description = getString(resId) }
  )

/**
 * Kept as ResourceText, so the amount and unit are resolved only when a Context is at hand; e.g.
 * 2.0 pieces gives the arguments "2" and the pieces title.
 */
fun IntakeTaken.doseAmount() = ResourceText.StringResource(
  R.string.text_dose_amount, amount.decimalFormat(), ResourceText.StringResource(doseType.title)
)

/**
 * The trigger as 24-hour HH:mm in the device's zone.
 */
fun IntakeTaken.time(): String = trigger.getDateTime().format(DateTimeFormatter.ofPattern("HH:mm"))

// A day's group of taken rows; the key is the epoch day.
fun Map.Entry<Long, List<IntakeTaken>>.toIntakePast() = IntakePast(
  key.dayTitle(),
  value.map { TakenModel(it.takenId, it.alarmId, it.productName, it.doseAmount(), it.image, it.time(), it.taken) }
)
