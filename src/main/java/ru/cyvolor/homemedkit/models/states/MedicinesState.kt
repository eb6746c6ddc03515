package ru.cyvolor.homemedkit.models.states

import ru.cyvolor.homemedkit.data.dto.Kit

// kits are picked in the kits dialog; filter holds the kits saved from it.
data class MedicinesState(
  val search: String = "",
  val descending: Boolean = false,
  val kits: List<Kit> = emptyList(),
  val filter: List<Kit> = emptyList(),
  val grid: Boolean = false,
  val showAdding: Boolean = false,
  val showFilter: Boolean = false,
  val showExit: Boolean = false
)
