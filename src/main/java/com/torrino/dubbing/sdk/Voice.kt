/*
 * Voice descriptor with its bin file ids; a null url or local file name reads as an empty string
 * through the ModelItem getters.
 */
package com.torrino.dubbing.sdk

data class Voice(
    var id: Int? = 0,
    var name: String? = null,
    var cover: String? = null,
    private var localFileName: String? = null,
    private var url: String? = null,
    var binFileIds: List<Int>? = null
) : ModelItem() {

    override fun getUrl(): String {
        return url.orEmpty()
    }

    override fun getFileName(): String {
        return localFileName.orEmpty()
    }
}
