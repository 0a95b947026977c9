/*
 * Holds one live session's settings: stream id, push and play URLs, title, layout regions, a
 * StreamConfig with encoder values, and push-scheme and mixing flags. The constructor sets the
 * defaults: three preset image URLs, a mix limit of ten, auto-mix on and empty layout lists.
 * Setters then fill in URLs, ids and layouts. parseStreamConfig forwards a config string to the
 * StreamConfig held here, so encoder values change in place and anyone holding that StreamConfig
 * sees the new values.
 */
package live.stream.config;

import com.dravanex.R;

import app.push.config.PushScheme;

import java.util.ArrayList;

public class LiveConfig {

    public LiveConfig() {
        VideoRatio ratio = VideoRatio.SJStreamerVideoRatio_WH_9_8;
        // These preset-id URIs are returned unchanged by getPresetUrls; nothing in this class
        // reads or resolves them.
        presetUrls = new String[]{"preset-id://4286427962_live_xiuse-mix2.png", "preset-id://4286427962_live_xiuse-mix3.png",
                "preset-id://4286427962_live_xiuse-mix4.png"};
        maxMixCount = 10;
        streamConfig = new StreamConfig();
        layouts = new ArrayList<Region>();
        extraLayouts = new ArrayList<>();
        autoMix = true;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public ArrayList<Region> getLayouts() {
        return layouts;
    }


    /**
     * Zero is the field's default, so a cover that was never set falls back to the bundled
     * single-stream background drawable.
     */
    public int getCoverResId() {
        return coverResId == 0 ? R.drawable.icon_servermix_one_bg : coverResId;
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public String getTitle() {
        return title;
    }

    private String title;
    private String streamId;
    private String playUrl;


    private ArrayList<Region> extraLayouts;


    public String getPushUrl() {
        return pushUrl;
    }


    private ArrayList<Region> layouts;
    private StreamConfig streamConfig;
    private String pushUrl;
    private boolean muted;
    private int coverResId;
    private String[] presetUrls;
    private int maxMixCount;
    /**
     * CDN is the default push scheme, so isRtcScheme is false unless the scheme is changed.
     */
    private PushScheme schemeType = PushScheme.SJPushSchemeType_CDN;
    private boolean autoMix;
    /** True when the live view takes half the screen height (PK canvases then do too). */
    private boolean halfHeightMode;
    private boolean recording;

    public ArrayList<Region> getExtraLayouts() {
        return extraLayouts;
    }



    public String[] getPresetUrls() {
        return presetUrls;
    }

    /** A custom mix background image; none is set by default. */
    private String backgroundImage;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public int getMaxMixCount() {
        return maxMixCount;
    }

    public PushScheme getSchemeType() {
        return schemeType;
    }


    public boolean isMuted() {
        return muted;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setLayouts(ArrayList<Region> layouts) {
        this.layouts = layouts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The string is parsed by the existing StreamConfig, whose fields change in place; parsing
     * never replaces the object returned by getStreamConfig.
     */
    public void parseStreamConfig(String config) {
        this.streamConfig.parseConfig(config);

    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setExtraLayouts(ArrayList<Region> extraLayouts) {
        this.extraLayouts = extraLayouts;
    }

    public void setExtraInfo(String sj_extra) {
    }

    public boolean isHalfHeightMode() {
        return halfHeightMode;
    }

    public boolean isAutoMix() {
        return autoMix;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Compares by enum constant name, so the result is true only when the current scheme's name
     * equals the RTC constant's name.
     */
    public boolean isRtcScheme(){
        return this.getSchemeType().name().equals(PushScheme.SJPushSchemeType_RTC.name());
    }

}
