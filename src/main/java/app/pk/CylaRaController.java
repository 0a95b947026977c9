/*
 * Drives a voice-only room through the shared engine. The camera is switched off at construction
 * and again before each join. A join passes the room name, a user-list listener and a
 * stream-option listener to the engine, and publish results reach the publisher as 0 or -105.
 */
package app.pk;

import live.publish.PublishStartCallback;
import app.live.AppCallback;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.UserListListener;
import live.util.LogUtil;

public class CylaRaController {
    private PublishStartCallback publisher;
    private AppCallback engine;
    /**
     * Kept across calls to startCylaRa, so a later call may pass null and reuse the listener given
     * earlier.
     */
    private StreamOptionListener roomInfo;

    public CylaRaController(AppCallback engine, PublishStartCallback publisher) {
        this.engine = engine;
        this.publisher = publisher;
        engine.enableCamera(false);
    }

    public void switchStream(String streamID) {
        engine.switchAudioStream(streamID);
    }

    public void leaveRoom() {
        engine.logoutRoom();
    }

    public void startCylaRa(String cylaRaName, UserListListener userList, StreamOptionListener streamDeviceOptions) {
        // A null argument leaves the stored listener unchanged; on the very first call that means
        // the engine receives null.
        if (null != streamDeviceOptions) {
            this.roomInfo = streamDeviceOptions;
        }
        engine.enableCamera(false);
        LogUtil.logInfo("主播开启语音房，cylaRaName=" + cylaRaName);
        engine.joinRoom(cylaRaName, userList, roomInfo);
    }

    public void endCylaRa() {
        LogUtil.logInfo("主播结束语音房");
        engine.releaseStreamModule();
    }

    public void pauseRoom() {
        engine.pauseRoom();
    }

    public void onPublishState(int stateCode, String streamID) {
        // Any nonzero state code becomes -105, and the stream ID is not used.
        publisher.publishStart(stateCode == 0 ? 0 : -105);
    }
}
