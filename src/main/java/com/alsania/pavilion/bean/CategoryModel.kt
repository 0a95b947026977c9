/*
 * Wraps the list of categories, which may be null rather than empty.
 */
package com.alsania.pavilion.bean

data class CategoryModel(
    val categoryInfos: ArrayList<Category>?
)
