/*
 * Immutable value carrying one uid, compared by value.
 */
package app.garvovio.model

data class GarvoVioRefreshEvent(
    val uid: Long
)
