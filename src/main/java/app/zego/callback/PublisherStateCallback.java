/*
 * Turns publish callbacks from the ZegoLiveRoom SDK into StreamEventListener calls: the publish
 * state becomes a server error code, and publish quality is forwarded through onFpsUpdate.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import app.stream.listener.StreamEventListener;
import live.util.LogUtil;

import java.util.HashMap;

public class PublisherStateCallback implements IZegoLivePublisherCallback
{

    private StreamEventListener listener;

    public PublisherStateCallback(StreamEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

    }

    @Override
    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info)
    {
        LogUtil.logInfo("onPublishStateUpdate,stateCode:"+stateCode);
        // Any nonzero stateCode collapses to -105 and a zero stateCode gives 0. For example,
        // stateCode 3 yields onServerError(-105, streamID), and success still calls onServerError
        // with 0.
        boolean success = stateCode == 0?true:false;
        int errorCode = 0;
        if(!success){
            errorCode = -105;
        }
        if(listener!=null){
            listener.onServerError(errorCode,streamID);
        }
    }

    @Override
    public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality zegoPublishStreamQuality)
    {
        if(listener!=null){
            // The quality field of the stats object is what onFpsUpdate receives.
            listener.onFpsUpdate(streamId,zegoPublishStreamQuality.quality);
        }
    }

    @Override
    public void onCaptureVideoSizeChangedTo(int width, int height) {

    }

    @Override
    public void onCaptureVideoFirstFrame() {

    }

    @Override
    public void onCaptureAudioFirstFrame() {

    }

}
