package app.pk;

import android.os.CountDownTimer;

import org.greenrobot.eventbus.EventBus;

import app.beauty.event.BeautyEvent;
import com.renmezo.ImageLoader2;
import app.interact.pk.PkCallback;
import app.render2.VideoRenderer;
import app.util.Logger;
import live.publish.PublishStartCallback;
import app.sdk.AppCallback;
import app.push.config.SdkConfig;

import java.util.ArrayList;

/**
 * Starts and ends a PK through the engine. The renderer's output mode is set to 2 when PK starts
 * and back to 0 when it ends.
 */
public class PkManager {

    private CountDownTimer timer;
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

    public void startPk(final String pkId, final boolean restart) {
        engine.beginPk(pkId, restart, new PkCallback() {
            @Override
            public void onPkClosed() {
            }

            @Override
            public void onPkStateChanged(int statusCode, String[] param) {
                // Only status 0 posts the PK-mode layout event. param is not read.
                if (statusCode == 0) {
                    EventBus.getDefault().k(
                            new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
                }
            }

            @Override
            public void onPkStarted(int errCode, ArrayList<String> defaultImages) {
                listener.setOutputMode(2);
                // Recording starts here only on a restart. Otherwise it starts when the user's own
                // stream reports state 0.
                if (restart) {
                    listener.startRecording();
                }
            }

            @Override
            public void onImageSourceReady(ImageLoader2 image, ArrayList<String> defaultAvatars) {
                listener.setImageSource(image, defaultAvatars);
            }

            @Override
            public void publishStart(int errCode) {
                publisher.publishStart(errCode);
            }
        });
    }

    public void stopPk() {
        // A null timer is skipped.
        cancelTimer();
        engine.endPk();
        listener.stopRecording();
        listener.setOutputMode(0);
    }

    public void onPublishStateUpdate(int stateCode, String channelID) {
        if (stopped) {
            return;
        }
        Logger.logMessage("onPublishStateUpdate,streamID=" + channelID);
        // channelID must be non-null. The user's own stream starts recording on state 0 and posts
        // the layout event on any state.
        if (channelID.equals(SdkConfig.currentUser.getUserId())) {
            if (stateCode == 0) {
                listener.startRecording();
            }
            EventBus.getDefault().k(
                    new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
        } else if (channelID.equals("liveanchor_" + SdkConfig.currentUser.getUserId())) {
            publisher.publishStart(stateCode == 0 ? 0 : -105);
        }

        // Every state reaches the engine, whether or not an ID above matched.
        engine.handlePublishState(stateCode, channelID);
    }
}
