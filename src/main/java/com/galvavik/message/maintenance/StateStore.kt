package com.galvavik.message.maintenance

import java.io.File

/**
 * Where a push connection keeps the ids of the messages it has taken, so a message delivered again
 * after a reconnect is passed on only once.
 */
interface StateStore {
    fun seen(messageId: String): Boolean
    fun remember(messageId: String)
}

/** A state store that appends each id to a file (append-only file) and reads them back on start. */
class AOFStateStore(dir: String, name: String) : StateStore {
    private val file = File(dir, name)
    private val ids = HashSet<String>()

    init {
        if (file.exists()) ids.addAll(file.readLines())
    }

    @Synchronized
    override fun seen(messageId: String) = ids.contains(messageId)

    @Synchronized
    override fun remember(messageId: String) {
        if (ids.add(messageId)) {
            try {
                file.appendText(messageId + "\n")
            } catch (e: Exception) {
                // the id stays in memory when the file can't be written
            }
        }
    }
}

object StateStoreProvider {
    /** A store of the given kind under dir/name. */
    @JvmStatic
    fun of(type: Class<out StateStore>, dir: String, name: String): StateStore =
        type.getConstructor(String::class.java, String::class.java).newInstance(dir, name)
}
