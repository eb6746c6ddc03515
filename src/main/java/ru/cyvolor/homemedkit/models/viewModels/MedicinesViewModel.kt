/*
 * Keeps the medicine list screen's UI state in one MutableStateFlow and derives the visible
 * medicines from that state and the database flow. Every setter replaces the state with a copy
 * through update, so the combined list is computed again whenever the search text, sort order or
 * saved filter changes. Kit picks in the filter dialog are staged in kits and reach filter only
 * through saveFilter. The show* functions toggle their flag rather than set it, so the same call
 * both opens and closes a dialog.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.models.states.MedicinesState

class MedicinesViewModel : ViewModel() {
  private val _state = MutableStateFlow(MedicinesState())
  val state = _state.asStateFlow()
  val kits = HomeMeds.database.kitDAO().getFlow()

  // Medicines whose product name holds the search text and that belong to a saved kit, if any.
  val medicines = combine(HomeMeds.database.medicineDAO().getFlow(), _state) { list, state ->
    list.filter { medicine ->
      medicine.productName.contains(state.search, true) &&
        (state.filter.isEmpty() || state.filter.any { it.kitId in medicine.kits })
    }.let { if (state.descending) it.reversed() else it }
  }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

  fun setSearch(search: String) = _state.update { it.copy(search = search) }

  fun toggleSorting() = _state.update { it.copy(descending = !it.descending) }

  fun toggleView() = _state.update { it.copy(grid = !it.grid) }

  fun showAdding() = _state.update { it.copy(showAdding = !it.showAdding) }

  fun showExit() = _state.update { it.copy(showExit = !it.showExit) }

  /**
   * Reloading kits from filter on every toggle means that closing the dialog without saving drops
   * unsaved picks. The next opening starts from the saved filter.
   */
  fun showFilter() = _state.update { it.copy(showFilter = !it.showFilter, kits = it.filter) }

  /**
   * Tapping a kit adds it if absent and removes it if present. Picking the same kit twice leaves
   * the selection unchanged.
   */
  fun pickKit(kit: Kit) = _state.update { it.copy(kits = if (kit in it.kits) it.kits - kit else it.kits + kit) }

  fun saveFilter() = _state.update { it.copy(filter = it.kits, showFilter = false) }

  /**
   * Clears both the staged and the saved selection. The filter clause in medicines then lets every
   * medicine through.
   */
  fun clearFilter() = _state.update { it.copy(kits = emptyList(), filter = emptyList(), showFilter = false) }
}
