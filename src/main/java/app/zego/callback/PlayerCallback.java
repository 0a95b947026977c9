/*
 * Receives player callbacks from the ZegoLiveRoom SDK and forwards selected ones to whichever
 * listener the object was built with. Each constructor sets only one of the two listeners and
 * leaves the other null, so the null checks decide the route. Play state, video size, first-frame
 * and mic events go to a PlayerEventListener, while camera and mic status go to a
 * StreamEventListener. Play state changes also go to the playStateListener of the
 * LiveStreamManager singleton when it has one, whichever constructor was used.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

import app.live.LiveStreamManager;
import app.player.PlayerEventListener;
import app.stream.listener.StreamEventListener;
import live.util.LogUtil;

public class PlayerCallback implements IZegoLivePlayerCallback2
{

    private PlayerEventListener playerListener;
    private StreamEventListener eventListener;

    /**
     * With this constructor the StreamEventListener stays null, so camera status updates are only
     * logged and mic status goes only to the player listener.
     */
    public PlayerCallback(PlayerEventListener playerListener)
    {
        this.playerListener = playerListener;
    }

    /**
     * With this constructor the PlayerEventListener stays null, so play state, video size and
     * first-frame events reach no instance listener.
     */
    public PlayerCallback(StreamEventListener eventListener)
    {
        this.eventListener = eventListener;
    }

    @Override
    public void onPlayStateUpdate(int errorCode, String streamID)
    {
        LogUtil.logMessage("SJZGLiveRoomPlayerCallback,onPlayStateUpdate,errorCode="+errorCode+",streamID="+streamID);
        if(playerListener!=null){
            playerListener.onPlayStateUpdate(errorCode,streamID);
        }
        // Read from the singleton on every update rather than cached, so a listener set or cleared
        // on LiveStreamManager later takes effect at once. The arguments are passed as stream id
        // first, then error code.
        if (LiveStreamManager.getInstance().playStateListener!=null)
        {
            LiveStreamManager.getInstance().playStateListener.onPlayStateChanged(streamID,errorCode);
        }
    }

    @Override
    public void onPlayStatsUpdate(ZegoPlayStats zegoPlayStats) {

    }

    @Override
    public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality zegoPlayStreamQuality) {

    }

    @Override
    public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {

    }

    @Override
    public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {

    }

    @Override
    public void onVideoSizeChangedTo(String streamID, int videoWidth, int videoHeight)
    {
        LogUtil.logMessage("SJZGLiveRoomPlayerCallback,onVideoSizeChangedTo,streamID="+streamID+",width="+videoWidth+",height="+videoHeight);
        if(playerListener!=null){
            playerListener.onVideoSizeChangedTo(streamID,videoWidth,videoHeight);
        }
    }

    @Override
    public void onPlayVideoSuperResolutionUpdate(String streamId, int state, int errorCode) {

    }

    @Override
    public void onRecvRemoteAudioFirstFrame(String streamId) {
        if (playerListener != null) {
            playerListener.onRecvRemoteAudioFirstFrame(streamId);
        }
    }

    @Override
    public void onRecvRemoteVideoFirstFrame(String streamId) {

    }

    @Override
    public void onRenderRemoteVideoFirstFrame(String streamId) {
        if (playerListener != null) {
            playerListener.onRenderRemoteVideoFirstFrame(streamId);
        }
    }

    @Override
    public void onVideoDecoderError(int codecId, int errorCode, String streamId) {

    }

    @Override
    public void onRemoteCameraStatusUpdate(String streamID, int status, int reason)
    {
        LogUtil.logMessage("SJZGLiveRoomPlayerCallback,onRemoteCameraStatusUpdate,streamID="+streamID+",status="+status+",reason="+reason);
        if(eventListener!=null){
            // The camera status value is passed as the second argument of onBitrateUpdate.
            eventListener.onBitrateUpdate(streamID,status);
        }
    }

    @Override
    public void onRemoteMicStatusUpdate(String streamID, int status, int reason) {
        LogUtil.logMessage("SJZGLiveRoomPlayerCallback,onRemoteMicStatusUpdate,streamID="+streamID+",status="+status+",reason="+reason);
        if(eventListener!=null){
            eventListener.onRemoteMicStatusUpdate(streamID,status,reason);
        }
        if(playerListener!=null){
            playerListener.onRemoteMicStatusUpdate(streamID,status,reason);
        }
    }

    @Override
    public void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason) {

    }

}
