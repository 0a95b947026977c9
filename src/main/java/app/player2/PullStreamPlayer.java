/*
 * Plays one stream at a time through the room's AppCallback pull calls and reports results to
 * PlayerControl, where -1 means failure. onPlayerViewReady stops any previous stream, starts the
 * new one and arms a three-second check on a Handler. A state update of 0 marks the stream as
 * playing, while an error code, the timeout or more than five retry starts report failure. idle
 * blocks further error and retry reports once a failure has been handled.
 */
package app.player2;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.player.PlayerCallback;
import app.player.PlayerControl;

import live.util.LogUtil;

import app.live.AppCallback;

import java.util.HashMap;

public class PullStreamPlayer implements PlayerCallback {
    private Handler handler;
    private AppCallback pushSdk;
    private boolean idle = true;//空闲
    private int retryCount = 0;//重播次数
    private String streamId;
    private boolean streamPlaying = false;
    private PlayerControl listener;

    public PullStreamPlayer(AppCallback pushSdk) {
        // new Handler() binds to the creating thread's Looper, so this player must be built on a
        // thread that has one, and the timeout runs on that thread.
        handler = new Handler();
        this.pushSdk = pushSdk;
    }


    //收流
    @Override
    public void onPlayerViewReady(String sessionId, final String sourceUrl, View view, PlayerControl listener) {
        // Clearing pending callbacks cancels the previous stream's timeout so it cannot fail the
        // new stream.
        handler.removeCallbacksAndMessages(null);
        idle = false;
        streamPlaying = false;
        if (!TextUtils.isEmpty(streamId)) {
            pushSdk.stopPlaying(streamId);//停流
        }
        streamId = sessionId;
        this.listener = listener;
        boolean playStream = pushSdk.playStream(streamId, sourceUrl, view);
        pushSdk.setViewMode(1, streamId);
        //收流失败，推送异常
        if (!playStream) {
            if (null != listener) {
                LogUtil.logInfo("startPlayingStream失败,mStreamID=" + streamId);
                listener.onStateChanged(streamId, -1);
            }
            idle = true;
        } else {
            scheduleStreamCheck(sourceUrl);
        }
    }

    // 3 秒后仍未开始播放则按拉流失败处理
    private void scheduleStreamCheck(final String sourceUrl) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // streamPlaying is set only by a success state update, so a stream that never
                // reports 0 within three seconds counts as failed.
                if (!streamPlaying) {
                    LogUtil.logInfo("checkPullStream异常,url=" + sourceUrl);
                    if (null != listener) {
                        listener.onStateChanged(streamId, -1);
                    }

                    idle = true;
                }
            }
        }, 3000L);
    }


    @Override
    public boolean shouldHandleEvent(int type, String streamID) {
        if (pushSdk != null) {
            pushSdk.setPlayVolume(type, streamID);
        }
        return false;
    }

    @Override
    public void onKickOut(int reason, String roomID, String reserved) {
        if (listener != null) {
            listener.release();
        }
    }

    @Override
    public void onLiveEvent(int what, HashMap<String, String> hashMap) {
        switch (what) {
            case 1://开始重试拉流
                // Counts retry starts only while not idle; the sixth start, when retryCount
                // reaches 6, reports -1, sets idle and resets the count.
                if (!idle && ++retryCount > 5 && listener != null) {
                    LogUtil.logInfo("重试拉流异常,Play_BeginRetry");
                    listener.onStateChanged(streamId, -1);
                    idle = true;
                    retryCount = 0;
                }
                break;
            case 2://重试拉流成功
                retryCount = 0;
                break;
        }

    }


    @Override
    public void onPlayStateUpdate(int errorCode, String streamID) {
        // On success the reported id is taken as the current stream, so a later stopPlay stops
        // that stream.
        if (errorCode == 0) {
            streamId = streamID;
            retryCount = 0;
            if (listener != null) {
                listener.onStateChanged(streamID, errorCode);
            }
            streamPlaying = true;
        } else {
            LogUtil.logInfo("onPlayStateUpdate失败,streamID=" + streamID);
            streamId = null;
            if (!idle && listener != null) {
                listener.onStateChanged(streamID, errorCode);
            }
            // Cancels the pending timeout so it cannot report the same failure again.
            handler.removeCallbacksAndMessages(null);
            idle = true;
            streamPlaying = false;
        }
    }

    @Override
    public void onRecvRemoteAudioFirstFrame(String streamID) {
        if (listener != null) {
            listener.setSourceUrl(streamID);
        }
    }


    @Override
    public void onRenderRemoteVideoFirstFrame(String streamID) {
        if (listener != null) {
            listener.onRenderRemoteVideoFirstFrame(streamID);
        }
    }

    @Override
    public void onVideoSizeChangedTo(String streamID, int width, int height) {
        if (listener != null) {
            listener.onSizeChanged(streamID, width, height);
        }
    }

    /**
     * Clearing streamId stops a later onPlayerViewReady from stopping the same stream twice; idle
     * and listener stay as they are.
     */
    @Override
    public void stopPlay() {
        //停止播放视频
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pushSdk != null && !TextUtils.isEmpty(streamId)) {
            pushSdk.stopPlaying(streamId);
        }
        streamId = null;
    }
}
