/*
 * Runs a PK session through the engine's startCyriVan and connects its callbacks to the renderer
 * and the publisher. Login completion switches the renderer to output mode 2, ready streams supply
 * its frame source and avatars, and stream success posts a layout-change event. stopPk stops the
 * engine session and recording and resets output to 0. Until the next startPk, publish-state
 * updates are dropped.
 */
package app.pk;

import android.os.CountDownTimer;

import org.greenrobot.eventbus.EventBus;

import app.beauty.event.BeautyEvent;
import app.frame.loader.FrameSource;
import common.callback.GamePkCallback;
import app.render2.VideoRenderer;
import live.util.LogUtil;
import live.publish.PublishStartCallback;
import app.live.AppCallback;
import app.push.config.SdkConfig;

import java.util.ArrayList;

public class PkManager {

    private CountDownTimer timer;
    /**
     * Set by stopPk and cleared by startPk; onPublishStateUpdate returns early while it is true.
     */
    private boolean stopped = false;

    private final VideoRenderer listener;
    private AppCallback engine;
    private final PublishStartCallback publisher;

    public PkManager(VideoRenderer videoFilter, AppCallback engine, PublishStartCallback publisher) {
        this.listener = videoFilter;
        this.engine = engine;
        this.publisher = publisher;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * With restart true, recording starts as soon as login completes. Otherwise it waits until
     * onPublishStateUpdate reports success on the play-URL channel.
     */
    public void startPk(final String pkId, final boolean restart) {
        stopped = false;
        engine.startCyriVan(pkId, restart, new GamePkCallback() {
            public void onPkClosed() {
            }

            @Override
            public void onStreamUpdated(int statusCode, String[] param) {
                if (statusCode == 0) {
                    EventBus.getDefault().post(
                            new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
                }
            }

            @Override
            public void onLoginComplete(int errCode, ArrayList<String> defaultImages) {
                listener.setOutputMode(2);
                if (restart) {
                    listener.startRecording();
                }
            }

            @Override
            public void onStreamsReady(FrameSource image, ArrayList<String> defaultAvatars) {
                listener.setImageSource(image, defaultAvatars);
            }

            @Override
            public void publishStart(int errCode) {
                publisher.publishStart(errCode);
            }
        });
    }

    public void stopPk() {
        stopped = true;
        cancelTimer();
        engine.stopCyriVan();
        listener.stopRecording();
        listener.setOutputMode(0);
    }

    /**
     * The channel equal to the play URL starts recording on success and posts the layout event
     * whatever the state. The channel named liveanchor_ plus the play URL reports to the
     * publisher, with nonzero mapped to -105. Every update that is not dropped is also passed on
     * to the engine.
     */
    public void onPublishStateUpdate(int stateCode, String channelID) {
        if (stopped) {
            return;
        }
        LogUtil.logMessage("onPublishStateUpdate,streamID=" + channelID);
        if (channelID.equals(SdkConfig.runtime.getPlayUrl())) {
            if (stateCode == 0) {
                listener.startRecording();
            }
            EventBus.getDefault().post(
                    new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
        } else if (channelID.equals("liveanchor_" + SdkConfig.runtime.getPlayUrl())) {
            publisher.publishStart(stateCode == 0 ? 0 : -105);
        }

        engine.onPublishStateUpdate(stateCode, channelID);
    }
}
