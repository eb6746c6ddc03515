/*
 * Checks a fresh launch: no medicine row, the three notification channels, and bottom-bar
 * navigation to Medicines, Intakes and Settings.
 */
package ru.cyvolor.homemedkit

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
  @Test
  fun startsWithDatabaseChannelsAndBottomBar() {
    println(screen())
    // A missing row maps to 0 through ?:, so the check passes when row 1 is absent.
    assertEquals(0, db.medicineDAO().getById(1)?.id ?: 0)
    val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels.map { it.id }
    assertEquals(setOf("channel_intakes", "channel_prealarm", "channel_expiration"), channels.toSet())
    node("Enter product name").assertExists()
    click("Intakes")
    node("Schedule").assertExists()
    click("Settings")
    node("Confirm exit").assertExists()
  }
}
