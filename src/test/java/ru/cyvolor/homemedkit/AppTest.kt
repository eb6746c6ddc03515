/*
 * Base for Robolectric UI tests that start MainActivity through a Compose rule and find or act on
 * nodes by text or content description. The reset rule has order 0, so it wraps the activity rule
 * and its after step runs once the activity is finished. There it closes the database and clears
 * both singletons, so the next test builds fresh ones.
 */
package ru.cyvolor.homemedkit

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.utils.Preferences

// Each test starts the app from MainActivity; the singletons are dropped after it.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
  @get:Rule(order = 0)
  val reset = object : ExternalResource() {
    override fun after() {
      MedicineDatabase.instance?.close()
      MedicineDatabase.instance = null
      Preferences.instance = null
    }
  }

  @get:Rule(order = 1)
  val rule = createAndroidComposeRule<MainActivity>()
  /**
   * Read through HomeMeds on each use, since the instance changes between tests.
   */
  val db get() = HomeMeds.database
  val app get() = rule.activity.application

  /**
   * Waits up to 5 seconds until exactly count nodes contain text; a count of 0 waits for the text
   * to disappear.
   */
  fun waitFor(text: String, count: Int = 1) = rule.waitUntil(5000) {
    rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size == count
  }

  fun node(text: String) = rule.onNodeWithText(text, substring = true)

  /**
   * Unlike node, this needs the whole text to match.
   */
  fun click(text: String) = rule.onNodeWithText(text).performClick()

  fun desc(text: String) = rule.onNodeWithContentDescription(text, useUnmergedTree = true)

  fun tap(text: String) = desc(text).performClick()

  /**
   * field picks among editable nodes in tree order, and the whole text is replaced.
   */
  fun type(text: String, field: Int = 0) = rule.onAllNodes(hasSetTextAction())[field].performTextReplacement(text)

  /**
   * The top edge in root coordinates, used to compare order on screen.
   */
  fun top(text: String) = node(text).fetchSemanticsNode().boundsInRoot.top

  fun screen() = rule.onRoot(useUnmergedTree = true).printToString()
}
