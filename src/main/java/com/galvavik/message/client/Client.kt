/*
 * Builds per-app push clients and opens users' connections. BasicClientFactoryBuilder gathers the
 * app id, the hub API, the auto-ack setting and an optional channel name resolver. Its
 * ClientFactory makes a Client per client type, and Client.createConnection asks the API for
 * connection info and opens a Connection to the first listed server. Channel names come from the
 * resolver when one is set; otherwise the channel key is used as is.
 */
package com.galvavik.message.client

import com.galvavik.message.connection.Connection
import com.galvavik.message.connection.EventListener
import com.galvavik.message.maintenance.StateStore
import com.galvavik.messagehub.domain.Channel
import com.galvavik.messagehub.domain.ConnectionInfo
import com.galvavik.messagehub.domain.MessageChannel
import com.galvavik.messagehub.domain.Payload
import com.galvavik.messagehub.domain.ServerInfo
import com.galvavik.messagehub.domain.enums.ClientType
import java.util.Date
import java.util.Properties

/** The message hub's service, as a client sees it (the app may answer parts itself). */
interface MessageServiceAPI {
    fun getConnectionInfo(
        appId: String?, uid: String?, channelKeys: MutableList<String>?,
        clientType: ClientType?, jwtExpireDate: Date?, refreshExpireDate: Date?
    ): ConnectionInfo

    fun getMessageChannels(appId: String?): List<MessageChannel>
    fun subscribe(appId: String?, uid: String?, channel: Channel?): Boolean
    fun unsubscribe(appId: String?, uid: String?, channel: Channel?): Boolean
    fun sendMessage(appId: String?, uid: String?, channel: Channel?, isServerSide: Boolean, payload: Payload?): Boolean
}

/**
 * Names channels from patterns such as "room=room:{appId}_{roomId}": the channel key picks the
 * pattern and each {name} is filled from the channel's variables (appId from the channel).
 */
class PropertiesStringPatternResolver(private val properties: Properties) {
    fun resolve(channel: Channel): String {
        // A key with no property is itself used as the pattern.
        var name = properties.getProperty(channel.channelKey) ?: channel.channelKey
        name = name.replace("{appId}", channel.appId)
        // Replacements run one after another in the map's order. With the pattern
        // "room:{appId}_{roomId}", appId "a1" and roomId "42", the name is "room:a1_42". A {name}
        // with no matching variable is left as written.
        channel.variables.forEach { (k, v) -> name = name.replace("{$k}", v) }
        return name
    }
}

/** A client of one app: it opens users' push connections. */
class Client internal constructor(
    private val appId: String,
    private val api: MessageServiceAPI,
    private val autoAck: Boolean,
    private val resolver: PropertiesStringPatternResolver?,
    private val clientType: ClientType
) {
    /** Opens the user's connection to the first push server of the hub's connection info. */
    fun createConnection(uid: String, store: StateStore, listener: EventListener): Connection {
        // Only the app id, user and client type are sent; channel keys and expiry dates are null.
        val info = api.getConnectionInfo(appId, uid, null, clientType, null, null)
        // When no server is listed, a default ServerInfo is used, so no exception is thrown here.
        val server = info.serverInfos.firstOrNull() ?: ServerInfo()
        val connection = Connection(uid, server, store, listener, autoAck) { channel ->
            resolver?.resolve(channel) ?: channel.channelKey
        }
        // open returns at once and connects on a worker thread, so the returned connection may not
        // be logged in yet. Its subscribe does nothing until login completes.
        connection.open()
        return connection
    }
}

class ClientFactory internal constructor(
    private val appId: String,
    private val api: MessageServiceAPI,
    private val autoAck: Boolean,
    private val resolver: PropertiesStringPatternResolver?
) {
    /**
     * Each call returns a new Client that shares the factory's app id, API, auto-ack setting and
     * resolver.
     */
    fun getClient(clientType: ClientType, options: Any?): Client = Client(appId, api, autoAck, resolver, clientType)
}

class BasicClientFactoryBuilder private constructor() {
    private var appId = ""
    private var api: MessageServiceAPI? = null
    private var autoAck = false
    private var resolver: PropertiesStringPatternResolver? = null

    fun withAppId(appId: String): BasicClientFactoryBuilder = apply { this.appId = appId }
    fun withMessageServiceAPI(api: MessageServiceAPI): BasicClientFactoryBuilder = apply { this.api = api }
    fun enableAutoAck(): BasicClientFactoryBuilder = apply { autoAck = true }
    fun withChannelNameResolver(resolver: PropertiesStringPatternResolver): BasicClientFactoryBuilder = apply { this.resolver = resolver }
    /**
     * Throws IllegalStateException when no API was given; the app id is not checked.
     */
    fun build(): ClientFactory = ClientFactory(appId, api ?: throw IllegalStateException("no message service"), autoAck, resolver)

    companion object {
        // create is the only way to get a builder, because the constructor is private.
        @JvmStatic
        fun create() = BasicClientFactoryBuilder()
    }
}
