/*
 * Drives the settings screen through the Compose UI. Every test starts on Settings, changes
 * something, and then checks the result through the activity, the Preferences singleton or the kit
 * table.
 */
package ru.cyvolor.homemedkit

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.Theme

class SettingsTest : AppTest() {
  @Before
  fun settings() {
    click("Settings")
  }

  private fun back() {
    rule.waitForIdle()
    // Waiting for idle first lets pending composition settle before the back press is dispatched
    // on the UI thread.
    rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
  }

  @Test
  fun themeSurvivesRestart() {
    click("Dark theme")
    // Clearing the cached instance makes getInstance load again after recreate, so the assertion
    // reads the stored theme.
    Preferences.instance = null
    rule.activityRule.scenario.recreate()
    waitFor("Confirm exit")
    assertEquals(Theme.DARK, Preferences.getInstance(app).theme.value)
  }

  @Test
  fun confirmExitChangesBack() {
    // After this toggle, a back press from Medicines asks for confirmation and "No" keeps the
    // activity open; after the second toggle, a back press finishes the activity directly.
    rule.onNode(isToggleable()).performClick()
    click("Medicines")
    back()
    click("No")
    waitFor("Exit the app?", 0)
    assertFalse(rule.activity.isFinishing)
    click("Settings")
    rule.onNode(isToggleable()).performClick()
    click("Medicines")
    back()
    assertTrue(rule.activity.isFinishing)
  }

  @Test
  fun kitsAreAddedRenamedDeletedAndMoved() {
    click("Kits")
    listOf("Travel", "Home", "Car").forEach {
      tap("Add")
      type(it)
      click("Save")
      waitFor(it)
    }
    tap("edit Home")
    type("House")
    click("Save")
    tap("delete Car")
    waitFor("Car", 0)
    tap("Order")
    // Dragging the handle "drag 1" up 200 px in ten moves should put House ahead of Travel.
    desc("drag 1").performTouchInput {
      down(center)
      repeat(10) { moveBy(Offset(0f, -20f)) }
      up()
    }
    // Waits until the kit list, with Car gone, reads House at position 0 and Travel at position 1.
    rule.waitUntil { runBlocking { db.kitDAO().getFlow().first() }.map { it.title to it.position } == listOf("House" to 0L, "Travel" to 1L) }
  }
}
