package com.alsania.domain

/**
 * cylaRaSeat is nullable, so callers must handle the no-seat case.
 */
data class CylaRaInfo(
    val cylaRaRole: Int,
    val cylaRaSeat: CylaRaSeat?
)
