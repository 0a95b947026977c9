/*
 * Translates live events from the ZegoLiveRoom SDK into RetryState values and passes them, with
 * the event's data map, to a StreamEventListener. Only events 3, 4 and 6 are forwarded, as
 * Publish_BeginRetry, Publish_RetrySuccess and Publish_TempDisconnected; any other event is logged
 * and dropped.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;

import app.stream.listener.StreamEventListener;
import live.stream.config.RetryState;
import live.util.LogUtil;

import java.util.HashMap;

public class LiveEventCallback implements IZegoLiveEventCallback
{

    private StreamEventListener listener;

    public LiveEventCallback(StreamEventListener listener) {
        this.listener = listener;
    }

    public void onStreamEvent(int event, String streamId, HashMap<String, String> hashMap)
    {

    }

    @Override
    public void onLiveEvent(int event, HashMap<String, String> data)
    {
        LogUtil.logInfo("SJZgLiveRoomEventCallback,onLiveEvent,event="+event);
        RetryState state = null;
        switch (event)
        {
            case 3:
                state = RetryState.Publish_BeginRetry;
                break;
            case 4:
                state = RetryState.Publish_RetrySuccess;
                break;
            case 6:
                state = RetryState.Publish_TempDisconnected;
                break;
        }
        // state stays null for unmapped events, so the listener is not called for them.
        if(state!=null){
            listener.onStreamEvent(state,data);
        }
    }

}
