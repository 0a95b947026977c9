/*
 * Player front end that keeps a PlayerControl reference, set and read through setListener and
 * getListener, and a list of accepted URL suffixes. isSupportedUrl checks a URL against that list
 * and falls back to ".flv" when the list is unset. setSource replaces the inherited source field
 * and also publishes the same object as SdkConfig.source, so later changes to it are seen both
 * here and globally.
 */
package app.player;

import android.text.TextUtils;

import sdk.media.MediaCallback;
import app.player.source.PlaySource;
import app.push.config.SdkConfig;
import app.stream.listener.UserListListener;
import com.example.view.SJMediaPlayerView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class StreamPlayer extends BasePlayerHolder {
    public app.player.PlayerControl listener;

    /** 允许的 URL 后缀；为空时只接受 .flv。 */
    public ArrayList<String> allowedSuffixes;

    public app.player.PlayerControl getListener() {
        return listener;
    }

    public void setListener(app.player.PlayerControl listener) {
        this.listener = listener;
    }

    public void stopPlayback() {
        throw null;
    }

    public void switchUrl(String url) {
        throw null;
    }

    public void setUrl(String url) {
    }

    public void resume() {
    }

    public void startAudio() {
    }

    public void prepare() {
    }

    public void pause() {
        throw null;
    }

    public void setOption(int small, String small1) {
        throw null;
    }

    public void seekTo(int i) {
        throw null;
    }

    public void play(String url, UserListListener obj) {
        throw null;
    }

    public void startWithView(String pushUrl, String s, SJMediaPlayerView newPlayer) {
        throw null;
    }

    public void preload(String s1) {
    }

    public void playWithConfig(String url, SJMediaPlayerView mMediaPlayerView, String tag, boolean isCache, MediaCallback mediaCallback) {
        throw null;
    }

    /**
     * 判断 url 是否以允许的后缀结尾。
     */
    public boolean isSupportedUrl(String url1) {
        // A non-empty URL with a non-null, non-empty list passes on the first matching suffix and
        // otherwise fails; any other case accepts only ".flv". For example, with [".m3u8"],
        // "a.m3u8" is true and "a.flv" is false; with an empty list, "a.flv" is true. Null or ""
        // is false in both branches, and matching is case-sensitive.
        if (!TextUtils.isEmpty(url1) && allowedSuffixes != null && allowedSuffixes.size() > 0) {
            for (String formatUrl : allowedSuffixes) {
                if (url1.endsWith(formatUrl)) return true;
            }
            return false;
        } else {
            return !TextUtils.isEmpty(url1) && url1.endsWith(".flv");
        }
    }

    /**
     * 设置拉流源，同时写入全局配置。
     */
    public void setSource(PlaySource source) {
        // Global caching is switched off before the new source is stored. The global and the
        // instance field then refer to the same PlaySource object.
        SdkConfig.cacheEnabled = false;
        SdkConfig.source = source;
        this.source = source;
    }
}
