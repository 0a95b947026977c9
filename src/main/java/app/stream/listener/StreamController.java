/*
 * Control contract for a push session. configure sets role, PushStreamType, uid and a volume flag,
 * and buildSettings turns a user list into a LayoutList. Status, option, camera-ready and
 * remote-mic events arrive through the callbacks. URLs are resolved by index or by stream type,
 * and getStreamMeta exposes the current StreamMeta.
 */
package app.stream.listener;

import app.push.config.PushStreamType;
import app.stream.StreamMeta;
import live.stream.config.LayoutEvent;
import live.stream.config.LayoutList;
import live.stream.config.SpeakerInfo;

import java.util.ArrayList;

public interface StreamController {

    /** The camera is ready: the live may start. */
    void onCameraInitDone();

    void configure(boolean anchor, PushStreamType streamType, int uid, boolean volume);

    LayoutList buildSettings(ArrayList<String> users);

    void applyOption(SpeakerInfo item, boolean b);

    void onStatusChanged(LayoutEvent event);

    void onRemoteMicStatusUpdate(String pubCmd, int moduleIndex, int userId);

    void setPaused(boolean retry);

    /**
     * Takes a StreamPacket, holding tag, method, payload and parameter maps, and a MessageListener
     * whose single method receives a String.
     */
    void sendPacket(StreamPacket state, MessageListener coreService);

    String getUrlForIndex(int idx);

    String getStreamUrl(PushStreamType type);

    void setChannelName(String nickName);

    StreamMeta getStreamMeta();
}
