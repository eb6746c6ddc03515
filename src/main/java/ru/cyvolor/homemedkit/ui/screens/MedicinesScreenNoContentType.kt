/*
 * A stateless singleton whose null result leaves every item without a content type.
 */
package ru.cyvolor.homemedkit.ui.screens

internal object MedicinesScreenNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every input.
     */
    override fun invoke(item: Any?): Nothing? = null
}
