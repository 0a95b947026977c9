/*
 * Holds the one chat connection used for the floating audio room, plus a retry counter; both are
 * static. connect opens the connection only when none exists and sends a type 104 join request. A
 * failed or empty reply to that request leads to reconnect. disconnect closes and forgets the
 * connection and resets the counter. packetListener turns room-quit and seat messages into
 * EventBus FloatingMessage events or the kick flag.
 */
package com.alsania.cylara;

import android.text.TextUtils;

import com.alsania.show.utils.CylaRaUtils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import app.show.chat.ChatConnection;
import app.show.chat.JsonRequest;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class RoomSocketManager {

    private static ChatConnection socket;
    private static int retryCount;

    /**
     * Strips the CDATA markers before parsing, then reads type and, for type 410, subType. An
     * empty body or one that is not JSON is dropped silently.
     */
    private static PacketListener packetListener = packet -> {
        Message message = (Message) packet;
        String msg = message.getBody();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        msg = msg.replaceAll("<!\\[CDATA\\[", "");
        msg = msg.replaceAll("\\]\\]>", "");
        try {
            JSONObject body = new JSONObject(msg);
            int protocol = body.optInt("type");
            if (protocol == 204 || protocol == 221) {
                //dimiss room
                EventBus.getDefault().post(new FloatingMessage().setType(FloatingMessage.FloatingMessageType.FLOATING_MSG_QUIT));
            } else if (protocol == 410) {
                int action = body.optInt("subType");
                //kick
                if (action == 5) {
                    CylaRaUtils.setKicked(true);
                } else if (action == 7) {
                    CylaRaUtils.clearSeatState();
                    EventBus.getDefault().post(new FloatingMessage().setType(FloatingMessage.FloatingMessageType.FLOATING_MSG_QUIT));
                }
            }
        } catch (Exception ignored) {

        }
    };

    public static void disconnect() {
        if (socket != null) {
            socket.disconnect();
            socket.removeListener(packetListener);
            socket = null;
        }
        retryCount = 0;
    }

    /**
     * Counts failures: the first and second each open a new connection, and the third resets the
     * count and gives up. That allows at most two retries before a successful reply resets the
     * count.
     */
    private static void reconnect(String host, int port, String token, int roomid, int onMic) {
        retryCount++;
        socket.disconnect();
        socket.removeListener(packetListener);
        socket = null;
        if (retryCount < 3) {
            connect(host, port, token, roomid, onMic);
        } else {
            retryCount = 0;
        }
    }

    public static void connect(final String host, final int port, final String token, final int roomId, int onMic) {
        // A call while a socket exists, even one still retrying, does nothing.
        if (socket == null) {
            socket = new ChatConnection();
            // For example, roomId 42 with onMic 1 gives ENTER_ROOM_PREFIX followed by _42_1_0.
            String channelKey = ChatConnection.ENTER_ROOM_PREFIX + "_" + roomId + "_" + onMic + "_" + "0";
            socket.setChannelKey(channelKey);
            socket.setHost(host);
            socket.setPort(port);
            socket.setToken(token);
            // socket is assigned before this block. After an exception here, later connect calls
            // therefore do nothing until disconnect runs.
            try {
                socket.setUserId(AppPreferences.getLoginInfo().getUserId());
                socket.addListener(packetListener);
                // When the audio window is disabled, the connection only listens and no join
                // request is sent.
                if (!Utils.isAudioWindowDisabled()) {
                    JSONObject message = new JSONObject();
                    message.put("type", 104);
                    message.put("uid", AppPreferences.getLoginInfo().getUserId());
                    message.put("roomid", roomId);
                    message.put("isAudioWindow", true);
                    message.put("avatar", AppPreferences.getLoginInfo().getAvatar());
                    message.put("nickname", AppPreferences.getLoginInfo().getUserName());
                    JsonRequest request = new JsonRequest(message.toString()) {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                JSONObject status = response.optJSONObject("status");
                                // Success needs a status object with statuscode 0; a missing
                                // status counts as a failure.
                                boolean success = status != null && status.optInt("statuscode") == 0;
                                if (!success) {
                                    reconnect(host, port, token, roomId, onMic);
                                } else {
                                    retryCount = 0;
                                }
                            } else {
                                reconnect(host, port, token, roomId, onMic);
                            }
                        }
                    };
                    socket.sendRequest(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
