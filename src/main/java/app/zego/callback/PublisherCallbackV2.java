package app.zego.callback;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;

import app.stream.listener.StreamEventListener;
import live.util.LogUtil;

/**
 * Only encoder errors are handled. Every other publisher event is ignored.
 */
public class PublisherCallbackV2 implements IZegoLivePublisherCallback2
{
    private ZegoLiveRoom liveRoom;
    private StreamEventListener listener;

    public PublisherCallbackV2(ZegoLiveRoom liveRoom,StreamEventListener listener){
        this.liveRoom = liveRoom;
        this.listener = listener;
    }

    @Override
    public void onCaptureVideoSizeChangedTo(int i, int i1, int i2) {

    }

    @Override
    public void onPreviewVideoFirstFrame(int i) {

    }

    @Override
    public void onVideoEncoderChanged(int i, int i1, int i2) {

    }

    @Override
    public void onVideoObjectSegmentationStateChanged(int i, int i1, int i2) {

    }

    @Override
    public void onVideoEncoderError(int i, int i1, int i2) {
        LogUtil.logInfo("onVideoEncoderError,stateCode:"+i1);
        if(listener!=null){
            // The codec is reset before the listener is told, and only when a listener exists.
            // Only the second value is logged as the state code.
            liveRoom.setVideoCodecId(0,0);
            listener.onVideoEncoderError(i, i1, i2);
        }
    }

    @Override
    public void onCaptureVideoFirstFrame(int i) {

    }

    @Override
    public void onSendLocalAudioFirstFrame(int i) {

    }

    @Override
    public void onSendLocalVideoFirstFrame(int i) {

    }

}
