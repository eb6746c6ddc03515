/*
 * Hosts the whole app as one Compose navigation graph: a home route with three bottom-bar tabs,
 * and routes for a medicine card, the scanner, an intake editor and the kits manager. Screens get
 * navigation only as callbacks, so none of them holds the controller. The medicine path is built
 * in one function, so the medicines tab and the scanner both produce the shape that the medicine
 * destination's pattern parses.
 */
package ru.cyvolor.homemedkit

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Medication
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ru.cyvolor.homemedkit.ui.screens.IntakeScreen
import ru.cyvolor.homemedkit.ui.screens.IntakesScreen
import ru.cyvolor.homemedkit.ui.screens.KitsManager
import ru.cyvolor.homemedkit.ui.screens.MedicineScreen
import ru.cyvolor.homemedkit.ui.screens.MedicinesScreen
import ru.cyvolor.homemedkit.ui.screens.ScannerScreen
import ru.cyvolor.homemedkit.ui.screens.SettingsScreen
import ru.cyvolor.homemedkit.ui.theme.AppTheme

class MainActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // POST_NOTIFICATIONS is a runtime permission from API 33 on, and without it the reminders that
    // AlarmReceiver posts are not shown. It is requested on every launch.
    if (Build.VERSION.SDK_INT >= 33) requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
    setContent { AppTheme { Navigation() } }
  }
}

/**
 * search is URL-encoded because it goes into the query string: id 5, search "a b" and duplicate
 * false give "medicine/5/false?search=a%20b".
 */
private fun medicineRoute(id: Long, search: String, duplicate: Boolean) = "medicine/$id/$duplicate?search=${Uri.encode(search)}"

@Composable
private fun Navigation() {
  val nav = rememberNavController()
  // Used by the medicines tab. The scanner builds its own navigate call because it also removes
  // itself from the back stack.
  val toMedicine = { id: Long, search: String, duplicate: Boolean -> nav.navigate(medicineRoute(id, search, duplicate)) }
  NavHost(nav, "home") {
    composable("home") {
      // rememberSaveable keeps the chosen tab across rotation and while another route lies on top,
      // so coming back from a card shows the same tab.
      var tab by rememberSaveable { mutableIntStateOf(0) }
      Scaffold(bottomBar = {
        NavigationBar {
          // The order of this list sets the indexes that the when below switches on: 0 is
          // medicines, 1 is intakes, anything else is settings.
          listOf(
            R.string.tab_medicines to Icons.Outlined.Medication,
            R.string.tab_intakes to Icons.Outlined.Schedule,
            R.string.tab_settings to Icons.Outlined.Settings
          ).forEachIndexed { index, (title, icon) ->
            NavigationBarItem(tab == index, { tab = index }, { Icon(icon, null) }, label = { Text(stringResource(title)) })
          }
        }
      }) { padding ->
        Box(Modifier.padding(padding)) {
          when (tab) {
            0 -> MedicinesScreen({ nav.navigate("scanner") }, toMedicine)
            // The id handed back by the intakes list fills the Long argument of the intake route.
            1 -> IntakesScreen({ nav.navigate("intake/$it") })
            else -> SettingsScreen { nav.navigate("kits") }
          }
        }
      }
    }
    // search is optional with an empty default, so a path without the query still matches. The
    // three arguments land in the entry's saved state under the keys MedicineViewModel reads.
    composable(
      "medicine/{id}/{duplicate}?search={search}",
      listOf(
        navArgument("id") { type = NavType.LongType },
        navArgument("duplicate") { type = NavType.BoolType },
        navArgument("search") { defaultValue = "" })
    ) { MedicineScreen(nav::navigateUp) }
    // The scanner leaves the back stack when it opens a medicine.
    composable("scanner") {
      // Because the scanner entry is popped inclusively, back from the opened card returns to home
      // rather than to the scanner.
      ScannerScreen(nav::navigateUp) { id, search, duplicate ->
        nav.navigate(medicineRoute(id, search, duplicate)) { popUpTo("scanner") { inclusive = true } }
      }
    }
    composable("intake/{id}", listOf(navArgument("id") { type = NavType.LongType })) {
      // The !! holds because this destination declares the id argument.
      IntakeScreen(it.arguments!!.getLong("id"), nav::navigateUp)
    }
    composable("kits") { KitsManager(nav::navigateUp) }
  }
}
