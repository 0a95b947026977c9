package com.galvavik.messagehub.domain

/**
 * What the message hub hands a client: where to connect (serverInfos: host, port and the token the
 * push server takes with the user id) for one app.
 */
class ConnectionInfo(
    var appId: String = "",
    var serverInfos: List<ServerInfo> = emptyList()
)

class ServerInfo(
    var host: String = "",
    var port: Int = 0,
    var token: String = ""
)

/**
 * A channel of an app: a pattern key ("room", "personal", ...) of the channel name resolver and the
 * variables that fill the pattern.
 */
class Channel(
    val appId: String,
    val channelKey: String,
    val variables: Map<String, String>
) {
    companion object {
        /** Channel.of(appId, key, name1, value1, name2, value2, ...). */
        @JvmStatic
        fun of(appId: String, channelKey: String, vararg nameValues: String): Channel {
            val variables = LinkedHashMap<String, String>()
            var i = 0
            while (i + 1 < nameValues.size) {
                variables[nameValues[i]] = nameValues[i + 1]
                i += 2
            }
            return Channel(appId, channelKey, variables)
        }
    }
}

/** A channel pattern an app declares (key and name pattern). */
class MessageChannel(
    var channelKey: String = "",
    var pattern: String = ""
)

/** One message: the app it belongs to, its id, who sent it and its fields. */
class Payload(
    var appId: String? = null,
    var messageId: String? = null,
    var sender: String? = null,
    var data: Map<String, Any?>? = null
)
