/*
 * Plays a url through a ZegoMediaPlayer that each instance owns and reports to the PlayerControl
 * handed over in onPlayerViewReady. SDK events map onto the listener: play start becomes a
 * first-frame notice, video begin becomes state 0, and errors pass on their code.
 * awaitingFirstFrame, set on play start, makes the video-data callback report the size of just one
 * frame after each start, switching to the view's Activity UI thread when a view is set.
 * Room-level callbacks from the engine mostly do nothing here, and volume goes straight to the
 * media player.
 */
package app.player2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.View;

import com.zego.zegoavkit2.IZegoMediaPlayerVideoPlayWithIndexCallback;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoVideoDataFormat;

import app.player.PlayerCallback;
import app.player.PlayerControl;

import java.util.HashMap;

public class ZegoPlayer implements PlayerCallback {
    private ZegoMediaPlayer mediaPlayer;
    private View view;
    private PlayerControl listener;
    private String streamId;
    /**
     * Volatile so that the flag written in the event callback is seen by the video-data callback
     * without locking.
     */
    private volatile boolean awaitingFirstFrame = false;

    public ZegoPlayer() {
        mediaPlayer = new ZegoMediaPlayer();
        mediaPlayer.init(0);
        mediaPlayer.setViewMode(1);

        // 设置 ZegoMediaPlayer 事件时的回调方法。
        mediaPlayer.setEventWithIndexCallback(new IZegoMediaPlayerWithIndexCallback() {
            @Override
            public void onPlayStart(int playerIndex) {
                log("onPlayStart");
                if (listener != null) {
                    // An empty stream id is passed, so the listener cannot tell from this call
                    // which stream started.
                    listener.onRenderRemoteVideoFirstFrame("");
                }
                awaitingFirstFrame = true;
            }

            @Override
            public void onPlayPause(int playerIndex) {
                log("onPlayPause");
            }

            @Override
            public void onPlayStop(int playerIndex) {
                log("onPlayStop");
            }

            @Override
            public void onPlayResume(int playerIndex) {
                log("onPlayResume");
            }

            @Override
            public void onPlayError(int playerIndex, int errorCode) {
                log("onPlayError");
                if (listener != null) {
                    listener.onStateChanged(streamId, errorCode);
                }
            }

            @Override
            public void onBufferBegin(int playerIndex) {
                log("onBufferBegin");
            }

            @Override
            public void onBufferEnd(int playerIndex) {
                log("onBufferEnd");
            }

            @Override
            public void onProcessInterval(long millisecond, int playerIndex) {
                log("onProcessInterval");
            }

            @Override
            public void onVideoBegin(int playerIndex) {
                log("playerIndex");
                if (listener != null) {
                    listener.onStateChanged(streamId, 0);
                }
            }

            @Override
            public void onAudioBegin(int playerIndex) {
                log("onAudioBegin");
            }

            @Override
            public void onPlayEnd(int playerIndex) {
                log("onPlayEnd");
            }

            @Override
            public void onReadEOF(int playerIndex) {
                log("onReadEOF,playerIndex=" + playerIndex);
            }

            @Override
            public void onSeekComplete(int playerIndex, long timeStamp, int errorCode) {
                log("onSeekComplete");
            }

            @Override
            public void onSnapshot(Bitmap bitmap, int playerIndex) {

            }

            @Override
            public void onMediaPlayerVideoSizeChanged(int playerIndex, int width, int height) {

            }

            @Override
            public void onLoadComplete(int playerIndex) {
                log("onLoadComplete");
            }

            @Override
            public void onRenderingProcessInterval(long millisecond, int playerIndex) {

            }
        });

        // 设置 ZegoMediaPlayer 视频播放时的视频帧回调方法。
        mediaPlayer.setVideoPlayWithIndexCallback(new IZegoMediaPlayerVideoPlayWithIndexCallback() {
            @Override
            public void onPlayVideoData(byte[] byteBuffers, int playerIndex, final ZegoVideoDataFormat dataFormat, int width) {
                if (awaitingFirstFrame) {
                    if (listener != null && null != dataFormat) {
                        // Cleared before reporting so later frames of the same play skip this
                        // block; a frame with no format, or one that arrives while no listener is
                        // set, leaves the flag on for the next frame.
                        awaitingFirstFrame = false;
                        if (view != null) {
                            Context context = view.getContext();
                            // The Activity is looked up through any wrapper contexts. If none is
                            // found, no size is reported.
                            Activity activity = findActivity(context);
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        log("onPlayVideoData,width=" + dataFormat.width + ",height=" + dataFormat.height);
                                        listener.onSizeChanged("", dataFormat.width, dataFormat.height);
                                    }
                                });
                            }
                        } else {
                            // Without a view, the size is reported on the callback's own thread.
                            log("onPlayVideoData,width=" + dataFormat.width + ",height=" + dataFormat.height);
                            listener.onSizeChanged("", dataFormat.width, dataFormat.height);
                        }
                    }
                }
            }
        }, 6);
    }

    //收流逻辑
    @Override
    public void onPlayerViewReady(String sessionId, String sourceUrl, View view, PlayerControl listener) {
        // Stores the stream id, listener and view before starting so that callbacks fired by start
        // can use them. The volume is reset to 100 on every start, replacing any level set earlier
        // through shouldHandleEvent.
        log("startPlay");
        this.streamId = sessionId;
        this.listener = listener;
        this.view = view;
        mediaPlayer.setView(view);//设置媒体资源的渲染视图。
        mediaPlayer.setPlayVolume(100);//设置 播放音量
        mediaPlayer.start(sourceUrl, 0L);//拉流
    }



    //设置播放音量
    @Override
    public boolean shouldHandleEvent(int type, String streamID) {
        // type is the volume level sent by the engine's setOption; streamID is not needed because
        // each instance has one player, and the result is always false.
        if (mediaPlayer != null) {
            mediaPlayer.setPlayVolume(type);
        }
        return false;
    }

    //被踢下线
    @Override
    public void onKickOut(int reason, String roomID, String reserved) {
        // Asks the listener to release instead of stopping the media player here.
        log("onKickOut");
        if (listener != null) {
            listener.release();
        }
    }

    //直播事件通知，拉流等
    @Override
    public void onLiveEvent(int what, HashMap<String, String> hashMap) {
        log("onLiveEvent");
    }

    @Override
    public void onPlayStateUpdate(int errorCode, String streamID) {

    }


    @Override
    public void onVideoSizeChangedTo(String streamID, int width, int height) {

    }

    @Override
    public void onRecvRemoteAudioFirstFrame(String streamID) {

    }

    @Override
    public void onRenderRemoteVideoFirstFrame(String streamID) {
        log("onRenderRemoteVideoFirstFrame");
    }

    /**
     * Stops playback but keeps the media player, view and listener, so the same instance can start
     * again through onPlayerViewReady.
     */
    @Override
    //视频停止播放
    public void stopPlay() {
        log("stopPlay");
        mediaPlayer.stop();
    }

    /**
     * Discards the text, so every log call in this class produces no output.
     */
    private void log(String text) {
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up; a wrapper around an Activity
     * yields that Activity, and reaching a context that is not a ContextWrapper ends the loop with
     * null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
