package app.render2;

import app.frame.loader.FrameSource;
import live.publish.PublishStartCallback;

import java.util.ArrayList;

/**
 * The video renderer a PK or link controller drives: what it outputs (0 own camera only,
 * 1 own camera with the pulled streams, 2 the mixed PK canvas), its recording of the
 * composed frames, the pictures shown for streams without video, and who is told of the
 * publish start (cleared with null when a controller stops).
 */
public interface VideoRenderer {

    void setOutputMode(int mode);

    void startRecording();

    void stopRecording();

    void setImageSource(FrameSource frameSource, ArrayList<String> defaultImages);

    void setListener(PublishStartCallback listener);
}
