/*
 * Wraps a mutable list of AnchorInfo search results in one value.
 */
package com.alsania.domain

data class SearchAnchorInfo(val entities: MutableList<AnchorInfo>)
