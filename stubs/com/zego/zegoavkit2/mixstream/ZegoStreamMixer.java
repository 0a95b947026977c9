// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): the live service's stream mixer. A mix task
// (its id, input streams and output targets) is kept until a task of that id comes with no inputs; while one of its inputs
// is published, its output is published to its targets (ZegoLiveRoom.isPublishedTo). Answers success asynchronously on
// the main looper.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoStreamMixer {
    /** The service's running mix tasks by mix stream id. */
    private static final Map<String, ZegoMixStreamConfig> TASKS = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public boolean mixStreamEx(ZegoMixStreamConfig config, String mixStreamId) {
        if (config.inputStreamList == null || config.inputStreamList.length == 0) TASKS.remove(mixStreamId);
        else TASKS.put(mixStreamId, config);
        IZegoMixStreamExCallback cb = callback;
        if (cb != null) main.post(() -> {
            ZegoMixStreamResultEx result = new ZegoMixStreamResultEx();
            result.mixStreamID = mixStreamId;
            cb.onMixStreamExConfigUpdate(0, mixStreamId, result);
        });
        return true;
    }

    /** Whether a mix task outputs to url while one of its inputs is published. */
    public static boolean isMixedTo(String url) {
        for (ZegoMixStreamConfig task : TASKS.values()) {
            boolean toUrl = false;
            if (task.outputList != null) for (ZegoMixStreamOutput output : task.outputList) toUrl |= url.equals(output.target);
            for (ZegoMixStreamInfo input : task.inputStreamList) {
                if (toUrl && input != null && ZegoLiveRoom.isPublished(input.streamID)) return true;
            }
        }
        return false;
    }
}
