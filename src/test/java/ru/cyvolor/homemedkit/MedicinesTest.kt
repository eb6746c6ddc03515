/*
 * Tests the medicine list: search, sorting, grid view, the kit filter and the add menu. Setup
 * saves kit 1, "Travel", and three medicines with a stock of 10, with Aspirin and Citramon in that
 * kit and Bromhexine in none.
 */
package ru.cyvolor.homemedkit

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine

class MedicinesTest : AppTest() {
  @Before
  fun medicines() {
    runBlocking { db.kitDAO().upsert(listOf(Kit(1, "Travel"))) }
    listOf("Aspirin" to listOf(1L), "Bromhexine" to emptyList(), "Citramon" to listOf(1L)).forEach { (name, kits) ->
      db.medicineDAO().upsert(Medicine(productName = name, prodAmount = 10.0, kits = kits))
    }
    waitFor("Citramon")
  }

  @Test
  fun searchNarrowsAndClears() {
    // The lowercase "ci" still finds Citramon, and Aspirin drops out.
    type("ci")
    waitFor("Aspirin", 0)
    node("Citramon").assertExists()
    type("zzz")
    waitFor("Citramon", 0)
    // An empty query shows every medicine again.
    type("")
    waitFor("Bromhexine")
  }

  @Test
  fun sortsAndSwitchesToGrid() {
    assertTrue(top("Aspirin") < top("Bromhexine"))
    tap("Sort")
    // After Sort, Aspirin moves below Bromhexine.
    rule.waitUntil { top("Aspirin") > top("Bromhexine") }
    tap("Change view")
    // In the grid, Citramon shares a row with Bromhexine.
    rule.waitUntil { top("Citramon") == top("Bromhexine") }
  }

  @Test
  fun kitFilterNarrowsUntilCleared() {
    tap("Kits")
    click("Travel")
    click("Save")
    waitFor("Bromhexine", 0)
    node("Aspirin").assertExists()
    tap("Kits")
    click("Clear")
    waitFor("Bromhexine")
  }

  @Test
  fun addOffersManualEntryAndScanner() {
    type("Ibuprofen")
    tap("Add")
    click("Manual entry")
    waitFor("Product name")
    // The search text shows up twice once the entry form opens.
    assertEquals(2, rule.onAllNodes(androidx.compose.ui.test.hasText("Ibuprofen", substring = true)).fetchSemanticsNodes().size)
    // Goes back from the form so the add menu can be tried again with Scanner.
    rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    tap("Add")
    click("Scanner")
    waitFor("Pay attention")
  }
}
