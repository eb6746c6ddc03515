/*
 * Lists medicines from MedicinesViewModel as a two-column grid or as a list, with search, sort,
 * kit filter and view toggles in the top bar. All dialog visibility lives in the view model state.
 * The add chooser leads to the scanner or to a blank medicine that carries the current search
 * text. The filter dialog edits kits that are staged in state, and the exit dialog finishes the
 * activity. Back presses go to showExit only while the confirm-exit preference is on. Row taps go
 * through toMedicine, which opens the medicine with an empty search and isDuplicate false.
 */
package ru.cyvolor.homemedkit.ui.screens

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ViewList
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import java.io.File
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.model.MedicineList
import ru.cyvolor.homemedkit.models.viewModels.MedicinesViewModel
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicinesScreenKt as Labels
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.decimalFormat
import ru.cyvolor.homemedkit.utils.enums.DrugType
import ru.cyvolor.homemedkit.utils.monthYear

@Composable
fun MedicinesScreen(
  navigateToScanner: () -> Unit,
  navigateToMedicine: (id: Long, initialSearch: String, isDuplicate: Boolean) -> Unit,
  viewModel: MedicinesViewModel = viewModel()
) {
  val context = LocalContext.current
  val state by viewModel.state.collectAsStateWithLifecycle()
  val list by viewModel.medicines.collectAsStateWithLifecycle()
  val kits by viewModel.kits.collectAsStateWithLifecycle(emptyList())
  // Keyed on navigateToMedicine, so the row callback stays the same object across recompositions
  // and is rebuilt only when the navigator changes.
  val toMedicine = remember(navigateToMedicine) { { medicine: MedicineList -> navigateToMedicine(medicine.id, "", false) } }
  // The handler is enabled with the preference value read at this composition. A back press
  // toggles the exit dialog instead of leaving the screen.
  BackHandler(Preferences.getInstance(context).confirmExit.value, viewModel::showExit)
  Scaffold(topBar = {
    Row(verticalAlignment = Alignment.CenterVertically) {
      OutlinedTextField(
        state.search, viewModel::setSearch, Modifier.weight(1f).padding(8.dp), singleLine = true,
        placeholder = Labels.textEnterProductName, leadingIcon = Labels.searchIcon,
        trailingIcon = { if (state.search.isNotEmpty()) IconButton({ viewModel.setSearch("") }, content = Labels.clearIcon) }
      )
      // The icons have no description: each control carries its own label.
      IconButton(viewModel::toggleSorting, label(R.string.text_sort), content = Labels.sortIcon)
      IconButton(viewModel::showFilter, label(R.string.preference_kits_group), content = Labels.filterIcon)
      // Remembered per view model so that the click action is not rebuilt on every recomposition.
      IconButton(remember(viewModel) { ToggleViewAction(viewModel) }, label(R.string.text_view)) {
        Icon(if (state.grid) Icons.AutoMirrored.Outlined.ViewList else Icons.Outlined.GridView, null)
      }
    }
  }, floatingActionButton = {
    FloatingActionButton(remember(viewModel) { ShowAddingAction(viewModel) }, label(R.string.button_add), content = Labels.addIcon)
  }) { padding ->
    if (state.grid) LazyVerticalGrid(GridCells.Fixed(2), Modifier.padding(padding)) {
      // Grid cells are keyed by medicine id, which lets animateItem animate moves when the sort or
      // filter changes.
      items(list.size, MedicinesScreenGridKeyOf(MedicineListIdProperty, list), contentType = MedicinesScreenContentTypeOf(MedicinesScreenGridNoContentType, list)) {
        MedicineItem(list[it], Modifier.animateItem(), toMedicine)
      }
    } else LazyColumn(Modifier.padding(padding)) {
      items(list.size, MedicinesScreenKeyOf(MedicineListIdProperty, list), MedicinesScreenContentTypeOf(MedicinesScreenNoContentType, list)) {
        MedicinesScreenItemContent(list, toMedicine, list).invoke(this, it)
      }
    }
  }
  // The confirm button is left empty; the chooser closes through dismissal or through either card.
  if (state.showAdding) AlertDialog(viewModel::showAdding, {}, text = {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly) {
      // showAdding toggles, so calling it while the dialog is open closes the dialog before
      // navigating.
      ElevatedCard({ viewModel.showAdding(); navigateToScanner() }) {
        Labels.scannerIcon(this)
        Text(stringResource(R.string.text_scanner), Modifier.padding(4.dp))
      }
      // Id 0 opens a new medicine, prefilled with whatever is typed in the search field.
      ElevatedCard({ viewModel.showAdding(); navigateToMedicine(0, state.search, false) }) {
        Labels.editIcon(this)
        Text(stringResource(R.string.manual_add), Modifier.padding(4.dp))
      }
    }
  })
  // Dismissing toggles showFilter and discards unsaved picks. Save copies the staged kits into
  // filter, and clear empties both.
  if (state.showFilter) AlertDialog(viewModel::showFilter, title = Labels.kitsGroupText, text = {
    LazyColumn {
      items(kits.size, DialogKitsKeyOf(Kit::kitId, kits), DialogKitsContentTypeOf(DialogKitsNoContentType, kits)) {
        DialogKitsItem(kits, state, viewModel::pickKit).invoke(this, it)
      }
    }
  }, confirmButton = { TextButton(viewModel::saveFilter, content = Labels.saveText) },
    dismissButton = { TextButton(viewModel::clearFilter, content = Labels.clearText) })
  if (state.showExit) AlertDialog(viewModel::showExit, text = Labels.exitAppText,
    confirmButton = { TextButton({ (context as Activity).finish() }, content = Labels.yesText) },
    dismissButton = { TextButton(viewModel::showExit, content = Labels.noText) })
}

@Composable
private fun label(text: Int): Modifier {
  val description = stringResource(text)
  return Modifier.semantics { contentDescription = description }
}

@Composable
fun MedicineItem(medicine: MedicineList, modifier: Modifier, navigateToMedicine: (MedicineList) -> Unit) = ListItem(
  headlineContent = { Text(medicine.nameAlias.ifEmpty { medicine.productName }) },
  supportingContent = {
    Text("${medicine.prodAmount.decimalFormat()} ${stringResource(medicine.doseType.title)} ${medicine.expDate.monthYear()}")
  },
  leadingContent = { MedicineImage(medicine.image.firstOrNull() ?: medicine.icon, Modifier.size(48.dp)) },
  modifier = modifier.clickable { navigateToMedicine(medicine) }
)

// A photo from the app's files dir through Coil's singleton loader, or the icon a DrugType value
// names.
@Composable
fun MedicineImage(image: String, modifier: Modifier = Modifier, crop: Boolean = true) {
  // A value that matches a DrugType shows that type's icon, and an empty value shows the TABLETS
  // icon. Any other value is taken as a file name in filesDir. crop chooses between Crop and Fit
  // scaling.
  val type = DrugType.entries.find { it.value == image }
  if (type != null || image.isEmpty()) Icon((type ?: DrugType.TABLETS).icon, image, modifier)
  else AsyncImage(
    File(LocalContext.current.filesDir, image), image, modifier, contentScale = if (crop) ContentScale.Crop else ContentScale.Fit
  )
}
