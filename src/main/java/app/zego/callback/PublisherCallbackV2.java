/*
 * Handles publisher callbacks from the ZegoLiveRoom SDK, acting only on video encoder errors; all
 * other callbacks are empty.
 */
package app.zego.callback;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;

import app.stream.listener.StreamEventListener;
import live.util.LogUtil;

public class PublisherCallbackV2 implements IZegoLivePublisherCallback2
{
    private ZegoLiveRoom liveRoom;
    private StreamEventListener listener;

    /**
     * Both arguments are kept for onVideoEncoderError, which uses the room to change the codec and
     * the listener to report the error.
     */
    public PublisherCallbackV2(ZegoLiveRoom liveRoom,StreamEventListener listener){
        this.liveRoom = liveRoom;
        this.listener = listener;
    }

    @Override
    public void onCaptureVideoSizeChangedTo(int width, int height, int channel) {

    }

    @Override
    public void onPreviewVideoFirstFrame(int channel) {

    }

    @Override
    public void onVideoEncoderChanged(int from, int to, int channel) {

    }

    @Override
    public void onVideoObjectSegmentationStateChanged(int state, int channel, int errorCode) {

    }

    @Override
    public void onVideoEncoderError(int codecId, int errorCode, int channel) {
        LogUtil.logInfo("onVideoEncoderError,stateCode:"+errorCode);
        // Only when a listener is present is the codec reset through setVideoCodecId(0, 0) on the
        // same room object, before the listener hears of the error. With a null listener, only the
        // log line above runs.
        if(listener!=null){
            liveRoom.setVideoCodecId(0,0);
            listener.onVideoEncoderError(codecId, errorCode, channel);
        }
    }

    @Override
    public void onCaptureVideoFirstFrame(int channel) {

    }

    @Override
    public void onSendLocalAudioFirstFrame(int channel) {

    }

    @Override
    public void onSendLocalVideoFirstFrame(int channel) {

    }

}
