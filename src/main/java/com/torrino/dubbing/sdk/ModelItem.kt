/*
 * Common base that gives model entries a download URL and a local file name.
 */
package com.torrino.dubbing.sdk

abstract class ModelItem {
    abstract fun getUrl(): String

    abstract fun getFileName(): String
}
