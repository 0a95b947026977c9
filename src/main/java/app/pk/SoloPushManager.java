/*
 * Handles publishing for a single anchor. startPublish sets output mode 0 and asks the engine to
 * publish. The result comes back through onPublishResult, which records the publishing flag and
 * tells both callbacks. stopPublish stops publishing, leaves the room and detaches the renderer's
 * listener.
 */
package app.pk;

import live.publish.PublishStartCallback;
import app.render2.VideoRenderer;
import app.live.AppCallback;
import live.util.LogUtil;

/**
 * 单主播推流的代码
 */
public class SoloPushManager {
    /**
     * 当前直播间
     */
    private final VideoRenderer liveRoom;

    /**
     * 直播引擎
     */
    private AppCallback appCallback;
    /**
     * 直播回调
     */
    private final PublishStartCallback publisher;
    /**
     * 是否正在推流中
     */
    private boolean publishing = false;
    private PublishStartCallback startCallback;

    public SoloPushManager(VideoRenderer liveRoom, AppCallback livePlayer, PublishStartCallback publisher) {
        this.liveRoom = liveRoom;
        this.appCallback = livePlayer;
        this.publisher = publisher;
    }

    public boolean isPublishing() {
        return publishing;
    }

    /**
     * 先默认使用的是方式0推流
     */
    public void startPublish(PublishStartCallback callback) {
        // The callback is kept only for the next successful onPublishResult. Failures do not reach
        // it.
        this.startCallback = callback;
        liveRoom.setOutputMode(0);
        appCallback.startPublish();
    }

    /**
     * 停止推流
     */
    public void stopPublish() {
        LogUtil.logInfo("单主播停止推流");
        appCallback.stopPublishing();
        //释放当前房间的资源
        appCallback.logoutRoom();
        liveRoom.setListener(null);
    }

    /**
     * 发布结果时的回调
     *
     * @param errorCode 结果
     */
    public void onPublishResult(int errorCode) {
        if (errorCode == 0) {
            publishing = true;
            publisher.publishStart(errorCode);
            if (startCallback != null) {
                // publishing was set true just above, so this callback receives 0 on this path.
                startCallback.publishStart(publishing ? 0 : -105);
            }
        } else {
            // A failure is logged, and neither callback is notified.
            publishing = false;
            LogUtil.logInfo("单主播推流进房间失败，回调值，errorcode=" + errorCode);
        }
    }

}
