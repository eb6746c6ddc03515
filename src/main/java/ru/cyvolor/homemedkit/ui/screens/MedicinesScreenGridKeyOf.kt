/*
 * Turns an index into the key function's result for that entry of items; index 2 gives
 * key(items[2]).
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.MedicineList

internal class MedicinesScreenGridKeyOf(
    private val key: (MedicineList) -> Any,
    private val items: List<MedicineList>
) : (Int) -> Any {
    /**
     * i must be a valid index into items, or this throws.
     */
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
