/*
 * Model file entry; a null url or name reads as an empty string.
 */
package com.torrino.dubbing.sdk

data class ModelFile(
    val id: Int = 0,
    val bid: Int = 0,
    private val url: String? = null,
    private val length: Long? = 0,
    private val name: String? = null,
) : ModelItem() {
    override fun getUrl(): String {
        return url.orEmpty()
    }
    override fun getFileName(): String {
        return name.orEmpty()
    }
}
