/*
 * Connects to a message service for a nine-grid room and turns incoming nine-grid messages into
 * EventBus events. initCertrifugo fetches a token through MessageApi and passes its data string to
 * init. init parses that string into a ConnectionInfo, builds a client whose MessageServiceAPI
 * always answers with that same info, and opens a connection. The connection's listener subscribes
 * the room once connected and dispatches each message by its subType. All of these share the
 * object's fields: connection, client, curRoomId and layoutList, the JSON seat layout other code
 * can read. disconnect uses curRoomId, so it only targets the right room after init has run.
 */
package com.alsania.ninegrid.message

import android.content.Context
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.galvavik.core.util.JsonUtil
import com.galvavik.message.client.BasicClientFactoryBuilder
import com.galvavik.message.client.Client
import com.galvavik.message.client.ClientFactory
import com.galvavik.message.client.MessageServiceAPI
import com.galvavik.message.client.PropertiesStringPatternResolver
import com.galvavik.message.connection.Connection
import com.galvavik.message.connection.EventListener
import com.galvavik.message.connection.ServingConnMeta
import com.galvavik.message.connection.events.ConnectionEvent
import com.galvavik.message.connection.events.ErrorEvent
import com.galvavik.message.connection.events.MessageEvent
import com.galvavik.message.maintenance.AOFStateStore
import com.galvavik.message.maintenance.StateStoreProvider
import com.galvavik.messagehub.domain.Channel
import com.galvavik.messagehub.domain.ConnectionInfo
import com.galvavik.messagehub.domain.MessageChannel
import com.galvavik.messagehub.domain.Payload
import com.galvavik.messagehub.domain.enums.ClientType
import com.alsania.ninegrid.bean.NineGridInfoModel
import com.alsania.ninegrid.bean.NineGridInviteModel
import com.alsania.ninegrid.bean.NineGridLayoutItem
import com.alsania.ninegrid.bean.NineGridMessageEnum
import com.alsania.ninegrid.event.NineGridEvent
import com.alsania.ninegrid.event.NineGridPersonalMsgEvent
import com.alsania.ninegrid.listener.MessageApiCallBack
import com.alsania.utils.UserInfoManager
import com.taltatec.net.BaseResponse
import java.io.IOException
import java.io.StringReader
import java.util.Date
import java.util.Properties
import org.json.JSONException
import org.json.JSONObject

/**
 * A single shared instance, so every caller works with the same connection and room. Calling init
 * again overwrites connection and client, and disconnect then acts only on the newest connection.
 */
object CertrifugoMessageManager {

    private val TAG: String = CertrifugoMessageManager::class.java.simpleName

    /**
     * Stays null until init gets past parsing; every use goes through ?., so calls made before
     * then do nothing.
     */
    private var connection: Connection? = null

    private var client: Client? = null

    /**
     * Holds the ConnectionInfo parsed by the most recent init whose config could be parsed.
     */
    private var mConnectionInfo: ConnectionInfo? = null

    /**
     * Set at the very start of init, even when parsing then fails, and read by disconnect to pick
     * the room to unsubscribe.
     */
    private var curRoomId = 0


    /**
     * JSON of the last received seat layout, after the enlarged seat has been moved to the front.
     * It is rewritten by every layout-carrying message and set back to "" on DISMISS. It stays ""
     * until the first such message arrives.
     */
    public var layoutList: String = ""

    // Channel name patterns used by the channel name resolver
    private fun loadProperties(): Properties {
        // Each line is one key=pattern entry for Properties. The braces mark variables that the
        // resolver fills in from a channel's variables, such as appId and roomId.
        val configString: String =
            "ack=ack:{appId}\n" + "group=group:{appId}_{groupId}\n" + "personal=personal:{appId}#{userId}\n" + "multicast1=mc:{appId}_{mcId}\n" + "room=room:{appId}_{roomId}"

        val reader = StringReader(configString)
        val properties = Properties()
        // load declares IOException. If it fails, the error is only printed and whatever was
        // loaded so far is returned.
        try {
            properties.load(reader)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return properties
    }

    /**
     * Expects config to be ConnectionInfo JSON. If parsing yields null, init returns right after
     * updating curRoomId and leaves the existing client and connection untouched.
     */
    fun init(
        context: Context, config: String,
        roomId: Int
    ) {
        curRoomId = roomId
        val connectionInfo = JsonUtil.fromJson(config, ConnectionInfo::class.java) ?: return
        mConnectionInfo = connectionInfo
        val pros = loadProperties()
        val patternResolver = PropertiesStringPatternResolver(pros)
        // The client gets its service data from this local stub instead of a remote lookup.
        // getConnectionInfo returns the parsed info whatever arguments it gets, and the channel
        // list is empty. subscribe and unsubscribe report success without doing anything beyond
        // logging. Acks are automatic, and channel names come from the patterns loaded above.
        val clientFactory: ClientFactory =
            BasicClientFactoryBuilder.create().withAppId(connectionInfo.appId).withMessageServiceAPI(object : MessageServiceAPI {
                override fun getConnectionInfo(
                    appId: String?, uid: String?, channelKeys: MutableList<String>?,
                    clientType: ClientType?, jwtExpireDate: Date?, refreshExpireDate: Date?
                ): ConnectionInfo {
                    return connectionInfo
                }

                override fun getMessageChannels(appId: String?): List<MessageChannel> {
                    return listOf()
                }

                override fun subscribe(appId: String?, uid: String?, channel: Channel?): Boolean {
                    // Only the channel's roomId variable is logged, so for channels without one
                    // the log shows null.
                    LogUtils.i(TAG + " subscribe--appId:" + appId + "--uid:" + uid + "--channelKey:" + channel?.variables?.get("roomId"))
                    return true
                }

                override fun unsubscribe(appId: String?, uid: String?, channel: Channel?): Boolean {
                    return true
                }

                override fun sendMessage(
                    appId: String?, uid: String?, channel: Channel?,
                    isServerSide: Boolean, payload: Payload?
                ): Boolean {
                    // Every send request made through this API reports false.
                    return false
                }
            }).enableAutoAck().withChannelNameResolver(patternResolver).build()

        // Creates the app-side client. Its result feeds createConnection below, so if it is null,
        // connection stays null too.
        client = clientFactory.getClient(ClientType.APP_CLIENT, null)
        // The connection is keyed by the current user's id as a string. Client state is kept in an
        // AOF state store named "client_state_store" under the app files dir.
        connection = client?.createConnection(UserInfoManager.getCurrentUser().getUserId().toString(),
            StateStoreProvider.of(AOFStateStore::class.java, context.filesDir.absolutePath, "client_state_store"),
            object : EventListener {
                // Runs whenever the connection reports it is connected, so every connect event
                // sends a fresh room subscription request.
                override fun onConnected(
                    servingConnection: ServingConnMeta?,
                    event: ConnectionEvent?
                ) {
                    LogUtils.i(TAG + " connected")
                    // Uses the roomId and connectionInfo captured by this init call, not the
                    // current field values.
                    subscribeRoom(roomId, connectionInfo)
                }

                override fun onError(servingConnection: ServingConnMeta?, event: ErrorEvent?) {
                    // Errors are only logged. No reconnect or state change happens here.
                    LogUtils.i(TAG + " error: " + event?.error?.message)
                }

                // Every branch parses the same re-serialized payload. Layout branches also update
                // layoutList before posting, so a subscriber that reads layoutList while handling
                // the event sees the new order.
                override fun onMessage(servingConnection: ServingConnMeta?, event: MessageEvent?) {
                    // Only nine-grid messages are handled; the payload is dispatched by its subType
                    val msgData: Payload? = event?.data
                    // Messages with any other appId, or with no payload, are dropped silently.
                    if (msgData?.appId == "nineGrid") {
                        // The payload map is copied into a JSONObject only to read subType. optInt
                        // converts a value such as 3.0 or "3" to 3, and gives 0 when the key is
                        // missing or not numeric.
                        val jsonObject = JSONObject()
                        val map = msgData?.data
                        map?.forEach { (key, value) ->
                            try {
                                // put rejects values such as NaN. Such an entry is left out of the
                                // JSONObject, but it is still present in json below.
                                jsonObject.put(key, value)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // The models are parsed from this JSON of the raw map, not from
                        // jsonObject, so fields that put rejected still reach them.
                        val json = GsonUtils.toJson(msgData?.data)
                        val subType = jsonObject.optInt("subType")
                        LogUtils.i(TAG + " message---subType: $subType--json:$json")
                        // An invite is acknowledged to the sender before it is parsed and posted
                        // as a personal event.
                        if (subType == NineGridMessageEnum.INVITE.code) {
                            // The !! operators throw if appId or messageId is null. No try
                            // surrounds this branch, so the exception leaves onMessage and no
                            // event is posted.
                            sendAck(event?.data?.appId!!,event?.data?.messageId!!,
                                NineGridMessageEnum.INVITE.code,event.data.sender)
                            // This parse is not guarded either: bad JSON throws out of onMessage
                            // after the ack has already been sent.
                            var inviteModel = GsonUtils.fromJson(
                                json,
                                NineGridInviteModel::class.java
                            )
                            EventBus.getDefault().post(
                                NineGridPersonalMsgEvent(
                                    NineGridMessageEnum.INVITE,
                                    inviteModel
                                )
                            )
                        } else if (subType == NineGridMessageEnum.ACCEPT_INVITE.code) {
                            // Any failure in parsing, reordering or posting is printed and
                            // swallowed. In that case no event is posted and layoutList keeps its
                            // previous value.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                // Move the enlarged user's seat to the front
                                if (infoModel.enlargeUid != 0) {
                                    // Example: seats with uids [5, 8, 12] and enlargeUid 12 become
                                    // [12, 5, 8]. If enlargeUid is 0 or matches no seat, the order
                                    // is left as received.
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                // A seat with a null uid never matches. A uid that cannot be
                                // converted to Int throws, and the catch below handles it.
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                // Stores the list after reordering, so layoutList always lists the
                                // enlarged seat first.
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                // Layout updates go out as NineGridEvent, while invite and dismiss
                                // go out as NineGridPersonalMsgEvent. Subscribers have to listen
                                // for the right type.
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.ACCEPT_INVITE,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        } else if (subType == NineGridMessageEnum.START_NINE_GRID.code) {
                            // START_NINE_GRID follows the same steps as ACCEPT_INVITE: parse, move
                            // the enlarged seat first, set containSelf, store the layout, post.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                if (infoModel.enlargeUid != 0) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.START_NINE_GRID,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        } else if (subType == NineGridMessageEnum.USER_EXIT.code) {
                            // A user leaving sends the full new layout, which is handled exactly
                            // like the other layout updates.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                if (infoModel.enlargeUid != 0) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.USER_EXIT,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        }  else if (subType == NineGridMessageEnum.DISMISS.code) {
                            // Acknowledged first. The same !! null rule as the invite branch
                            // applies here.
                            sendAck(event?.data?.appId!!,event?.data?.messageId!!,
                                NineGridMessageEnum.INVITE.code,event.data.sender)
                            // Cleared before parsing, so the layout is gone even if the dismiss
                            // payload then fails to parse and throws.
                            layoutList = ""
                            val model = GsonUtils.fromJson(
                                json,
                                NineGridInviteModel::class.java
                            )
                            EventBus.getDefault().post(
                                NineGridPersonalMsgEvent(
                                    NineGridMessageEnum.DISMISS,
                                    model
                                )
                            )
                        } else if (subType == NineGridMessageEnum.MUTE.code) {
                            // Mute state arrives as a full layout, with the same reorder and
                            // containSelf steps as the other layout messages.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                if (infoModel.enlargeUid != 0) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.MUTE,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        }  else if (subType == NineGridMessageEnum.ENLARGE.code) {
                            // ENLARGE handles the enlarged seat differently from the other layout
                            // messages. They use enlargeUid, while this branch uses the enlarge
                            // flag and seatSign.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                // Example: enlarge true, seatSign "B" and seats [A, B, C] give [B,
                                // A, C]. When enlarge is false the received order is kept as is,
                                // even if a seat was enlarged before.
                                if (infoModel.enlarge) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.seatSign == infoModel.seatSign
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.ENLARGE,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        }  else if (subType == NineGridMessageEnum.POSITION_CHANGE.code) {
                            // A seat position change is handled as a full layout update, reordered
                            // by enlargeUid.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                if (infoModel.enlargeUid != 0) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.POSITION_CHANGE,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        }  else if (subType == NineGridMessageEnum.USER_JOIN.code) {
                            // A joining user likewise arrives with the full layout. containSelf
                            // shows whether the current user is now seated.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                if (infoModel.enlargeUid != 0) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.USER_JOIN,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        }  else if (subType == NineGridMessageEnum.HOST_REFUSE.code) {
                            // A refusal is acknowledged and shown as a short toast of its desc
                            // text. No event is posted and layoutList is left alone.
                            sendAck(event?.data?.appId!!,event?.data?.messageId!!,
                                NineGridMessageEnum.INVITE.code,event.data.sender)
                            val model = GsonUtils.fromJson(
                                json,
                                NineGridInviteModel::class.java
                            )
                            ToastUtils.showShort(model?.desc)
                        }  else if (subType == NineGridMessageEnum.GIFT.code) {
                            // A gift payload is a single layout item, not a full layout. It is
                            // posted without an ack and without touching layoutList.
                            val listModel = GsonUtils.fromJson(
                                json,
                                NineGridLayoutItem::class.java
                            )
                            EventBus.getDefault().post(
                                NineGridEvent(
                                    NineGridMessageEnum.GIFT,
                                    listModel
                                )
                            )
                        }  else if (subType == NineGridMessageEnum.KICK.code) {
                            // A kick brings the remaining layout. containSelf turns false when the
                            // current user's seat is no longer in it.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                if (infoModel.enlargeUid != 0) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.KICK,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        } else if (subType == NineGridMessageEnum.AV_SWITCH.code) {
                            // An audio/video switch is a full layout update, handled like the
                            // others.
                            try {
                                var infoModel = GsonUtils.fromJson(
                                    json,
                                    NineGridInfoModel::class.java
                                )
                                if (infoModel.enlargeUid != 0) {
                                    val prevItem = infoModel.layoutList.find {
                                        it.uid == infoModel.enlargeUid
                                    }
                                    if (prevItem != null) {
                                        infoModel.layoutList.remove(prevItem)
                                        infoModel.layoutList.add(0,prevItem)
                                    }
                                }
                                val userModel = infoModel.layoutList.find {
                                    it.uid?.toInt() == UserInfoManager.getCurrentUser().getUserId()
                                }
                                if (userModel!= null) {
                                    infoModel.containSelf = true
                                } else {
                                    infoModel.containSelf = false
                                }
                                layoutList = GsonUtils.toJson(infoModel.layoutList)
                                EventBus.getDefault().post(
                                    NineGridEvent(
                                        NineGridMessageEnum.AV_SWITCH,
                                        infoModel
                                    )
                                )
                            } catch (e:Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
        // Only starts connecting. The room subscription is sent later from onConnected, not here.
        connection?.connnect()
    }

    /**
     * Sends the ack through the HTTP API. The callback body is empty, so the outcome of the ack is
     * ignored.
     */
    private fun sendAck(appId: String,messageId: String,subType:Int,sender:String){
        MessageApi.centrifugoSendAck(appId,messageId,subType,sender,object :
            MessageApiCallBack {
            override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
            }
        })
    }

    /**
     * The channel name must match the one used in subscribeRoom. For example, roomId 123 gives
     * "elbedex#123".
     */
    fun cancelSubscribeRoom(roomId: Int) {
        // Uses the same "nineGrid" app id and channel format as subscribeRoom, with the action
        // "UNSUBSCRIBE". The result is ignored.
        MessageApi.centrifugoSubscribe(
            "nineGrid",
            subcrebeRoomId = "elbedex#" + roomId,
            "UNSUBSCRIBE",
            object : MessageApiCallBack {
                override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                }
            })
    }

    /**
     * The unsubscribe request goes through MessageApi, not through the connection, so it is sent
     * even when connection is null. It is issued before the connection is closed.
     */
    fun disconnect() {
        cancelSubscribeRoom(curRoomId)
        connection?.disconnect()
    }

    /**
     * Entry point for callers: it fetches the token and only then runs init. If the response or
     * its data is null, init gets "" instead.
     */
    fun initCertrifugo(context: Context, roomId: Int) {
        MessageApi.getCentrifugoToken(object :
            MessageApiCallBack {
            override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                init(context, messageModel?.data ?: "", roomId)
            }
        })
    }

    fun subscribeRoom(
        roomId: Int,
        connectionInfo: ConnectionInfo
    ) {
        // The subscription is requested through the HTTP API on channel "elbedex#<roomId>", not
        // through the connection.
        MessageApi.centrifugoSubscribe("nineGrid", subcrebeRoomId = "elbedex#" + roomId, "SUBSCRIBE", object : MessageApiCallBack {
            // Subscription results are ignored, so a failed request leaves the room unsubscribed
            // with no retry.
            override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
            }
        })
    }

    /**
     * Unlike subscribeRoom, this subscribes directly on the open connection. The personal channel
     * is built from appId and the current user's id, which the resolver maps through the personal
     * pattern.
     */
    fun subscribePersonal(
        roomId: String, connectionInfo: ConnectionInfo
    ) {
        val map: HashMap<String, String> = HashMap()
        map.put("roomId", roomId)

        // Does nothing if init has not created a connection yet.
        connection?.subscribe(
            Channel.of(
                connectionInfo.appId, "personal", "appId", connectionInfo.appId,
                "userId", UserInfoManager.getCurrentUser().getUserId().toString()
            )
        )
    }

}
