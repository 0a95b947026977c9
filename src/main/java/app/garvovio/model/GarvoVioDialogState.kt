/*
 * Immutable value carrying a single close flag, compared by value.
 */
package app.garvovio.model

data class GarvoVioDialogState(
    val close: Boolean
)
