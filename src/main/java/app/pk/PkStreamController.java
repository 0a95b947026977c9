/*
 * Plays a single remote stream during a PK session. start() asks the engine to begin, with a
 * listener whose peer updates feed onStreamStateUpdate. That method keeps a duplicate-free list of
 * peer stream IDs, where type 0 adds IDs and type 1 removes them. The video view is shown and
 * playback started only while exactly one peer is listed. stop() ends the engine session and
 * clears the list.
 */
package app.pk;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import app.render2.VideoRenderer;
import app.live.AppCallback;
import app.video.encode.PushParams;
import app.stream.listener.ServerListener;
import live.util.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class PkStreamController {

    /**
     * When false, playStream receives null instead of the view.
     */
    private boolean showVideo;
    private TextureView videoView;
    private String channelId;
    private boolean started = false;
    /**
     * Copy-on-write, so the duplicate scan in addStreams iterates a snapshot while IDs are added
     * or removed.
     */
    private final CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();
    private final VideoRenderer liveController;
    private AppCallback engine;

    public PkStreamController(VideoRenderer liveController, AppCallback engine) {
        this.engine = engine;
        this.liveController = liveController;
    }

    /**
     * A linear scan keeps the list duplicate-free, even within one call: ["a", "a"] adds "a" once.
     */
    private void addStreams(String[] newStreamIDs) {
        LogUtil.logMessage("addStreamInfos");
        for (String newId : newStreamIDs) {
            boolean isExisted = false;
            for (String existedId : streamIds) {
                if (existedId.equals(newId)) {
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                streamIds.add(newId);
            }
        }
    }

    /**
     * With zero or several peers the view is hidden and nothing new is played. Every update that
     * leaves exactly one peer calls playStream again.
     */
    private void updateVideoView() {
        if (streamIds.size() == 1) {
            videoView.setVisibility(View.VISIBLE);
            engine.playStream(streamIds.get(0), "", showVideo ? videoView : null);
        } else {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * The view and flag are stored before the started check, so a repeat call replaces them
     * without restarting the session.
     */
    public void start(String pkId, String channelId, boolean showVideo, TextureView videoView) {
        this.videoView = videoView;
        this.showVideo = showVideo;
        if (started == true) {
            return;
        }
        started = true;
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        ServerListener serverListener = new ServerListener() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onPeersUpdate(int type, String[] streamIDList) {
                onStreamStateUpdate(type, streamIDList);
            }
        };
        PushParams pushParams = new PushParams();
        pushParams.streamKey = pkId;
        LogUtil.logMessage("start pk,channelID=" + this.channelId);
        pushParams.pushUrl = this.channelId;
        pushParams.schemeType = serverListener;
        engine.startPk(pushParams);
    }

    /**
     * Runs even when not started, but videoView must already have been set by an earlier start().
     */
    public void stop() {
        if (started == true) {
            started = false;
            channelId = null;
        }
        engine.stopPk();
        streamIds.clear();
        videoView.setVisibility(View.GONE);
        liveController.setListener(null);
    }

    public void onStreamStateUpdate(int updateType, String[] streamIDList) {
        LogUtil.logInfo("updateStreamState,type=" + updateType + ",length=" + streamIDList.length);
        // Type 0 adds IDs, and type 1 removes them and stops their playback; other types do
        // nothing.
        if (updateType == 0) {
            addStreams(streamIDList);
            updateVideoView();
        } else if (updateType == 1) {
            for (String streamID : streamIDList) {
                streamIds.remove(streamID);
                //释放掉该好友推流
                engine.stopPlaying(streamID);
            }
            updateVideoView();
        }
    }
}
