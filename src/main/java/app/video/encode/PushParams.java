/*
 * Plain mutable holder of push settings: main URL, stream key, backup URLs, a LayoutList and a
 * ServerListener.
 */
package app.video.encode;

import app.stream.listener.ServerListener;
import live.stream.config.LayoutList;

import java.util.ArrayList;

public class PushParams {
    public String pushUrl;
    public String streamKey;
    public ArrayList<String> backupUrls;
    public LayoutList streamType;
    public ServerListener schemeType;
}
