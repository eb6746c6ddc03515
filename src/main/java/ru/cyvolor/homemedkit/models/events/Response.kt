/*
 * Models the outcome of an operation that may lead to a medicine card: nothing yet, loading,
 * navigation to a card, or an error carrying a string resource.
 */
package ru.cyvolor.homemedkit.models.events

import ru.cyvolor.homemedkit.R

sealed interface Response {
  data object Initial : Response
  data object Loading : Response
  /**
   * id and duplicate match the arguments of the medicine route.
   */
  data class Navigate(val id: Long, val duplicate: Boolean) : Response

  // message is a string resource.
  open class Error(val message: Int) : Response {
    // The product server does not know code.
    class NetworkError(val code: String?) : Error(R.string.text_unknown_medicine)
  }
}
