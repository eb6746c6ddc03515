/*
 * Builds the settings screen and the kit manager it opens. SettingsScreen reads the Preferences
 * instance, whose theme and confirmExit are Compose states, so the radio buttons and switch redraw
 * as soon as a setter writes them. KitsManager mirrors the kit table's flow into a state list and
 * writes every change back through KitDAO in coroutines on its remembered scope; the list changes
 * again when the flow emits. One state, show, switches the whole body between the title editor and
 * the list, and kitState decides whether the editor renames a kit or adds one. Deleting runs
 * delete and then shift with the kit's position, in that order, in one coroutine.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.SwapVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.dialogs.DraggableListState
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicinesScreenKt as Labels
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.Theme

/**
 * Takes the same (value, Composer, changed) shape as the switch so both fit the slot classes; it
 * ignores the Composer and changed arguments.
 */
private val yesNo: @Composable (Boolean, Composer, Int) -> Unit = { value, _, _ ->
  Text(stringResource(if (value) R.string.text_yes else R.string.text_no))
}

@Composable
fun SettingsScreen(navigateToKitsManager: () -> Unit) {
  // getInstance returns one shared instance, so the states read here are the ones the setters
  // change.
  val preferences = Preferences.getInstance(LocalContext.current)
  // Keyed on preferences, so the same setter is kept while the instance stays the same.
  val setTheme = remember(preferences) { PreferencesThemeSetter(preferences) }
  val confirmExit = preferences.confirmExit
  // setConfirmExit updates the state and stores it, so the headline and supporting slots redraw
  // from confirmExit.
  val switch: @Composable (Boolean, Composer, Int) -> Unit = { value, _, _ -> Switch(value, preferences::setConfirmExit) }
  Column {
    // The whole row is the click target.
    ListItem({ Text(stringResource(R.string.preference_kits_group)) }, Modifier.clickable(onClick = navigateToKitsManager))
    // One row per theme in enum order; the row and its radio button call the same setter, and only
    // the entry equal to the current theme state shows as selected.
    Theme.entries.forEach { theme ->
      ListItem({ Text(stringResource(theme.title)) }, Modifier.clickable { setTheme(theme) },
        leadingContent = { RadioButton(preferences.theme.value == theme, { setTheme(theme) }) })
    }
    // The slots get the confirmExit state itself, not its value, so each reads the current value
    // when it composes.
    ListItem(
      headlineContent = { SwitchPreferenceConfirmExitText(confirmExit).invoke(currentComposer, 0) },
      supportingContent = { SwitchPreferenceSupportingSlot(yesNo, confirmExit).invoke(currentComposer, 0) },
      trailingContent = { SwitchPreferenceTrailingSlot(switch, confirmExit).invoke(currentComposer, 0) }
    )
  }
}

// The kits by position: add and rename through a dialog, delete, and reorder by dragging while
// ordering is on.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KitsManager(navigateUp: () -> Unit) {
  val dao = HomeMeds.database.kitDAO()
  val scope = rememberCoroutineScope()
  // Kept across recompositions; each flow emission replaces the whole content, so local edits last
  // only until the next emission.
  val kits = remember { mutableStateListOf<Kit>() }
  // Keyed on dao, so collection restarts only for a different DAO and stops when KitsManager
  // leaves composition.
  LaunchedEffect(dao) { dao.getFlow().collect { kits.clear(); kits.addAll(it) } }
  val listState = rememberLazyListState()
  val draggable = remember {
    // On a drop, the kit is moved in the local list first so the new order shows at once, then
    // every kit gets its index as position; e.g. moving 0 to 2 in [A, B, C] gives [B, C, A] with
    // positions 0, 1, 2.
    DraggableListState(listState, scope) { from, to ->
      kits.add(to, kits.removeAt(from))
      val positions = kits.mapIndexed { index, kit -> kit.copy(position = index.toLong()) }
      // All kits are written, not only the moved one, because every kit between from and to
      // changes position.
      scope.launch { dao.upsert(positions) }
    }
  }
  // While true, rows show drag handles instead of delete buttons.
  val ordering = remember { mutableStateOf(false) }
  val show = remember { mutableStateOf(false) }
  // The kit being renamed, or null when the editor adds a new kit; the add button clears it before
  // opening the editor.
  val kitState = remember { mutableStateOf<Kit?>(null) }
  Scaffold(topBar = {
    TopAppBar(Labels.kitsGroupText, navigationIcon = {
      IconButton(navigateUp) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, null) }
    }, actions = {
      IconButton({ ordering.value = !ordering.value }) { Icon(Icons.Outlined.SwapVert, stringResource(R.string.text_order)) }
    })
  }, floatingActionButton = {
    FloatingActionButton({ kitState.value = null; show.value = true }) { Icon(Icons.Outlined.Add, stringResource(R.string.button_add)) }
  }) { padding ->
    // The editor of a new kit's or of kitState's title.
    if (show.value) Row(Modifier.padding(padding)) {
      // Seeded once when the editor appears, from the edited kit's title or empty; remember has no
      // key, so it reseeds only after the editor has left composition.
      var title by remember { mutableStateOf(kitState.value?.title ?: "") }
      OutlinedTextField(title, { title = it }, Modifier.weight(1f), label = Labels.kitsGroupText)
      TextButton({
        // A rename copies the kit and keeps its id and position; a new kit goes last, with
        // position equal to the current count, so three kits give position 3.
        val kit = kitState.value?.copy(title = title) ?: Kit(title = title, position = kits.size.toLong())
        scope.launch { dao.upsert(listOf(kit)) }
        // The editor closes before the write finishes; the list shows the result once the flow
        // emits.
        show.value = false
      }, content = Labels.saveText)
    } else LazyColumn(Modifier.padding(padding), listState) {
      // The row count and the rows come from the same state list, so indexes stay in range.
      items(kits.size) {
        KitsManagerItemContent(kits, draggable, ordering, show, kitState, scope, dao, draggable).invoke(this, it, currentComposer, 0)
      }
    }
  }
}

fun KitHeadline(kit: Kit): @Composable () -> Unit = { Text(kit.title) }

/**
 * Empty while ordering; otherwise the edit button sets kitState and opens the editor, which seeds
 * its field from this kit's title.
 */
fun KitLeading(isOrdering: Boolean, kit: Kit, show: MutableState<Boolean>, kitState: MutableState<Kit?>): @Composable () -> Unit = {
  if (!isOrdering) IconButton({ kitState.value = kit; show.value = true }) { Icon(Icons.Outlined.Edit, "edit ${kit.title}") }
}

// While ordering, the drag handle; else the delete button.
fun KitTrailing(
  scope: CoroutineScope,
  dao: KitDAO,
  kit: Kit,
  draggableState: DraggableListState,
  ordering: MutableState<Boolean>
): @Composable () -> Unit = {
  if (ordering.value) DraggableItemTrailing(draggableState, kit.position.toInt())
  else IconButton({ scope.launch { dao.delete(kit); dao.shift(kit.position) } }) { Icon(Icons.Outlined.Delete, "delete ${kit.title}") }
}
