/*
 * Holds avatar frame categories; entities may be null, so callers must check.
 */
package com.alsania.domain

import java.util.ArrayList

data class AvatarFrameCategoryBean(
    val entities: ArrayList<AvatarFrameCategoryEntities>?
)
