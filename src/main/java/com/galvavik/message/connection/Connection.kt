package com.galvavik.message.connection

import com.galvavik.core.util.JsonUtil
import com.galvavik.message.connection.events.ConnectionEvent
import com.galvavik.message.connection.events.ErrorEvent
import com.galvavik.message.connection.events.MessageEvent
import com.galvavik.message.maintenance.StateStore
import com.galvavik.messagehub.domain.Channel
import com.galvavik.messagehub.domain.Payload
import com.galvavik.messagehub.domain.ServerInfo
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.filter.PacketTypeFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Packet
import org.jivesoftware.smack.packet.Presence
import org.json.JSONObject

/** What a connection reports: connected, failed, and each message taken. */
interface EventListener {
    fun onConnected(servingConnection: ServingConnMeta?, event: ConnectionEvent?)
    fun onError(servingConnection: ServingConnMeta?, event: ErrorEvent?)
    fun onMessage(servingConnection: ServingConnMeta?, event: MessageEvent?)
}

/** The push server a connection is served by. */
class ServingConnMeta(val host: String, val port: Int, val uid: String)

/**
 * A user's push connection. It reaches the push server over XMPP (the server's messages to the user
 * are chat messages whose body is a payload: appId, messageId, sender, data), logs in with the user
 * id and the token of the connection info, and answers each message with {"_res": id} when auto-ack
 * is on, so the server stops delivering it. Ids kept in the state store are passed on once only.
 * Channels are named by the client's resolver. The user's personal messages reach the connection
 * without a subscription; subscribe announces a channel with a presence to its name, and room
 * channels are subscribed through the hub's HTTP API.
 */
class Connection internal constructor(
    private val uid: String,
    private val server: ServerInfo,
    private val store: StateStore,
    private val listener: EventListener,
    private val autoAck: Boolean,
    private val channelName: (Channel) -> String
) {
    private var xmpp: XMPPConnection? = null
    private val meta = ServingConnMeta(server.host, server.port, uid)

    /** Connects on a worker thread; the listener hears onConnected or onError. */
    internal fun open() {
        Thread({
            var conn: XMPPConnection? = null
            try {
                val config = ConnectionConfiguration(server.host, server.port)
                config.isReconnectionAllowed = false
                config.setSendPresence(true)
                config.securityMode = ConnectionConfiguration.SecurityMode.enabled
                conn = XMPPConnection(config)
                conn.connect()
                conn.login(uid, server.token, "push")
                xmpp = conn
                conn.addPacketListener(PacketListener { onPacket(it) }, PacketTypeFilter(Message::class.java))
                conn.sendPacket(Presence(Presence.Type.available))
                listener.onConnected(meta, ConnectionEvent(uid))
            } catch (e: Exception) {
                conn?.disconnect()
                listener.onError(meta, ErrorEvent(e))
            }
        }, "push-connection").start()
    }

    private fun onPacket(packet: Packet) {
        val body = (packet as Message).body ?: return
        val json = try {
            JSONObject(body)
        } catch (e: Exception) {
            return
        }
        if (!json.has("appId") || !json.has("data")) return // not a push payload
        val payload = JsonUtil.fromJson(body, Payload::class.java)
        val id = json.optString("id")
        if (autoAck && id.isNotEmpty()) {
            val ack = Message(packet.from, Message.Type.chat)
            ack.body = JSONObject().put("_res", json.opt("id")).toString()
            xmpp?.sendPacket(ack)
        }
        val messageId = payload.messageId ?: id
        if (messageId.isNotEmpty()) {
            if (store.seen(messageId)) return
            store.remember(messageId)
        }
        listener.onMessage(meta, MessageEvent(payload))
    }

    fun subscribe(channel: Channel) {
        val conn = xmpp ?: return
        val presence = Presence(Presence.Type.subscribe)
        presence.to = channelName(channel)
        conn.sendPacket(presence)
    }

    fun disconnect() {
        xmpp?.disconnect()
        xmpp = null
    }
}
